/*
 * Shows a video detail page that, when the configured flag attrs/vodDetailTopRightIsCollect is
 * "1", puts a favorite toggle in the action bar's top right and keeps its icon in step with the
 * favorites store; with any other value, favorites go through the base activity. initModuleData
 * reads the flag, setTopRightLayout builds the icon, onResume re-reads the stored favorite state,
 * and faver toggles it. A flag that is still null makes every TextUtils.equals check false, which
 * leaves the toggle off.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.util.CustomToast;

public class VideoDetailStyle1Activity extends VideoDetailBaseActivity {

    /**
     * Menu id given to actionBar.addMenu for the favorite icon; onMenuClick matches clicks against
     * it.
     */
    private final int FAVOR_ID = 512;
    /**
     * Configuration switch compared against "1" in every favorite path below.
     */
    private String vodDetailTopRightIsCollect;
    /**
     * Created only in setTopRightLayout under the same flag, so every use below sits behind that
     * flag check and never touches a null view.
     */
    private ImageView favorMenu;

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style1;
    }

    @Override
    protected String getTemplate() {
        return "newspage.html";
    }

    @Override
    protected void initSingleView() {
        mEmptySpace = findViewById(R.id.empty_space);
        mWebView = (WebView) findViewById(R.id.webView);
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        video_back = (ImageView) findViewById(R.id.video_back);
        video_more = (ImageView) findViewById(R.id.video_more);
        video_play_img = (ImageView) findViewById(R.id.video_play_img);
        video_img = (ImageView) findViewById(R.id.video_img);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        // The value "1" selects the second bottom bar style; any other value, including null,
        // falls back to the first layout.
        if (TextUtils.equals("1",buttom_comment_style2)){
            detailBottomView = (NewsDetailBottomStyle2) findViewById(R.id.detail_bottom_style2);
        }else {
            detailBottomView = (NewsDetailBottomStyle1) findViewById(R.id.detail_bottom_layout6);
        }
        video_download = (VideoDownloadIcon) findViewById(R.id.video_download);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the favorite state on every resume, so a change made on another screen shows
        // here; the lookup keys on id_2 with type "vod".
        if (TextUtils.equals("1",vodDetailTopRightIsCollect)){
            if(FavoriteUtil.isFavor(fdb,id_2,"vod")){
                isFavor = true;
            }else{
                isFavor = false;
            }
            if(isFavor){
                favorMenu.setImageResource(R.drawable.news_detail_icon_xinhuashe_favored);
            }else{
                favorMenu.setImageResource(R.drawable.news_detail_icon_xinhuashe_favor);
            }
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The base handler runs first; only the favorite id is handled here, and only while the
        // flag is on.
        super.onMenuClick(mid,v);
        switch (mid){
            case FAVOR_ID:
                if (TextUtils.equals("1",vodDetailTopRightIsCollect)){
                    faver();
                }
                break;
        }
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // Runs after the base setup; a missing key yields "0", which keeps the toggle off.
        vodDetailTopRightIsCollect = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/vodDetailTopRightIsCollect","0");
    }

    @Override
    protected void setTopRightLayout() {
        super.setTopRightLayout();
        if (TextUtils.equals("1",vodDetailTopRightIsCollect)){
            //收藏
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.setTitle("");
            actionBar.setDividerColor(Color.TRANSPARENT);
            // Wraps the icon in a 30 by 29 dip container centered vertically, with 8 dip of right
            // padding on the icon.
            RelativeLayout itemLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams item_params = new RelativeLayout.LayoutParams(Util.toDip(30), Util.toDip(29));
            item_params.addRule(RelativeLayout.CENTER_VERTICAL);
            favorMenu = new ImageView(mContext);
            favorMenu.setPadding(0, 0, Util.toDip(8), 0);
            itemLayout.addView(favorMenu, item_params);
            // Starts with the not-favored icon; onResume swaps it once the stored state is known.
            ThemeUtil.setImageResource(mContext, favorMenu, R.drawable.news_detail_icon_xinhuashe_favor);
            actionBar.addMenu(FAVOR_ID, itemLayout, false);
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setTitle("");
            // The top bar becomes a transparent, title-less strip, and the separate video back
            // button is hidden.
            Util.setVisibility(actionBar.getTitleView(),View.GONE);
            Util.setVisibility(video_back,View.GONE);
        }
    }

    @Override
    protected void handlerFavoriteAction(boolean isCollect) {
        super.handlerFavoriteAction(isCollect);
        // Only the second bottom bar style gets the callback, so its favorite control can show the
        // new state.
        if (detailBottomView instanceof NewsDetailBottomStyle2){
            ((NewsDetailBottomStyle2) detailBottomView).favorCallBack(isCollect);
        }
    }

    @Override
    protected void faver() {
        if (TextUtils.equals("1",vodDetailTopRightIsCollect)){
            if (isFavor){
                // Removes by id_2 and the bean's module id, then clears the flag, shows a toast
                // and swaps the icon back.
                FavoriteUtil.removeFavor(fdb, id_2, bean.getModule_id());
                isFavor = false;
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                favorMenu.setImageResource(R.drawable.news_detail_icon_xinhuashe_favor);
            }else {
                // Builds the stored record from the loaded video bean, with fixed app and module
                // ids "video", the column name as user name and the publish time as create time.
                FavorBean favorBean = new FavorBean();
                favorBean.setApp_uniqueid("video");
                favorBean.setMod_uniqueid("video");
                favorBean.setContent_id(id_2);
                favorBean.setTitle(bean.getTitle());
                favorBean.setPic1(bean.getIndexpic());
                favorBean.setModule_id(bean.getModule_id());

                favorBean.setBrief(bean.getBrief());
                favorBean.setContent_url(bean.getContent_url());
                favorBean.setUser_name(bean.getColumn_name());
                favorBean.setSource(bean.getSource());
                favorBean.setCreate_time(bean.getPublish_time());
                favorBean.setFile_duration(bean.getDuration());

                favorBean.setSave_time(""+System.currentTimeMillis());
                isFavor = true;
                FavoriteUtil.addFavor(fdb, favorBean);
                CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                // A collect statistics event is sent only when adding, not when removing.
                mNewsDetailUtil.onNewsStatiticsAction(bean, String.valueOf(CloudEvent.collect));
                favorMenu.setImageResource(R.drawable.news_detail_icon_xinhuashe_favored);
            }
        }else {
            // With the flag off, the base class handles favorites instead.
            super.faver();
        }
    }
}
