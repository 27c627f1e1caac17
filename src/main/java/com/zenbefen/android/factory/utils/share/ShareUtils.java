/*
 * Builds share payloads and sends them through an IShare platform, either directly, through an
 * edit screen, or after authorising first. getSharePlats turns the configured comma-separated
 * platform ids into IShare instances. startShare records the caller's sign, attaches a result
 * listener, merges the caller's parameters with defaults in editParams, and then picks a route.
 * The class keeps shared static state. displayImg fills loadBitmap, which editParams embeds, so
 * the image is attached only if it has loaded before startShare runs. showShareView stores the
 * platform in miShare, which ShareEditActivity reads back through getIShare.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMProgress;
import com.zenbefen.android.util.CustomToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class ShareUtils {
    /**
     * Holds the last merged bundle, so the authorisation callback, which runs later, can still
     * reach it.
     */
    private static Bundle shareBundle;
    /**
     * Set only by displayImg's load callback, and cleared only when displayImg is called again, so
     * a bitmap from an earlier load stays attached to later shares.
     */
    private static Bitmap loadBitmap;
    /**
     * Assigned in showShareView just before ShareEditActivity starts.
     */
    private static IShare miShare;
    /**
     * Each startShare call overwrites this static value, so the callbacks of an earlier share
     * report the latest sign.
     */
    private static String sign = "web";//分享后模块传入回调的标识,根据标识判断是哪个模块的

    /**
     * Returns null until showShareView has run at least once.
     */
    public static IShare getIShare() {
        return miShare;
    }

    /**
     * Receives the compressed bitmap, or null when loading fails.
     */
    public interface IDisplayImgListener {
        void displayListener(Bitmap bitmap);
    }

    /**
     * 根据字节数组创建Bitmap
     */
    public static Bitmap getBitmapByByte(byte[] bis) {
        // Null input gives null, and bytes that BitmapFactory cannot decode also give null.
        return bis != null ? BitmapFactory.decodeByteArray(bis, 0, bis.length) : null;
    }

    /**
     * 手动实例化分享类
     */
    public static ArrayList<IShare> getSharePlats(Activity mContext) {
        // Builds platforms in config order, so "qq,sina" yields [QQ, SinaWeibo]. Unknown ids are
        // skipped and repeated ids give repeated instances.
        ArrayList<IShare> plats = new ArrayList<>();
        String share_plat = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "share_plant", "");
        if (TextUtils.isEmpty(share_plat)) {
            // An empty config returns null rather than an empty list, so callers must check for
            // null.
            plats = null;
        } else {
            String[] share_plats = share_plat.split(",");
            for (String platId : share_plats) {
                if (platId.equals("sina")) {
                    plats.add(new SinaWeibo(mContext));
                } else if (platId.equals("tenXun")) {
                    plats.add(new TencentWeibo(mContext));
                } else if (platId.equals("message")) {
                    plats.add(new SMS(mContext));
                } else if (platId.equals("email")) {
                    plats.add(new Email(mContext));
                } else if (platId.equals("qq")) {
                    plats.add(new QQ(mContext));
                } else if (platId.equals("qqZone")) {
                    plats.add(new QQZone(mContext));
                } else if (platId.equals("weiXinFriend")) {
                    plats.add(new WeiXin(mContext));
                } else if (platId.equals("weiXinTimeline")) {
                    plats.add(new WeiXinMoments(mContext));
                }
            }
        }
        return plats;
    }

    /**
     * 合并从外面传入的参数和本类中的定义参数
     */
    private static Bundle editParams(final Activity mContext, Bundle bundle,
                                     Map<String, String> params) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A non-empty map overwrites these three keys even when a key is absent from it, storing
        // null, which the default checks below then replace.
        if (params != null && params.size() > 0) {
            bundle.putString("content", params.get("content"));
            bundle.putString("title", params.get("title"));
            bundle.putString("content_url", params.get("content_url"));
        }
        if (TextUtils.isEmpty(bundle.getString("content_url"))) {
            bundle.putString("content_url", Variable.SHARE_URL_DEFAULT);
        }
        if (TextUtils.isEmpty(bundle.getString("pic_url"))) {
            bundle.putString("pic_url", "");
        }
        // Title gets its default before content does, because an empty content falls back to the
        // title.
        if (TextUtils.isEmpty(bundle.getString("title"))) {
            bundle.putString("title", mContext.getString(R.string.app_name));
        }
        if (TextUtils.isEmpty(bundle.getString("content"))) {
            bundle.putString("content", bundle.getString("title"));
        }
        // Appends share_from, or else the client name, on a new line only if the content does not
        // already contain it. For example, content "News" and share_from "via X" become "News\nvia
        // X".
        if (!TextUtils.isEmpty(bundle.getString("share_from"))) {
            if (!bundle.getString("content").contains(bundle.getString("share_from"))) {
                bundle.putString("content", bundle.getString("content") + "\n" + bundle.getString("share_from"));
            }
        } else {
            if (!bundle.getString("content").contains(ConfigureUtils.getShareClientName())) {
                bundle.putString("content", bundle.getString("content") + "\n" + ConfigureUtils.getShareClientName());
            }
        }

        // The cached bitmap is stored as lossless PNG bytes under "bitmap".
        if (loadBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            loadBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte = baos.toByteArray();
            bundle.putByteArray("bitmap", bitmapByte);
        }

        return bundle;
    }

    /**
     * Puts the url just before the share_frome resource text. If the content already contains the
     * url, it is returned unchanged.
     */
    public static String getContent(Activity mContext, String title, String contentInfo,
                                    String url) {
        String tempinfo;
        if (TextUtils.isEmpty(contentInfo) || !contentInfo.contains(url)) {
            if (TextUtils.isEmpty(contentInfo)) {
                contentInfo = title;
            }
            try {
                // Content without the separator splits into one element, so contentarr[1] throws.
                // The catch below then appends the url at the end instead, giving "text url ".
                String contentarr[] = contentInfo.split(mContext.getString(R.string.share_frome));
                tempinfo = contentarr[0] + (TextUtils.isEmpty(url) ? "" : url + " ") + " " + mContext.getString(R.string.share_frome) + contentarr[1];
            } catch (Exception e) {
                tempinfo = contentInfo + " " + (TextUtils.isEmpty(url) ? "" : url + " ");
            }
        } else {
            tempinfo = contentInfo;
        }
        return tempinfo;
    }

    /**
     * 开始分享
     *
     * @param context 用于提示和启动分享界面
     * @param iShare  实例化分享类
     * @param params  扩展分享参数，如果不传参则根据客户端接口进行参数补充
     */
    public static void startShare(final Activity context, String shareSign, final IShare iShare, Bundle mBundle, Map<String, String> params) {
        // Uses the default of finishing the platform's activity after a successful share.
        startShare(context, shareSign, iShare, mBundle, params, true);
    }

    /**
     * 开始分享
     *
     * @param context          用于提示和启动分享界面
     * @param iShare           实例化分享类
     * @param params           扩展分享参数，如果不传参则根据客户端接口进行参数补充
     * @param finishAfterShare 完成分享后是否自动结束iShare的当前Activity
     */
    public static void startShare(final Activity context, String shareSign, final IShare iShare, Bundle mBundle, Map<String, String> params, final boolean finishAfterShare) {
        sign = shareSign;
        // The listener is set before sending or authorising, so results from either route reach
        // it.
        iShare.setShareListener(new IShare.ShareListener() {

            @Override
            public void startShare() {
            }

            @Override
            public void shareSuccess() {
                CustomToast.showToast(context, "分享成功", 102);
                ShareCallBack.shareCallBack(context, sign);
                if (finishAfterShare) {
                    iShare.finishActivity();
                }
            }

            @Override
            public void shareFail() {
                // A failure is passed to the static handler with what = 1, and the handler shows
                // the failure toast on its own looper thread.
                Message msg = new Message();
                msg.obj = context;
                msg.what = 1;
                handler.sendMessage(msg);
            }

        });
        shareBundle = ShareUtils.editParams(context, mBundle, params);
        // A valid session with a third-party app sends directly, and a valid session otherwise
        // opens the edit screen. With no valid session, the user authorises first.
        if (iShare.isSessionValid()) {
            if (iShare.byThirdApp()) {
                iShare.send(shareBundle);
            } else {
                showShareView(context, shareBundle, iShare);
            }
        } else {
            iShare.auth(new IShare.AuthListener() {
                @Override
                public void onFail() {
                    CustomToast.showToast(context, "授权取消", 100);
                }

                @Override
                public void onComplete() {
                    CustomToast.showToast(context, "授权成功", 102);
                    // After authorisation succeeds, the edit screen opens with the bundle that was
                    // stored before auth began.
                    showShareView(context, shareBundle, iShare);
                }

                @Override
                public void onCancel() {
                    CustomToast.showToast(context, "授权失败", 101);
                }
            }, false);
        }
    }

    private static void showShareView(Activity context, Bundle bundle,
                                      IShare iShare) {
        Intent intent = new Intent(context, ShareEditActivity.class);
        intent.putExtra("extra", bundle);
        // Stored before startActivity so the new activity can fetch the platform through
        // getIShare.
        ShareUtils.miShare = iShare;
        context.startActivity(intent);
    }

    /**
     * The result reaches the caller through listener. The returned value is whatever loadBitmap
     * holds when loadingImg returns, which was just reset to null. An empty url or the literal
     * "hoge" skips loading, and the listener is never called.
     */
    public static Bitmap displayImg(final Activity context, String imgurl, final IDisplayImgListener listener) {
        loadBitmap = null;
        String mPath = StorageUtils.getPath(BaseApplication.getInstance());
        if (!TextUtils.isEmpty(imgurl) && !TextUtils.equals(imgurl, "hoge")) {
            final Dialog mDialog = MMProgress.showProgress(context, "正在获取图片...", false);
            File mfile = new File(mPath);
            // Creates the storage directory when it is missing, before the load starts.
            if (!mfile.exists()) {
                mfile.mkdirs();
            }
            ImageLoaderUtil.loadingImg(context, imgurl, new ImageLoaderUtil.LoadingImageListener() {
                                           @Override
                                           public <T> void onResourceReady(T resource) {
                                               MMProgress.dismissProgress(mDialog);
                                               if (resource == null) {
                                                   CustomToast.showToast(context, "获取图片失败", 101);
                                               } else {
                                                   ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                   // Quality starts at 100 and drops by 10 while the
                                                   // output is over 35 KB, so the lowest quality tried
                                                   // is 10. The integer division means output of up to
                                                   // 36863 bytes (35 KB plus 1023 bytes) is already
                                                   // accepted.
                                                   int options = 100;
                                                   ((Bitmap) resource).compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                   //循环判断如果压缩后图片是否大于35k,大于继续压缩
                                                   while (baos.toByteArray().length / 1024 > 35 && options > 10) {
                                                       baos.reset();//重置baos即让下一次的写入覆盖之前的内容
                                                       options -= 10;///每次都减少10
                                                       ((Bitmap) resource).compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存到baos中

                                                   }
                                                   ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
                                                   // The decoded bitmap carries the JPEG loss, and it
                                                   // is cached for editParams to embed in the next
                                                   // share.
                                                   loadBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
                                                   if (listener != null) {
                                                       listener.displayListener(loadBitmap);
                                                   }
                                               }

                                           }

                                           @Override
                                           public void onLoadFailed() {
                                               // On failure, the dialog is dismissed and the
                                               // listener gets null. loadBitmap stays null.
                                               if (mDialog != null) {
                                                   mDialog.dismiss();
                                               }
                                               if (listener != null) {
                                                   listener.displayListener(null);
                                               }
                                           }
                                       }
            );
        }
        return loadBitmap;
    }

    /**
     * Built with the looper of the thread that first initialises the class. msg.obj must be the
     * Activity that the toast uses.
     */
    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Activity context = (Activity) msg.obj;
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(context, "分享成功", 102);
                    ShareCallBack.shareCallBack(context, sign);
                    break;
                case 1:
                    CustomToast.showToast(context, "分享失败", 101);
                    break;
            }
        }
    };

    /**
     * Text longer than 25 characters is cut to its first 24, so 30 characters give 24 while
     * exactly 25 stay whole. Null or empty text gives "".
     */
    public static String getShareContent(String contentfull) {
        String content;
        if (TextUtils.isEmpty(contentfull)) {
            content = "";
        } else if (contentfull.length() > 25) {
            content = contentfull.substring(0, 24);
        } else {
            content = contentfull;
        }
        return content;
    }
}
