/*
 * Wraps one VideoPlayerBase in a vertical layout. The layout holds the player (with the logo
 * placed inside it), a black bar of stream-rate buttons with the drama, download and next buttons,
 * and a drama list that the drama button opens and closes. Callers configure it through the
 * chained setters, pass the rate list to getCurrentRateUrl, and hand the URL it returns to
 * setVideoUrl, which builds the PlayBean the player plays. The layout registers itself as the
 * player's danmu sender and forwards orientation and lifecycle calls to the player. The same
 * VideoLayoutListener is given to the player and used here for download, next, rate changes and
 * sent danmu.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * A channel's player (VideoPlayerBase) with what a TV channel adds under it: its stream rates, the
 * episode picker, download and next, the channel logo, and danmu shown and sent.
 */
public class VideoViewLayout extends LinearLayout implements VideoPlayerBase.SendDanMuMessageListener {

    /** The player's answers, and the channel's own: download, next episode, danmu, picture share. */
    public interface VideoLayoutListener extends VideoPlayListener {
        void finish();

        void download();

        /** The danmu to send, or null where the member has to sign in first. */
        void sendDanmu(DanmuBean bean);

        void newShare(ArrayList<String> pics);

        void next();
    }

    /**
     * Preference key that stores the name of the rate last picked; every instance reads and writes
     * the same key.
     */
    private static final String RATE_KEY = "live_video_rate";
    private final VideoPlayerBase player;
    private final ImageView logoView;
    private final LinearLayout rateLayout;
    private final TextView dramaView, downloadView, nextView;
    private final ListView dramaList;
    /**
     * Null until setOnVideoLayoutListener is called; each button and danmu path checks it before
     * use.
     */
    private VideoLayoutListener listener;
    /**
     * The last list and fallback passed to getCurrentRateUrl, kept so that a rate click can
     * rebuild the buttons and work out the URL again.
     */
    private ArrayList<VideoRateBean> rates;
    private String defaultUrl;
    /**
     * Aspect ratio for the portrait height, 4:3 until setVideoLayoutBaseData gives two positive
     * values; a width of 0 means no fixed width.
     */
    private int ratioWidth = 4, ratioHeight = 3, width;
    /**
     * Copied into each PlayBean by setVideoUrl, so setLiveVideoData has to be called before it.
     */
    private boolean live;

