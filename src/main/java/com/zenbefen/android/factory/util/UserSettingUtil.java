/*
 * Backs the settings and user-centre screens. It stores the push, no-picture and news-font choices
 * through the preference service and the night mode through the FinalDb cache, sizes and empties
 * the cache folders, signs the member out, and opens other screens through Go2Util. It also picks,
 * shows and uploads an avatar. Every method works on the context, database, preference service and
 * module sign given to the constructor. The avatar path needs two calls in order:
 * goSelectUserAvatar2 starts the picker with REQUEST_AVATAR, then the screen's onActivityResult
 * must hand its arguments to goHandelAvatarFile.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The user centre's and the settings screens' actions.
 */
public class UserSettingUtil {
    /**
     * Preference key of push, stored as a boolean by setPushSwitcher2.
     */
    public static final String PUSH_SWITCH = "push_switch";
    /**
     * Preference key of the no-picture mode, a boolean.
     */
    public static final String NO_WIFI_NO_PIC = "no_wifi_no_pic";
    /**
     * Preference key of the news font; its value is "big", "small" or "normal".
     */
    public static final String NEWS_DETAIL_FONT = "news_detail_font";
    /** The night mode's key in the store (DBDetailBean), shared with the user centre's toggle. */
    public static final String NIGHT_STYLE = "myStyleUrl";
    /**
     * Request code of the picture picker; goHandelAvatarFile ignores results that carry any other
     * code.
     */
    public static final int REQUEST_AVATAR = 0x301;

    /** Told when a logout is done, for the screen's own changes. */
    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    /** Told when a new avatar has been uploaded. */
    public interface UploadUserAvatarListener {
        void uploadUserAvatar();
    }

    /** Told what the member chose (the sex dialog: 0 男, 1 女). */
    public interface UserSettingListener {
        /**
         * The sex dialog passes the tapped item's index, boxed as an Integer.
         */
        void callBack(Object obj);
    }

    private final Context mContext;
    private final FinalDb fdb;
    private final SharedPreferenceService mSharedPreferenceService;
    /**
     * The module sign, passed to every Go2Util call and put in the share bundle as "module".
     */
    private final String sign;

