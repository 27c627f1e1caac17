/*
 * onCreate reads the id, inflates the subclass's layout, lets initSingleView bind the views, wires
 * the back, play and favourite clicks, then loads the detail. loadDetail shows any cached response
 * at once, then requests the detail. A valid answer is saved and shown, and the failure view
 * appears only when nothing was shown before. show parses the first item, syncs the favourite
 * state, loads the cover at 16:9 of the screen width and fills the HTML template's placeholders
 * with escaped text. The player is created on the first play and follows the activity's resume,
 * pause and destroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * A video's detail screen: the video (its cover, and the player once play is tapped) over the
 * detail page that the template shows, with a bottom bar whose favourite button keeps the item in
 * the member's favourites. The item ("id" extra) comes from the module's "vod_detail" request,
 * shown from the cache first. Subclasses give the layout and template and bind the views.
 */
public abstract class VideoDetailBaseActivity extends BaseSimpleActivity {
    protected View mEmptySpace;
    protected WebView mWebView;
    /**
     * initSingleView must set video_back and video_play_img, which onCreate uses without null
     * checks, and mWebView and video_img, which show writes to.
     */
    protected ImageView news_wabao_img, video_back, video_more, video_play_img, video_img;
    protected RelativeLayout video_layout;
    protected VideoDownloadIcon video_download;
    /**
     * May stay null, in which case the favourite click is not wired; only a NewsDetailBottomStyle1
     * displays the favourite state.
     */
    protected View detailBottomView;
    protected String buttom_comment_style2;
    /**
     * The item id from the "id" extra; it is part of the request URL and the key for the
     * favourites.
     */
    protected String id_2;
    protected boolean isFavor;
    /**
     * Null until a cached or fresh response parses; play, faver and the failure checks all depend
     * on it.
     */
    protected VodBean bean;
    protected NewsDetailUtil mNewsDetailUtil;
    protected VideoPlayerBase videoPlayer;
    private View contentView;

    protected abstract int getResId();

    protected abstract String getTemplate();

    protected abstract void initSingleView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id_2 = bundle.getString("id");
        mNewsDetailUtil = new NewsDetailUtil(this);
        // Runs before the layout is inflated, so getResId and initSingleView can use what it
        // reads.
        initModuleData();
        contentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(contentView, false);
        initSingleView();
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(video_download, View.GONE);
        setTopRightLayout();
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        View favor = detailBottomView == null ? null : detailBottomView.findViewById(R.id.detail_bottom_favor);
        if (favor != null) {
            favor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    faver();
                }
            });
        }
        initBaseViews(contentView);
        // Called last because show writes to the views that initSingleView binds.
        loadDetail();
    }

    protected void initModuleData() {
        buttom_comment_style2 = ConfigureUtils.getMultiValue(module_data, "attrs/buttom_comment_style2", "0");
    }

    /** The action bar's right side; subclasses add their menus. */
    protected void setTopRightLayout() {
    }

    private void loadDetail() {
        final String url = ConfigureUtils.getUrl(api_data, "vod_detail") + "&id=" + id_2;
        // The cache is keyed by the full request URL, the same key the success path saves under.
        DBDetailBean cache = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (cache != null && show(cache.getData())) {
            showContentView(false, contentView);
        } else {
            showProgressView(false, contentView);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response is saved only when it is valid data that parses to an item.
                if (ValidateHelper.isHogeValidData(mContext, response) && show(response)) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    showContentView(false, contentView);
                } else if (bean == null) {
                    showLoadingFailureContainer(false, contentView);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (bean == null) {
                    showLoadingFailureContainer(false, contentView);
                }
            }
        });
    }

    private boolean show(String json) {
        List<VodBean> list = VodJsonParse.getVodDetailList(json);
        // With no item, bean and the views keep whatever an earlier response set.
        if (list.isEmpty()) {
            return false;
        }
        bean = list.get(0);
        isFavor = FavoriteUtil.isFavor(fdb, id_2, bean.getModule_id());
        handlerFavoriteAction(isFavor);
        // The height is 9/16 of the screen width in integer maths, so a width of 1080 gives 607.
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIndexpic(), video_img, 0, Variable.WIDTH,
                Variable.WIDTH * 9 / 16);
        Util.setVisibility(video_play_img, Util.isEmpty(bean.getVideo()) ? View.GONE : View.VISIBLE);
        // Each placeholder is replaced wherever it occurs, and with escaped text, so markup in a
        // title shows as text: "A<b>" becomes "A&lt;b&gt;". The brief fills {{content}}.
        String page = template().replace("{{title}}", text(bean.getTitle()))
                .replace("{{source}}", text(bean.getSource())).replace("{{publish_time}}", text(bean.getPublish_time()))
                .replace("{{content}}", text(bean.getBrief()));
        mWebView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
        return true;
    }

    private static String text(String s) {
        // & is escaped first so the entities added for < and > are not escaped again; "<" becomes
        // "&lt;", not "&amp;lt;".
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String template() {
        try (InputStream in = getAssets().open(getTemplate()); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty asset
            // throws instead and takes the fallback below.
            return s.useDelimiter("\\A").next();
        } catch (Exception e) {
            // Any failure, whether a missing, empty or unreadable template, falls back to a bare
            // title and content page.
            return "{{title}}<br/>{{content}}";
        }
    }

    /** Plays the item's video in the video area. */
    protected void play() {
        if (bean == null || Util.isEmpty(bean.getVideo())) {
            return;
        }
        // Created once and added to the video area; later taps reuse it.
        if (videoPlayer == null) {
            videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 0);
            videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH);
            videoPlayer.setHasFixedActionBar(true);
            video_layout.addView(videoPlayer, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // Hiding the cover and the play icon leaves only the player visible.
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        // A fresh PlayBean on each tap, with the item's video as the m3u8 source.
        PlayBean playBean = new PlayBean();
        playBean.setId(bean.getId());
        playBean.setTitle(bean.getTitle());
        playBean.setM3u8(bean.getVideo());
        videoPlayer.setPlayBean(playBean);
    }

    public VideoPlayerBase getVideoPlayer() {
        return videoPlayer;
    }

    /** Adds the item to the favourites or takes it out. */
    protected void faver() {
        if (bean == null) {
            return;
        }
        if (isFavor) {
            FavoriteUtil.removeFavor(fdb, id_2, bean.getModule_id());
        } else {
            FavorBean favorBean = new FavorBean();
            favorBean.setContent_id(id_2);
            favorBean.setModule_id(bean.getModule_id());
            favorBean.setTitle(bean.getTitle());
            favorBean.setPic1(bean.getIndexpic());
            // The save time is stored in milliseconds, as a string.
            favorBean.setSave_time(String.valueOf(System.currentTimeMillis()));
            FavoriteUtil.addFavor(fdb, favorBean);
        }
        // The flag is flipped locally after the store call, without reading the store again.
        isFavor = !isFavor;
        handlerFavoriteAction(isFavor);
    }

    /** Shows the favourite state in the bottom bar. */
    protected void handlerFavoriteAction(boolean isCollect) {
        if (detailBottomView instanceof NewsDetailBottomStyle1) {
            View favor = detailBottomView.findViewById(R.id.detail_bottom_favor);
            if (favor != null) {
                favor.setSelected(isCollect);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first play there is no player to resume or pause.
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
    }
}