    public VideoViewLayout(Context context) {
        this(context, null);
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The player is created for the hosting Activity, which is found by unwrapping the
        // context.
        player = VideoPlayer.getVideoPlayerPro(activity(context), 0);
        player.setSendDanMuMessageListener(this);
        addView(player);
        logoView = new ImageView(context);
        // The logo is a child of the player view, 60 by 30 in Util.dip2px units, so it moves and
        // resizes with the picture.
        player.addView(logoView, new LayoutParams(Util.dip2px(60), Util.dip2px(30)));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.BLACK);
        rateLayout = new LinearLayout(context);
        // Weight 1 gives the rate buttons the spare width and pushes the drama, download and next
        // buttons to the right end.
        bar.addView(rateLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dramaView = button(R.string.live_video_drama);
        dramaView.setVisibility(GONE);
        dramaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the list under the bar; hideDramaDialog closes it from outside.
                dramaList.setVisibility(dramaList.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        downloadView = button(R.string.live_video_download);
        downloadView.setVisibility(GONE);
        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.download();
                }
            }
        });
        nextView = button(R.string.live_video_next);
        nextView.setVisibility(GONE);
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.next();
                }
            }
        });
        bar.addView(dramaView);
        bar.addView(downloadView);
        bar.addView(nextView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(36)));
        dramaList = new ListView(context);
        dramaList.setBackgroundColor(0xcc000000);
        dramaList.setVisibility(GONE);
        // Fixed at a height of Util.dip2px(200) and hidden until the drama button shows it.
        addView(dramaList, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(200)));
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until it reaches an Activity. If the
     * chain ends at anything else, the cast throws ClassCastException, so the layout must be
     * created with an Activity context or a wrapper around one.
     */
    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * Makes the white, padded text buttons of the bar; resId 0 leaves the text empty for the
     * caller to set.
     */
    private TextView button(int resId) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
        if (resId != 0) {
            view.setText(resId);
        }
        return view;
    }

    /**
     * Ratios are taken only when both are positive, so 0 or negative values keep the previous
     * ones. The map's "sign" value is passed to the player on its own, or null when there is no
     * map.
     */
    public VideoViewLayout setVideoLayoutBaseData(Map<String, String> module_data, int ratioWidth, int ratioHeight, int width) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
        this.width = width;
        player.setVideoLayoutBaseData(module_data == null ? null : module_data.get("sign"), module_data,
                this.ratioWidth, this.ratioHeight, width);
        return this;
    }

    public VideoViewLayout setOnVideoLayoutListener(VideoLayoutListener listener) {
        this.listener = listener;
        player.setOnVideoPlayListener(listener);
        return this;
    }

    public VideoViewLayout setAutoRoate(boolean autoRoate) {
        player.setAutoRoate(autoRoate);
        return this;
    }

    /** The player's own title bar, with its back, where the screen shows no action bar over it. */
    public VideoViewLayout setTopBarShowBack(boolean show) {
        player.setHasFixedActionBar(!show);
        return this;
    }

    public VideoViewLayout setLiveVideoData(boolean live, String id) {
        this.live = live;
        return this;
    }

    public VideoViewLayout displayLogo(String url) {
        ImageLoaderUtil.loadingImg(getContext(), url, logoView, Util.dip2px(60), Util.dip2px(30));
        return this;
    }

    public VideoViewLayout setProgramName(String name) {
        player.setProgramName(name);
        return this;
    }

    public void onOrientationPortrait() {
        player.onOrientationPortrait();
        // With a width, the height is width * ratioHeight / ratioWidth in integer maths: 1080 at
        // 16:9 gives 607, and at the default 4:3 gives 810. Without a width, the player fills the
        // row and wraps its height.
        player.setLayoutParams(new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT,
                width > 0 ? width * ratioHeight / ratioWidth : LayoutParams.WRAP_CONTENT));
    }

    public void onOrientationLandscape() {
        player.onOrientationLandscape();
        // Landscape fills the whole parent; onOrientationPortrait restores the portrait size.
        player.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onResume() {
        player.onResume();
    }

    public void onStop() {
        player.onStop();
    }

    public void onDestroy() {
        player.onDestroy();
    }

    /**
     * The URL of the rate the viewer chose last among the stream's rates, offered as buttons; the
     * default URL where the stream has no such rate.
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> rates, String defaultUrl) {
        // Kept for the click handlers, which call this method again with these same values.
        this.rates = rates;
        this.defaultUrl = defaultUrl;
        rateLayout.removeAllViews();
        String chosen = SharedPreferenceService.getInstance(getContext()).get(RATE_KEY, "");
        String url = defaultUrl;
        for (int i = 0; rates != null && i < rates.size(); i++) {
            final VideoRateBean rate = rates.get(i);
            TextView view = button(0);
            view.setText(rate.getName());
            // A button is selected when its name equals the stored name. If two rates share that
            // name, both are selected and the later one's URL wins.
            view.setSelected(TextUtils.equals(chosen, rate.getName()));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the choice, then reruns this method so the buttons are rebuilt with
                    // the new one selected and the listener loads its URL. Without a listener,
                    // only the preference changes.
                    SharedPreferenceService.getInstance(getContext()).put(RATE_KEY, rate.getName());
                    if (listener != null) {
                        listener.loadVideoUrl(getCurrentRateUrl(VideoViewLayout.this.rates, VideoViewLayout.this.defaultUrl));
                    }
                }
            });
            rateLayout.addView(view);
            // A selected rate with an empty URL falls back to defaultUrl. Example: with rates
            // 标清→u1 and 高清→u2 and 高清 stored, the result is u2; a stored name that matches no rate
            // gives defaultUrl.
            if (view.isSelected() && !TextUtils.isEmpty(rate.getUrl())) {
                url = rate.getUrl();
            }
        }
        return url;
    }

    /**
     * Each call builds a new PlayBean with the URL as its m3u8 and the live flag set earlier, and
     * hands it to the player.
     */
    public void setVideoUrl(String url) {
        PlayBean bean = new PlayBean();
        bean.setM3u8(url);
        bean.setLive(live);
        player.setPlayBean(bean);
    }

    public PlayBean getPlayBean() {
        return player.getPlayBean();
    }

    public void setCanOffline(boolean canOffline) {
        // The download button stays hidden until this is called with true.
        Util.setVisibility(downloadView, canOffline ? VISIBLE : GONE);
    }

    public void setHasDanmu(boolean hasDanmu) {
        player.setLiveInteractive(hasDanmu);
        if (hasDanmu) {
            player.showDanmu();
        } else {
            player.hideDanmu();
        }
    }

    /** The danmu of the programme (a JSON array of {content}); null: the programme has none. */
    public void setDanmu(String json) {
        // Clears the danmu already shown, so a new programme does not keep the old ones.
        player.getDanmakuUtil().getView().removeAllViews();
        setHasDanmu(json != null);
        if (json == null) {
            return;
        }
        // Each object's content is shown as someone else's danmu, stamped with the player's
        // current position.
        for (JSONObject object : JsonUtil.getObjects(json)) {
            addDanmu(JsonUtil.parseJsonBykey(object, "content"), false);
        }
    }

    private void addDanmu(String text, boolean isSelf) {
        // The viewer's own danmu are yellow and others are white; each is placed at the player's
        // current position.
        player.getDanmakuUtil().addDanmaku(text, 1, Util.dip2px(2), live, isSelf, player.getCurrentPosition(), 14,
                isSelf ? Color.YELLOW : Color.WHITE);
    }

    @Override
    public void sendDanMuMessage(Button btn_send_danmu, String message) {
        // Without a listener, the message is dropped and nothing is shown.
        if (listener == null) {
            return;
        }
        // An empty user token means nobody is signed in; the listener is told with null and the
        // message is not shown.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            listener.sendDanmu(null);
            return;
        }
        DanmuBean bean = new DanmuBean();
        bean.setContent(message);
        bean.setTime(String.valueOf(player.getCurrentPosition()));
        listener.sendDanmu(bean);
        // The viewer's own danmu is shown locally right after it is handed to the listener.
        addDanmu(message, true);
    }

    /**
     * The drama and next buttons stay hidden until an adapter is set here.
     */
    public void setDramaAdapter(BaseAdapter adapter) {
        dramaList.setAdapter(adapter);
        Util.setVisibility(dramaView, VISIBLE);
        Util.setVisibility(nextView, VISIBLE);
    }

    public void hideDramaDialog() {
        dramaList.setVisibility(GONE);
    }
}