    /**
     * Keeps the four values for the methods below.
     */
    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService service, String sign) {
        this.mContext = context;
        this.fdb = fdb;
        this.mSharedPreferenceService = service;
        this.sign = sign;
    }

    /**
     * The text is set even when the view is hidden, and an unreadable version gives an empty name
     * in the string.
     */
    public void getVersion(boolean show, TextView textView) {
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
        textView.setText(mContext.getString(R.string.setting_version, Util.getVersionName(mContext)));
    }

    /** The config's technical support line, hidden where there is none. */
    public void getTechnicalSupport(TextView textView) {
        String support = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "technicalSupport", "");
        textView.setText(support);
        textView.setVisibility(TextUtils.isEmpty(support) ? View.GONE : View.VISIBLE);
    }

    /**
     * Same as getVersion(true, textView), so the view is always made visible.
     */
    public void getVersion(TextView textView) {
        getVersion(true, textView);
    }

    /** Turns push on or off and stores it (the box may have flipped itself already). */
    public void setPushSwitcher2(CheckBox checkBox) {
        // Flips the global flag rather than reading the box, then sets the box to match. From
        // false the flag, the box and the stored value all become true, whatever state the box was
        // in.
        Variable.IS_RECEIVE_NOTIFY = !Variable.IS_RECEIVE_NOTIFY;
        checkBox.setChecked(Variable.IS_RECEIVE_NOTIFY);
        mSharedPreferenceService.put(PUSH_SWITCH, Variable.IS_RECEIVE_NOTIFY);
    }

    /** Recommends the app to friends through the share platforms. */
    public void goRecommendbyShare() {
        // The bundle carries the app's name as title, the recommend text built around that name,
        // and the module sign.
        Bundle bundle = new Bundle();
        String name = mContext.getString(R.string.app_name);
        bundle.putString("title", name);
        bundle.putString("content", mContext.getString(R.string.share_recommend_content, name));
        bundle.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    public void goRecommendbyShare(Map<String, String> api_data) {
        goRecommendbyShare();
    }

    public void goInvite() {
        Go2Util.startDetailActivity(mContext, sign, "InvitePersonNew", null, null);
    }

    public void goOldInvite() {
        Go2Util.startDetailActivity(mContext, sign, "InvitePerson", null, null);
    }

    /** Turns the no-picture mode on or off and stores it. */
    public void setNoWifiNoPic(CheckBox checkBox) {
        Variable.NO_WIFI_NO_PIC = !Variable.NO_WIFI_NO_PIC;
        checkBox.setChecked(Variable.NO_WIFI_NO_PIC);
        mSharedPreferenceService.put(NO_WIFI_NO_PIC, Variable.NO_WIFI_NO_PIC);
    }

    /** Shows the stored font of news details and stores the member's choice. */
    public void setNewsDetailFont(RadioGroup group) {
        // An unknown stored value falls back to the normal button, as does the default "normal".
        String font = mSharedPreferenceService.get(NEWS_DETAIL_FONT, "normal");
        group.check("big".equals(font) ? R.id.font_big_rb : "small".equals(font) ? R.id.font_small_rb : R.id.font_normal_rb);
        // The listener is set after check(), so showing the stored font doesn't write it back; any
        // id other than big or small is stored as "normal".
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                mSharedPreferenceService.put(NEWS_DETAIL_FONT, checkedId == R.id.font_big_rb ? "big"
                        : checkedId == R.id.font_small_rb ? "small" : "normal");
            }
        });
    }

    /** Shows the stored night mode and stores it when the box is tapped. */
    public void setNewsDetailNeight(final CheckBox checkBox) {
        // The night mode is a cache row under NIGHT_STYLE holding "1" for on and "0" for off; no
        // row means off.
        DBDetailBean night = (DBDetailBean) Util.find(fdb, DBDetailBean.class, NIGHT_STYLE);
        checkBox.setChecked(night != null && "1".equals(night.getData()));
        // A click listener runs after the box has toggled itself, so isChecked() already gives the
        // new state.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.save(fdb, DBDetailBean.class, checkBox.isChecked() ? "1" : "0", NIGHT_STYLE);
            }
        });
    }

    /** The size of the app's cache folders. */
    public void getCacheSize(TextView textView) {
        // Sums both folders; for example, 900 B inside and 300 B outside give 1200 B, shown as
        // "1.17KB".
        long size = 0;
        for (File dir : cacheDirs()) {
            size += size(dir);
        }
        textView.setText(formatSize(size));
    }

    /** Empties the app's cache folders and shows the size again. */
    public void clearCacheSize(TextView textView) {
        // Deletes what is inside each folder but keeps the folders; a null listing is skipped.
        for (File dir : cacheDirs()) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                delete(files[i]);
            }
        }
        // Measures again after deleting, so the view shows whatever could not be removed.
        getCacheSize(textView);
        CustomToast.showToast(mContext, mContext.getString(R.string.setting_cache_cleared), 102);
    }

    /**
     * The external cache is left out when getExternalCacheDir() gives null, as when no shared
     * storage is available.
     */
    private File[] cacheDirs() {
        File external = mContext.getExternalCacheDir();
        return external == null ? new File[]{mContext.getCacheDir()} : new File[]{mContext.getCacheDir(), external};
    }

    /**
     * Recurses into folders; anything listFiles() can't list counts by its length, so a missing
     * path adds 0.
     */
    private static long size(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += size(f);
        }
        return size;
    }

    /**
     * Children go first, because File.delete() does not remove a folder that still has content.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /**
     * Uses powers of 1024 with two decimals and the US locale, so the decimal mark is a dot: 512
     * gives "512B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    /**
     * Signs the member out: tells the server, forgets the token, the stored member and the mobile,
     * then lets the screen do its part.
     */
    public void goLoginOut(LoginOutExtraActionListener listener) {
        // The token is read before it is cleared, because both the logout request and the row
        // deletion need it.
        String token = Variable.SETTING_USER_TOKEN;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/logout");
        // The server is told only when the config has a logout URL and a token exists; the local
        // sign-out goes on either way.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(token)) {
            // Joins with "&" when the URL already has a query: ".../logout?a=1" becomes
            // ".../logout?a=1&access_token=T".
            url += (url.contains("?") ? "&" : "?") + "access_token=" + token;
            // No listeners are given, so local state is cleared without waiting for the answer.
            DataRequestUtil.getInstance(mContext).request(url, null, null);
        }
        // Removes the stored member rows of this token.
        fdb.deleteByWhere(UserBean.class, "access_token=?", new String[]{token});
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_MOBILE = "";
        Variable.SETTING_USER_AVATAR = "";
        // Blanks the persisted token as well as the one in memory.
        mSharedPreferenceService.put(BaseApplication.ACCESS_TOKEN, "");
        // The screen's own part runs after all state is cleared and before the toast.
        if (listener != null) {
            listener.loginOutExtraAction();
        }
        CustomToast.showToast(mContext, mContext.getString(R.string.setting_logout_done), 102);
    }

    public void goAboutUs() {
        Go2Util.startDetailActivity(mContext, sign, "AboutUs", null, null);
    }

    public void goGuide() {
        Go2Util.startDetailActivity(mContext, sign, "Guide", null, null);
    }

    public void goCheckUpdate() {
        Go2Util.startDetailActivity(mContext, sign, "CheckUpdate", null, null);
    }

    public void goFeedbackAgent() {
        Go2Util.startDetailActivity(mContext, sign, "Feedback", null, null);
    }

    /** Opens the app's page in the market. */
    public void goScoreAction() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.go2_not_available));
        }
    }

    public void goFavoriteActivity() {
        Go2Util.startDetailActivity(mContext, sign, "ModUserCenterDefaultFavorite", null, null);
    }

    /**
     * Goes through Go2Util.goTo with the "browseHistory" target rather than a detail screen.
     */
    public void goBrowerHistoryActivity() {
        Go2Util.goTo(mContext, sign, "browseHistory", "", null);
    }

    /**
     * Passes the member and the field type to the screen whose address joins the sign with
     * "UpdateInfoForFlagShip".
     */
    public void goUpdateInfoForFlagShip(UserBean bean, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("type", type);
        Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfoForFlagShip", null), "", "", bundle);
    }

    /** The sex dialog: answers 0 for 男 and 1 for 女. */
    public void goSelectUserSex(final UserSettingListener listener) {
        // The index of the tapped item goes straight to the listener, which must not be null.
        new AlertDialog.Builder(mContext).setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.callBack(which);
            }
        }).show();
    }

    /**
     * The picker with its default chooser title.
     */
    public void goSelectUserAvatar() {
        goSelectUserAvatar2("设置头像");
    }

    /** Lets the member pick a picture; the answer comes to the screen's onActivityResult. */
    public void goSelectUserAvatar2(String title) {
        // The context must be an Activity, since the result comes back to that activity; any other
        // context makes the cast throw.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ((Activity) mContext).startActivityForResult(Intent.createChooser(pick, title), REQUEST_AVATAR);
    }

    /**
     * The picked picture: shown in the view and, with upload, sent to the update request as the
     * member's avatar (a data URL of the JPEG); the listener hears when the server has it.
     */
    public void goHandelAvatarFile(ImageView imageView, int requestCode, int resultCode, Intent data,
                                   final UploadUserAvatarListener listener, boolean upload) {
        // Returns quietly for another request, a cancel, or an answer without a URI, so it can be
        // called for every result.
        if (requestCode != REQUEST_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap;
        // Try-with-resources closes the stream; any failure to open or decode ends as a null
        // bitmap.
        try (InputStream in = mContext.getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        // A null bitmap covers both an open that failed and data BitmapFactory cannot decode.
        if (bitmap == null) {
            CustomToast.showToast(mContext, mContext.getString(R.string.user_avatar_failed), 101);
            return;
        }
        imageView.setImageBitmap(bitmap);
        if (!upload) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Scales to 200 wide and keeps the ratio, so 800x600 becomes 200x150, then compresses as
        // JPEG at quality 80; Math.max keeps a zero width from dividing by zero.
        Bitmap.createScaledBitmap(bitmap, 200, 200 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true)
                .compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        HashMap<String, Object> params = new HashMap<>();
        // NO_WRAP keeps the base64 on one line, with no line breaks inside the data URL.
        params.put("avatar", "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        DataRequestUtil.getInstance(mContext).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo"),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The listener is told only for a usable JSON answer; an error object is
                        // toasted by the validator instead.
                        if (ValidateHelper.isHogeValidData(mContext, response) && listener != null) {
                            listener.uploadUserAvatar();
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        CustomToast.showToast(mContext, error, 101);
                    }
                }, params);
    }
}
