/*
 * Shows a share card for one harvest item, with its name, text, a QR code image, a blurred header
 * background and a share button. onCreate reads the item bean from the launch bundle, sizes the
 * views, attaches the share listener and then requests the item's QR data. The response fills
 * fields that setData draws and that the share click reads when it fires, so sharing uses whatever
 * the latest response supplied. initViews must run before setData, because it sets qrsize and the
 * button colour that drawing depends on.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.util.bitmap.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.ModHarvestStyle3Api;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONObject;

public class ModHarvestStyle3CardActivity extends BaseSimpleActivity {
    /**
     * Side length in pixels of the square QR image, 40% of Variable.WIDTH; initViews sets it and
     * setData requests the QR image at exactly this size.
     */
    private int qrsize;
    private View mContentView;
    private TextView mGov_card_name, mGov_card_tv;
    private RoundedImageView mGov_card_icon;
    private RelativeLayout mGov_card_heard;
    private ImageView mGov_card_line, mGov_card_bg_img, mGov_card_qr;
    private Button mGov_card_btn;
    /**
     * name and content start from the bean and are replaced by the server response when it parses;
     * imgurl comes only from the bean and feeds the blurred background.
     */
    private String name, content, imgurl;
    private int button_color;
    private String qrcode;
    /**
     * Set only from a parsed response; while they are null the share click falls back to empty
     * text and the default share URL.
     */
    private String share_content, share_title, share_indexpic, share_content_url;
    private ModHarvestDetailBean modGovColumnBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(R.layout.harvest_style3_card_activity,null);
        setContentView(mContentView);
        actionBar.setTitle(getResources().getString(R.string.harvest_style3_card));
        // Read before initViews, which paints the share button with this colour; "#5b9cf5" is used
        // when the colour scheme has no value.
        button_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/colorScheme", "#5b9cf5");

        // If the bean is missing, name, content and imgurl stay null until a response arrives.
        modGovColumnBean = (ModHarvestDetailBean) bundle.getSerializable(ModHarvestStyle3Api
                .modGovDetailBean);
        if(modGovColumnBean!=null){
            name = modGovColumnBean.getName();
            content = modGovColumnBean.getContent();
            imgurl = modGovColumnBean.getIndexpic();
        }
        // Views are bound and sized before getData, because its callbacks end in setData, which
        // writes to these views.
        initBaseViews(mContentView);
        initViews();
        setListener();
        getData();


    }

    /**
     * Appends the item id to the "har_qrcode" path, adding a slash only when needed: "a/b/" and
     * "a/b" both become "a/b/12" for id 12, and an empty setting gives "/12". The progress view
     * stays up until setData swaps in the content.
     */
    private void getData() {
        showProgressView(false,mContentView);
        String data = ConfigureUtils.getMultiValue(api_data, "har_qrcode", "");
        if (!TextUtils.isEmpty(data) && data.endsWith("/")) {
            data += modGovColumnBean.getId();
        } else {
            data += "/" + modGovColumnBean.getId();
        }
        String url = ConfigureUtils.getUrl(data);
        // The QR code request is sent without the user's access token
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            url = url.replace("&access_token=" + Variable.SETTING_USER_TOKEN, "");
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // When the response does not validate, the result is the string "failure" and
                // setData is not called.
                String data = ModHarvestJsonUtil.isValidateData(mContext,response);
                if (!"failure".equals(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        name = JsonUtil.parseJsonBykey(obj,"name");

                        if (obj.has("qrcode")) {
                            JSONObject picObj = obj.getJSONObject("qrcode");
                            // The QR image URL is host, dir, filepath and filename joined with no
                            // separators; indexpic below is built the same way for the share
                            // picture.
                            qrcode = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") +
                                    JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
                        }
                        if (obj.has("indexpic")) {
                            JSONObject picObj = obj.getJSONObject("indexpic");
                            share_indexpic = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") +
                                    JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
                        }

                        content = JsonUtil.parseJsonBykey(obj, "content");
                        // The share title always follows the name from the response.
                        share_title = name;
                        if (obj.has("content")) {
                            share_content = JsonUtil.parseJsonBykey(obj, "content");
                        }
                        if (obj.has("content_url")) {
                            share_content_url = JsonUtil.parseJsonBykey(obj, "content_url");
                            if (!Util.isEmpty(share_content_url) && !share_content_url.startsWith("http")) {
                                share_content_url = "http://" + share_content_url;
                            }
                        }
                    } catch (Exception e) {
                    }
                    // setData also runs after a parse exception, drawing whatever fields were set
                    // before it.
                    setData();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the card is still drawn, using the bean's values.
                setData();
            }
        });
    }
    /**
     * Draws the text, then the QR image, falling back to a bundled default QR drawable when qrcode
     * is empty. The icon is hidden, and the background shows a default blurred image until the
     * blurred imgurl image replaces it.
     */
    private void setData() {
        Util.setText(mGov_card_name,name);
        Util.setText(mGov_card_tv,content);
        if(!TextUtils.isEmpty(qrcode)){
            ImageLoaderUtil.loadingImg(mContext,qrcode,mGov_card_qr,qrsize,qrsize);
        }else {
            ThemeUtil.setImageResource(mContext,mGov_card_qr,R.drawable.harvest_style3_default_qr);
        }
        Util.setVisibility(mGov_card_icon,View.GONE);

        ThemeUtil.setImageResource(mContext,mGov_card_bg_img,R.drawable.harvest_style3_blur_default);
        ImageLoaderUtil.loadingImg(mContext, imgurl, new CoreImageLoaderUtil.LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T t) {
                Bitmap bitmap = (Bitmap) t;
                // Blurring (radius argument 5) runs on a worker thread, and the result is posted
                // back to the UI thread because views may only be changed there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mGov_card_bg_img.setImageBitmap(blurBitmap);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onLoadFailed() {

            }
        });



        showContentView(false,mContentView);
    }

    private void setListener() {
        mGov_card_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Share text is "title:content" when both exist, either one alone otherwise, or
                // empty; title "A" and content "B" give "A:B".
                String content = "";
                if (!TextUtils.isEmpty(share_title)) {
                    content = share_title;
                }
                if (!TextUtils.isEmpty(share_content) && !TextUtils.isEmpty(content)) {
                    content = content + ":" + share_content;
                } else if (!TextUtils.isEmpty(share_content)) {
                    content = share_content;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", ShareUtils.getShareContent(content));
                bundle.putString("content_url", TextUtils.isEmpty(share_content_url) ? Variable.SHARE_URL_DEFAULT : share_content_url);
                bundle.putString("title", share_title);
                // The share picture is requested at 640 by 480 dp, converted to pixels.
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(share_indexpic, Util.toDip(640), Util.toDip(480)));
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });
    }

    private void initViews() {
        mGov_card_heard = (RelativeLayout) findViewById(R.id.gov_card_heard);
        mGov_card_bg_img = (ImageView) findViewById(R.id.gov_card_bg_img);
        mGov_card_qr = (ImageView) findViewById(R.id.gov_card_qr);
        mGov_card_icon = (RoundedImageView) findViewById(R.id.gov_card_icon);
        mGov_card_tv = (TextView) findViewById(R.id.gov_card_tv);
        mGov_card_name = (TextView) findViewById(R.id.gov_card_name);
        mGov_card_line = (ImageView) findViewById(R.id.gov_card_line);
        mGov_card_btn = (Button) findViewById(R.id.gov_card_btn);
        ThemeUtil.setSolideBg(mGov_card_btn, button_color, Util.toDip(5));


        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) mGov_card_heard.getLayoutParams();
        params0.width = Variable.WIDTH;
        // The header spans the screen width, with height 75.2% of it: a width of 1080 gives 812.
        params0.height = (int) (Variable.WIDTH * 0.752);
        mGov_card_heard.setLayoutParams(params0);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mGov_card_qr.getLayoutParams();
        // A width of 1080 gives qrsize 432 and an icon of 108 pixels (25% of qrsize).
        qrsize=(int) (Variable.WIDTH * 0.4);
        params1.width =qrsize;
        params1.height = qrsize;
        mGov_card_icon.getLayoutParams().width = (int) (qrsize * 0.25);
        mGov_card_icon.getLayoutParams().height = (int) (qrsize * 0.25);
    }



}
