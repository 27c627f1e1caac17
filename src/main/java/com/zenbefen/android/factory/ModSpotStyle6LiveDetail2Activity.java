/*
 * Runs a live topic detail screen with a video player at the top and a two-page pager below it.
 * Page 0 holds the live-report fragment and page 1 the chat fragment. A footer offers comment,
 * gift and like buttons, and floating heart and gift-animation layers sit over the content.
 * onCreate reads the module config and the "extra" bundle, then builds the player, the pager and
 * the gift window. When liveShouldPay is set it checks payment before loading the detail,
 * otherwise it loads the detail directly. setData2View turns the detail into footer modes and
 * decides between the player and a still image. A Handler polls heart and gift data every 30
 * seconds while the screen is resumed in portrait, and EventUtil events switch programs, flag new
 * messages and add danmaku.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.widget.MMProgress;
import com.zenbefen.android.factory.adapter.Spot6DetailRecommendAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotCheckPayBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotLiveListGiftBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.fragment.ModSpotStyle6InteractiveChatFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle6InteractiveLiveFragment;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.popupwindos.SpotLiveGiftWindow;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.ModuleStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SpotFavorLayout;
import com.zenbefen.android.factory.views.SpotLiveSendGiftAnim;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class ModSpotStyle6LiveDetail2Activity extends BaseSimpleActivity implements VideoPlayListener, VideoPlayerBase.SendDanMuMessageListener {
    /**
     * Request code matched in onActivityResult; when that result arrives, the gift window balance
     * is refreshed.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 4133;
    public static final int Heart_Add = 2;

    /**
     * GIFT_Heart_TIME, Heart_TIME and Heart_Add are distinct message codes for the handler: the
     * 30-second poll, the steady heart stream and a single heart.
     */
    public static final int GIFT_Heart_TIME = 0;
    public static final int Heart_TIME = 1;
    protected View mContentView;
    private LinearLayout newFooter;
    private FrameLayout mSpot4_live_detail_pager_layout;
    private RelativeLayout video_container;
    private RelativeLayout mSpot4_live_detail_rl, mSpot4_detail_live_news;
    private TextView mSpot4_detail_footer_comment;
    private ImageView mSpot4_detail_footer_gift, mSpot4_detail_footer_like;
    private SpotFavorLayout mHeartLayout;
    private RecyclerView spot6_live_detail_recommend;
    private ArrayList<SpotLiveInfo> infos;
    private ArrayList<SpotBean> list;
    private Spot6DetailRecommendAdapter spot6DetailRecommendAdapter;
    private ArrayList<TabData> tag_list = new ArrayList<TabData>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentPagerView mPagerView;
    private RadioGroup mTab_radio_group;
    /**
     * Index of the selected pager page: 0 is the report page, 1 the chat page. It is updated in
     * changeState and gates gift polling and which new-content badge is shown.
     */
    private int current_index = 0;
    private VideoPlayerBase videoPlayer;
    private String thread_id;
    private String current_program_name, channel_id;
    /**
     * Index into infos of the program being played. It is advanced on completion and set by the
     * refresh_spot_program event, and loadVideoForPay ignores values outside 0..infos.size()-1.
     */
    private int currentPlayerIndex = 0;
    private ImageView spot6_detail_img;
    /**
     * The live fragment receives this value in setPagerView, which runs before the detail arrives,
     * so it gets false; setData2View updates only this field afterwards.
     */
    private boolean isManage = false;
    /**
     * Delay in ms between steady hearts. getHeartData lowers it to 150 or 200 ms, and the
     * Heart_TIME handler restores heartRate after heartMarginal faster hearts.
     */
    private int heartTime = 300;                      //正常频率
    private int heartRate = 300;                      //正常频率
    private int heartMarginal = 30;                 //临界值
    /**
     * Last heart total reported by the server; each poll animates only the difference from this
     * value.
     */
    private int start_xin_number = 0;
    /**
     * Counts hearts sent at a faster delay, so the handler knows when to return to the normal
     * rate.
     */
    private int xin_num = 0;
    /**
     * Whether the gift animation layer is shown. It starts from the giftDefaultState config, is
     * stored under "giftopen", and follows the player's gift toggle afterwards.
     */
    private boolean open_gift_state = false;
    private FrameLayout spot6_describe_container;
    private TextView spot6_detail_person;
    private TextView spot6_detail_describe;
    private ModSpotStyle6InteractiveChatFragment modSpotStyle6InteractiveChatFragment;
    private ModSpotStyle6InteractiveLiveFragment modSpotStyle6InteractiveLiveFragment;
    private boolean liveShouldPay;
    private String topic_id;
    private SpotCheckPayBean spotCheckPayBean;
    private TextView spot6_detail_pay_tv;
    private SpotBean spotBean;
    private CloudStatisticsShareBean statisticsShareBean;
    private boolean isShowRecharge = false;  //是否显示我要充值

    /**
     * Pending-badge flags for page 1 (messages) and page 0 (reports). They are set by events and
     * cleared in setNewsClick.
     */
    private boolean hasnewlivemessages = false;
    private boolean hasnewreport = false;
    protected View rl_view_gift_anim;
    private ArrayList<RadioButton> btn_list = new ArrayList<>();
    private boolean isOpenShare = false;
    /**
     * Gift catalogue cached after the first successful fetch; later calls to
     * initGiftByOnlineParams reuse it instead of requesting again.
     */
    private List<SpotLiveGiftBean> giftListBeans;
    /**
     * openComment and openGift are "1" flags from the detail; a gift button needs both, as
     * showReport and showCommnet check.
     */
    private boolean openComment = false;
    private boolean openGift = false;
    protected SpotLiveGiftWindow mGiftWindow;
    protected SpotLiveSendGiftAnim mSendGiftAnim;
    private String currencyType;
    /**
     * True when the user may post reports. It is set from the sort id match or from the
     * member-group response.
     */
    private boolean hasReportAuthority = false;
    private boolean spotReport = false;
    private DanmakuUtil danmakuUtil;
    private boolean showVisual = false;
    private boolean isPersistFloat = false;
    private boolean spotVisualePosition = false;
    /**
     * Defaults to true; when false, everyone gets the report footer on page 0 regardless of
     * hasReportAuthority.
     */
    private boolean reportIsNeedPermission = true;
    /**
     * When true, playback continues through onPause and onStop. A notification and
     * SpotBarBroadcastReceiver then control the player.
     */
    private boolean playerBack = false;
    private RadioNotification mRadioNotification;
    private boolean shareTitleIsShowStatus = true;
    private ScheduledExecutorService mScheduledExecutorService;
    private SpotBarBroadcastReceiver spotBarBroadcastReceiver;

    protected View view_gift_anim_a;
    protected View view_gift_anim_b;

    private int mainColor;
    /**
     * Set while the comment-creation screen is open so onPause and onStop leave the video playing.
     * The finishComment event clears it.
     */
    private boolean isGotoCommentPage;
    private Random randomColor = new Random();
    private int danmusendcolor;
    /**
     * Comment-button labels: footer1 on the report page, footer2 on the chat page. Each is filled
     * from config or from resources.
     */
    private String footer1 = "", footer2 = "";
    private TextView spot6_detail_des_content;
    private LinearLayout spot6_detail_des;
    /**
     * Localized status text chosen by initSpotStatus; it prefixes share titles and gates the live
     * statistics event.
     */
    private String spotStatus = "";
    protected Animation spot6DetailDesShow;
    protected Animation spot6DetailDesHide;
    private boolean isOpenDes = false;

    /**
     * Most recent non-empty gift batch; the id of its first element becomes the last_comment_id
     * cursor for the next poll.
     */
    private ArrayList<SpotGiftContentBean> giftList = null;
    /**
     * Keys of gifts this user sent (sender id joined with create time), so the poll does not
     * animate them a second time.
     */
    private ArrayList<String> mineSendData = new ArrayList<>();

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the 1000 ms like-request throttle is shared by every instance of this screen.
     */
    private static long lastClickTime;

    public static final String SHARE_CONTENT_FROMID = "content_fromid";
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    public static final String SHARE_MODULE_ID = "modle_id";
    public static final String SHARE_COLUMN_ID = "column_id";
    /**
     * Set to -1 in onStop so that onStart restarts the statistics timer.
     */
    private int videoState = 0;
    private String moduleSignForApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        mContentView = LayoutInflater.from(this).inflate(R.layout.spot6_live_detail_layout, null);
        setContentView(mContentView,false);

        // The order matters. The player type flag must be set before initViews creates the player.
        // Config and bundle data must be read before initViews uses mainColor, sign and topic_id.
        // initOther needs rl_view_gift_anim from initViews.
        setPlayerType();
        getConfiguration();
        getBundleData();
        initBaseViews(mContentView);
        initViews();
        initOther();
        initConfig();
        setListener();
        // The payment check runs first so spotCheckPayBean is ready when setData2View chooses
        // between paid and preview playback; both of its outcomes then call getDetailData.
        if(liveShouldPay){
            spotCheckPay();
        }else {
            getDetailData();
        }
        // Both registrations are undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        ModuleStatisticsUtil.sendModuleEvent(mContext,"spot",topic_id,"");

    }

    private void getBundleData() {
        // finish() does not stop onCreate, so without a bundle the rest of setup still runs with
        // sign and topic_id left unset.
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            finish();
        } else {
            sign = bundle.getString("sign");
            moduleSignForApi = bundle.getString("moduleSignForApi");
            topic_id = bundle.getString("id");
        }
    }

    @Override
    protected void initActionBar() {
        // The bar is kept but hidden. goDetailImg and the player toggle its visibility later.
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setBackgroundColor(0);
        actionBar.setDividerColor(0);
        actionBar.setBackView(R.drawable.nav_back_video_2x);
        // The share icon is registered as menu id 3, which onMenuClick routes to sharePage.
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        if (isOpenShare) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
            lp1.gravity = Gravity.CENTER_VERTICAL;
            lp1.setMargins(0, 0, Util.toDip(12), 0);
            imageView.setLayoutParams(lp1);
            ThemeUtil.setBackground(mContext, imageView, R.drawable.nav_share_selector);
            actionBar.addMenu(3, imageView, false);
        }
    }

    /**
     * 根据反射设置播放器类型
     */
    private void setPlayerType() {
        // The player type is chosen by whether the QiNiuPlayer class can be loaded. If it is
        // found, the static openQiuNiu flag is set, which changes the stream order in getVideoUrl.
        // If it is missing, the flag keeps its prior value.
        Class clazz = null;
        try {
            clazz = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz != null) {
            VideoPlayer.openQiuNiu = true;
        }
    }

    private void getConfiguration() {
        // Each flag is a module attribute parsed as a boolean with a string default of "0", except
        // reportIsNeedPermission and shareTitleIsShowStatus, which default to true.
        liveShouldPay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/liveShouldPay", "0"), false);
        showVisual = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVisual", "0"), false);
        open_gift_state = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/giftDefaultState", "0"), false);
        isShowRecharge = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowRecharge", "0"), false);
        spotReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotReport", "0"), false);
        isPersistFloat = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isPersistFloat", "0"), false);
        spotVisualePosition = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotVisualePosition", "0"), false);
        reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "1"), true);
        shareTitleIsShowStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareTitleIsShowStatus", "1"), true);
        playerBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/playerBack", "0"), false);

        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");

        // Values of -1 or 0 count as no usable color and are replaced by a fixed default.
        if(mainColor == -1 || mainColor == 0 ){
            mainColor = -11759668;
        }

        // The placeholder must hold a comma. "A,B" sets footer1=A and footer2=B. "A,B,C" sets only
        // footer1=A. "A" alone is ignored, so both labels fall back to the resource strings below.
        String placeholder = ConfigureUtils.getMultiValue(module_data, "attrs/spotButtonPlaceholder", "");

        if (!Util.isEmpty(placeholder)) {
            if (placeholder.contains(",")) {
                String[] split = placeholder.split(",");
                if (split != null && split.length > 0) {
                    if (split.length >= 1) {
                        footer1 = split[0];
                    }
                    if (split.length == 2) {
                        footer2 = split[1];
                    }
                }
            }
        }

        if(Util.isEmpty(footer1)){
            footer1 = ResourceUtils.getString(R.string.spot_detail_footer01);
        }
        if(Util.isEmpty(footer2)){
            footer2 = ResourceUtils.getString(R.string.spot_detail_footer02);
        }



        // The receiver listens on the application context for an action built from the package
        // name. onDestroy unregisters it when it exists.
        if (playerBack) {
            spotBarBroadcastReceiver = new SpotBarBroadcastReceiver();
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".spotBarBroadcastReceiver");
            getApplicationContext().registerReceiver(spotBarBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced; getBundleData runs only from onCreate, so the
        // content is not reloaded.
        setIntent(intent);
    }

    private void initViews() {
        newFooter = (LinearLayout) findViewById(R.id.new_footer);
        video_container = (RelativeLayout) findViewById(R.id.video_container);
        spot6_live_detail_recommend = (RecyclerView) findViewById(R.id.spot6_live_detail_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        spot6_live_detail_recommend.setLayoutManager(linearLayoutManager);
        // Adds a 5 dp right gap after every item in the horizontal program list.
        spot6_live_detail_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, Util.dip2px(5), 0);
            }
        });
        spot6_describe_container = (FrameLayout) findViewById(R.id.spot6_describe_container);
        spot6_detail_person = (TextView) findViewById(R.id.spot6_detail_person);
        spot6_detail_describe = (TextView) findViewById(R.id.spot6_detail_describe);

        spot6_detail_des = (LinearLayout) findViewById(R.id.spot6_detail_des);
        spot6_detail_des_content = (TextView) findViewById(R.id.spot6_detail_des_content);
        // The description panel starts hidden, and the describe text click toggles it with
        // animations.
        spot6_detail_des.setVisibility(View.GONE);
        spot6_detail_describe.setTextColor(mainColor);


        rl_view_gift_anim = findViewById(R.id.rl_view_gift_anim);


        view_gift_anim_b = findViewById(R.id.view_gift_anim_b);
        view_gift_anim_a = findViewById(R.id.view_gift_anim_a);

        mSpot4_live_detail_rl = (RelativeLayout) findViewById(R.id.spot4_live_detail_rl);
        mSpot4_live_detail_pager_layout = (FrameLayout) findViewById(R.id.spot4_live_detail_pager_layout);

        spot6_detail_img = (ImageView) findViewById(R.id.spot6_detail_img);

        spot6_detail_pay_tv = (TextView) findViewById(R.id.spot6_detail_pay_tv);
        mSpot4_detail_footer_comment = (TextView) findViewById(R.id.spot4_detail_footer_comment);
        mSpot4_detail_live_news = (RelativeLayout) findViewById(R.id.spot4_detail_live_news);
        mSpot4_detail_footer_gift = (ImageView) findViewById(R.id.spot4_detail_footer_gift);
        mSpot4_detail_footer_like = (ImageView) findViewById(R.id.spot4_detail_footer_like);
        mHeartLayout = (SpotFavorLayout) findViewById(R.id.heart_layout);

        mTab_radio_group = (RadioGroup) findViewById(R.id.tab_radio_group);

        // The badge takes 37% of the screen width and 26% of that as height. For example, a width
        // of 1080 gives 399 by 103 pixels.
        int width = (int) (Variable.WIDTH * 0.37);
        int height = (int) (width * 0.26);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(0, 10, 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.line);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mSpot4_detail_live_news.setLayoutParams(params);

        // The player must exist before setPagerView, since later page-select callbacks reach
        // videoPlayer through setReportAuthority.
        intVideoConfig();
        setPagerView();
    }

    private void intVideoConfig() {
        // Stores the initial gift-layer state in shared preferences under "giftopen" before the
        // player is created.
        mSharedPreferenceService.put("giftopen", open_gift_state);//初始化全局变量存储
        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 11);
        videoPlayer.setModule_sign(sign);
        // Sizes the player to screen width at a 16:9 ratio and routes fullScreen, share and back
        // callbacks to this activity.
        videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();
        video_container.addView(videoPlayer);
        danmakuUtil=videoPlayer.getDanmakuUtil();
        videoPlayer.setLiveInteractive(true);
        videoPlayer.setTopShareBtnVisible(false);
        // The WebSocket is turned off for danmaku. Danmaku on this screen arrive as DanMu_Content
        // events and are drawn by sendDanMu, and outgoing ones go through sendDanMuMessage.
        videoPlayer.disconnectWebSocket();
        videoPlayer.setHasFixedActionBar(false);
        videoPlayer.setDanMuUseWebSocket(false);
        videoPlayer.setSendDanMuMessageListener(this);
        videoPlayer.setOnCompletionListener(new OnCompletionListener() {

            // On completion the next program plays, unless payment is required and not made, in
            // which case the player only pauses. Past the last program, loadVideoForPay does
            // nothing.
            @Override
            public void onCompletion() {
                if (liveShouldPay) {
                    if (isSpotPay()) {
                        currentPlayerIndex++;
                        setVideoDatas();
                    } else {
                        videoPlayer.onPause();
                    }
                } else {
                    currentPlayerIndex++;
                    setVideoDatas();
                }
            }
        });
    }

    private void setPagerView() {
        // Builds the two pages with the tab bar of the pager off; the radio group from
        // setActionBarTab serves as tabs instead.
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, null, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        // 44 dp bottom padding leaves room for the footer; showCommnet sets it to 0 when comments
        // are closed.
        mPagerView.setPadding(0,0,0, Util.dip2px(44));
        fragmentList.clear();
        tag_list.clear();

        TabData data0=new TabData();
        data0.setTag(0);
        data0.setTitle(getString(R.string.spot_live_tab_data0));
        modSpotStyle6InteractiveLiveFragment= ModSpotStyle6InteractiveLiveFragment.newInstance(sign,topic_id,isManage);
        fragmentList.add(modSpotStyle6InteractiveLiveFragment);
        tag_list.add(data0);

        TabData data1=new TabData();
        data1.setTag(1);
        data1.setTitle(getString(R.string.spot_live_tab_data1));
        // thread_id is still null here; setData2View writes the real value into this fragment's
        // arguments once the detail arrives.
        modSpotStyle6InteractiveChatFragment=ModSpotStyle6InteractiveChatFragment.newInstance(sign,topic_id,thread_id);
        fragmentList.add(modSpotStyle6InteractiveChatFragment);
        tag_list.add(data1);

        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                // Every page change hides the keyboard, restyles the tabs and rebuilds the footer
                // for the new page.
                Util.hideSoftInput(mPagerView);
                changeState(position);
                setReportAuthority();
            }
        });
        mPagerView.setViews(fragmentList, getSupportFragmentManager());
        mSpot4_live_detail_pager_layout.addView(mPagerView);
        setActionBarTab(tag_list);
    }

    private void initConfig(){
        // A custom app id from the named module replaces the global API key; onDestroy sets that
        // key back to null.
        if(!TextUtils.isEmpty(moduleSignForApi)){
            String customAppid = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(moduleSignForApi), "attrs/custom_appid", "");
            if(!TextUtils.isEmpty(customAppid)){
                Variable.MODULE_API_KEY = customAppid;
            }
        }
    }

    private void initOther(){
        mGiftWindow = new SpotLiveGiftWindow(this, isShowRecharge);
        mSendGiftAnim = new SpotLiveSendGiftAnim(mContext, rl_view_gift_anim, false);
        mGiftWindow.setOnSendGiftListener(new SpotLiveSendGiftListener() {

            @Override
            public void onLiveSendGift(SpotLiveGiftBean gift, final int amount) {
                // An empty balance string counts as 0. The cost is goods value times amount, so
                // value 5 with amount 3 costs 15, and a balance of 10 shows the no-money dialog
                // instead of sending.
                int balance = 0;
                if (!Util.isEmpty(SpotApiUtils.getCurrenyByType(currencyType)))
                    balance = Integer.parseInt(SpotApiUtils.getCurrenyByType(currencyType));
                final int moneyPay = gift.getGoods_value() * amount;
                if (balance < moneyPay) {
                    SpotUtil.showSpotSendGiftNoMoneyDialog(mContext);
                } else {
                    SendGiftData(gift, amount, moneyPay);
                }
            }

        });

        spot6DetailDesShow = AnimationUtils.loadAnimation(mContext, R.anim.spot6_detail_des_show);
        spot6DetailDesHide = AnimationUtils.loadAnimation(mContext, R.anim.spot6_detail_des_hide);

        // The panel is made GONE only when the hide animation ends, so it stays visible while
        // sliding out.
        spot6DetailDesHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                spot6_detail_des.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public VideoPlayerBase getVideoPlayer() {
        return videoPlayer;
    }

    public boolean isShowNews() {
        // True while the new-content badge is visible.
        return mSpot4_detail_live_news.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With background play on, the player is not resumed here because the notification
        // receiver controls it.
        if (!playerBack)
            videoPlayer.onResume();
        // The hasMessages checks prevent a second self-rescheduling chain when one is already
        // queued.
        if (!handler.hasMessages(GIFT_Heart_TIME)) {
            handler.sendEmptyMessage(GIFT_Heart_TIME);
        }
        // The steady heart stream runs only in persist-float mode; otherwise getHeartData sends
        // batches of Heart_Add messages.
        if (isPersistFloat) {
            if (!handler.hasMessages(Heart_TIME)) {
                handler.sendEmptyMessage(Heart_TIME);
            }
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    /**
     * 发送礼物
     */
    private void SendGiftData(final SpotLiveGiftBean bean, final int num, final int moneyPay) {
        // Posts the gift as a comment of type "comment". On success the gift's key is remembered
        // so the poll skips it, it is animated at once, and the cost returned by the server is
        // deducted locally before the window balance refreshes.
        String giftUrl = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "comment");
        params.put("goods_title", bean.getGoods_title());
        params.put("goods_id", bean.getGoods_id());
        params.put("goods_num", num);
        params.put("goods_value", moneyPay);
        params.put("goods_img", bean.getGoods_img().getMedium_image());
        params.put("topic_id", topic_id);
        mDataRequestUtil.post(giftUrl,new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        if (!ValidateHelper.isValidData(mContext,result,true)) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                        } else {
                            ArrayList<SpotGiftContentBean> giftBackBeans = SpotJsonUtil.getSpotLiveGiftLists(result);
                            // A valid response without a usable first gift counts as a failure.
                            if (giftBackBeans != null && giftBackBeans.size() > 0 && giftBackBeans.get(0) != null) {
                                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_success_remind), 0);
                                mineSendData.add(giftBackBeans.get(0).getSend_user_id() + giftBackBeans.get(0).getCreate_time());
                                mSendGiftAnim.addGift(giftBackBeans.get(0));
                                SpotApiUtils.updateCostByType(currencyType, Integer.parseInt(giftBackBeans.get(0).getGoods_value()));
                                mGiftWindow.updateBalance();
                            } else {
                                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                            }
                        }
                    }
                },new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String err) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                    }
                },params);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Id 3 is the share icon added in initActionBar.
            case 3:
                sharePage(false);
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    private void sharePage(boolean isFromFullVideo) {
        if (spotBean != null) {
            // With neither URL present nothing is shared.
            if (spotBean.getShare_url() == null && spotBean.getContent_url() == null)
                return;
            String outlink;
            String share_url;

            // A non-empty content URL wins over share_url.
            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                share_url = spotBean.getContent_url();
            } else {
                share_url = spotBean.getShare_url();
            }
            // The out-link is joined with "&" when the URL already has a query and with "?"
            // otherwise. For example, "page?b=1" with topic 42 becomes
            // "page?b=1&_hgOutLink=tuwenol/tuwenol&id=42".
            if (share_url.contains("?")) {
                outlink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            } else {
                outlink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            }
            String pic_url = "";
            try {
                if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                    pic_url = spotBean.getIndexPic().url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
            // The status text is prefixed with a colon. If initSpotStatus matched no status,
            // spotStatus is "" and the title begins with ":".
            if (shareTitleIsShowStatus) {
                bundle.putString("title", spotStatus + ":" + spotBean.getTitle());
            } else {
                bundle.putString("title", spotBean.getTitle());
            }
            bundle.putString("content_url", share_url + outlink);
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));//传入一个图片的url，而不是一个图片的对象
            // Marks shares started from the landscape player, as passed in by share().
            if (isFromFullVideo) {
                bundle.putString("from_full_video", "1");
            }
            bundle.putString(SHARE_BUNDLE_ID, sign);
            bundle.putString(SHARE_MODULE_ID, sign);
            bundle.putString(SHARE_COLUMN_ID, "");
            bundle.putString(SHARE_CONTENT_FROMID, topic_id);
            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            Go2Util.goShareActivity(mContext, sign, bundle, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, notification, receiver, queued handler messages and animations. It
        // also clears the global API key set by initConfig and undoes the login and event
        // registrations from onCreate.
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        if (mRadioNotification != null) {
            mRadioNotification.remove();
        }
        if (spotBarBroadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(spotBarBroadcastReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(spot6DetailDesShow != null){
            spot6DetailDesShow.cancel();
        }
        if(spot6DetailDesHide != null){
            spot6DetailDesHide.cancel();
        }
        Variable.MODULE_API_KEY = null;
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    public void setOnHasNewLiveMessagesClickListener(OnHasNewLiveMessagesClickListener onHasNewLiveMessagesClickListener) {
        // Called by the report fragment's counterpart on page 1; setNewsClick invokes it after
        // clearing the messages badge.
        mOnHasNewLiveMessagesClickListener = onHasNewLiveMessagesClickListener;
    }

    /**
     * Callback for a tap on the new-messages badge while page 1 is shown.
     */
    public interface OnHasNewLiveMessagesClickListener {
        void OnNewLiveMessagesClick();
    }

    private OnHasNewLiveMessagesClickListener mOnHasNewLiveMessagesClickListener;

    public void setOnHasNewLiveReportClickListener(OnHasNewLiveReportClickListener onHasNewLiveReportClickListener) {
        // setNewsClick invokes this after clearing the reports badge on page 0.
        mOnHasNewLiveReportClickListener = onHasNewLiveReportClickListener;
    }

    /**
     * Callback for a tap on the new-reports badge while page 0 is shown.
     */
    public interface OnHasNewLiveReportClickListener {
        void OnNewLiveReportClick();
    }

    private OnHasNewLiveReportClickListener mOnHasNewLiveReportClickListener;

    /**
     * 获取内容详情
     */
    private void getDetailData() {
        // The cached copy is looked up before the request. A valid response is saved and rendered.
        // A network error renders the cached copy if one exists. An invalid response shows the
        // failure view without trying the cache.
        showProgressView(false,mSpot4_live_detail_rl);
        final String url = ConfigureUtils.getUrl(api_data , "tuwenol_detail")+"&id="+topic_id;

        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    showLoadingFailureContainer(false,mSpot4_live_detail_rl);
                } else {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    list = SpotJsonUtil.getSpotDetailList(response);
                    setData2View(list);
                    showContentView(false,mSpot4_live_detail_rl);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
                if (detailBean != null) {
                    list = SpotJsonUtil.getSpotDetailList(detailBean.getData());
                    setData2View(list);
                    showContentView(false,mSpot4_live_detail_rl);
                } else {
                    Util.setVisibility(mHeartLayout, View.GONE);
                    showLoadingFailureContainer(false,mSpot4_live_detail_rl);
                }
            }
        });
    }

    /**
     * 查看是否需要付费
     */
    private void spotCheckPay() {
        // Either outcome goes on to getDetailData. A parse failure keeps spotCheckPayBean as it
        // was, null on the first run, which isSpotPay treats as paid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "tuwenol");
        params.put("objid", topic_id);
        String url = ConfigureUtils.getUrl(api_data, "check_pay", params);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    spotCheckPayBean = SpotJsonUtil.getSpotCheckPayBean(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getDetailData();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
                getDetailData();
            }
        });
    }

    private void setData2View(ArrayList<SpotBean> list) {
        // An empty or null list leaves the screen unchanged; only the first bean is used.
        if (list != null && list.size() != 0) {
            spotBean = list.get(0);
            if (spotBean == null) {
                finish();
                return;
            }
            //大数据云统计数据
            statisticsShareBean = SpotUtil.getCloudBean(spotBean);
            onStatisticsAction();

            // Only the exact string "1" enables comments; any other value, null included, disables
            // them.
            if(TextUtils.equals("1",spotBean.getIs_comment())){
                openComment = true;
            }else{
                openComment = false; 
            }

            if(TextUtils.equals("1",spotBean.getIs_reward())){
                openGift = true;
            }else{
                openGift = false;
            }
            setDataToClickView();
            if (!Util.isEmpty(spotBean.getBrief())) {
                spot6_detail_des_content.setText(spotBean.getBrief());
            }
            // The footer is built after openComment and openGift are set, since the footer modes
            // read both.
            setFooterShow();

            thread_id = spotBean.getThread_id();
            // Writes into the arguments bundle the chat fragment already holds; that bundle was
            // created with a null thread_id in setPagerView.
            modSpotStyle6InteractiveChatFragment.getArguments().putString("thread_id", thread_id);

            channel_id=spotBean.getId();

            isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());

            // The status must be known before setImageOrVideo, since loadVideoForPay compares
            // spotStatus with the "living" text.
            initSpotStatus();

            setImageOrVideo(list, liveShouldPay);
        }
    }

    private void initSpotStatus(){
        if(spotBean != null){
            // time_status 0, 1 and 2 map to notice, living and record texts; any other value keeps
            // the previous text, "" at first.
            if(spotBean.getTime_status() == 0){
                spotStatus = ResourceUtils.getString(R.string.spot_notice);
            }else if(spotBean.getTime_status() == 1){
                spotStatus = ResourceUtils.getString(R.string.spot_living);
            }else if(spotBean.getTime_status() == 2){
                spotStatus = ResourceUtils.getString(R.string.spot_record);
            }
        }
    }



    private void setDataToClickView() {
        if (spotBean == null) {
            return;
        }
        // Counts above 10000 are shown in units of 万 with one decimal, so 12345 gives "1.2万".
        // Exactly 10000 stays "10000", and negative counts show "0".
        int clickCount = ConvertUtils.toInt(spotBean.getClickCount());
        String countStr;
        if (clickCount > 10000) {
            countStr = ConvertUtils.round((float) (clickCount * 1.0 / 10000), 1) + "万";
        } else if (clickCount >= 0) {
            countStr = clickCount + "";
        } else {
            countStr = 0 + "";
        }

        String count = mContext.getResources().getString(R.string.spot6_person_num, countStr);
        // Colors the first occurrence of the count inside the formatted string red by rebuilding
        // it as HTML around that span.
        int index = count.indexOf(countStr);
        int len = countStr.length();
        Spanned temp = Html.fromHtml(count.substring(0, index) + "<font color=#DF3031>" + count.substring(index, index + len) + "</font>" + count.substring(index + len, count.length()));
        spot6_detail_person.setText(temp);
    }

    private void setImageOrVideo(ArrayList<SpotBean> list, boolean liveShouldPay) {
        // Unpaid paid-live content takes the preview path; everything else plays the full program
        // list.
        if (liveShouldPay) {
            if (isSpotPay()) {
                setImageOrVideoForPay(list);
            } else {
                setImageOrVideoForNoPay();
            }
        } else {
            setImageOrVideoForPay(list);
        }
    }

    private void setImageOrVideoForPay(ArrayList<SpotBean> list) {
        //视频切换
        infos = list.get(0).getSpot_live_infos();
        // With programs present the player replaces the image and action bar. Without any, the
        // player is destroyed and the topic picture is shown instead, with the pay button hidden.
        if (infos != null && infos.size() > 0) {
            Util.setVisibility(actionBar, View.GONE);
            Util.setVisibility(video_container, View.VISIBLE);
            Util.setVisibility(spot6_detail_img, View.GONE);
            videoPlayer.setAutoRoate(true);
            videoPlayer.setDissActionbarAnim(false);
            // In background mode the title, brief and logo are stored for the notification, which
            // is shown in state 0.
            if (playerBack) {
                videoPlayer.setPlayerBack(true);
                mRadioNotification = new RadioNotification(this);
                mSharedPreferenceService.put("live_play_program", spotBean.getTitle());
                mSharedPreferenceService.put("live_play_name", spotBean.getBrief());
                if (spotBean.getIndexPic() != null) {
                    mSharedPreferenceService.put("live_play_logo", spotBean.getIndexPic().getUrl());
                }
                mRadioNotification.showSpot(this, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
            }
            setVideoDatas();
        } else {
            Util.setVisibility(video_container, View.GONE);
            Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            if (videoPlayer != null) {
                videoPlayer.onDestroy();
            }
            if (spotBean.getIndexPic() != null) {
                goDetailImg(spotBean.getIndexPic().getUrl());
            } else {
                goDetailImg("");
            }
            resetRightPayText();
        }
    }

    private void setVideoDatas() {
        // The recommend list or angle list is rebuilt before loading, so its selection matches
        // currentPlayerIndex.
        setRecommendList();
        loadVideoForPay();
    }

    private void setImageOrVideoForNoPay() {
        // With no check result nothing is shown. An empty preview stream shows the check's image
        // and the pay button. A stream is played with angle switching and danmaku off.
        if (spotCheckPayBean != null) {
            if (Util.isEmpty(spotCheckPayBean.getStream())) {
                Util.setVisibility(video_container, View.GONE);
                Util.setVisibility(spot6_live_detail_recommend, View.GONE);
                goDetailImg(spotCheckPayBean.getImage());
                if (videoPlayer != null) {
                    videoPlayer.onDestroy();
                }
                setRightPayText();
            } else {
                Util.setVisibility(actionBar, View.GONE);
                Util.setVisibility(video_container, View.VISIBLE);
                Util.setVisibility(spot6_detail_img, View.GONE);
                videoPlayer.setAutoRoate(true);
                videoPlayer.setDissActionbarAnim(false);

                if (playerBack) {
                    videoPlayer.setPlayerBack(true);
                    mRadioNotification = new RadioNotification(this);
                    mSharedPreferenceService.put("live_play_program", spotBean.getTitle());
                    mSharedPreferenceService.put("live_play_name", spotBean.getBrief());
                    if (spotBean.getIndexPic() != null) {
                        mSharedPreferenceService.put("live_play_logo", spotBean.getIndexPic().getUrl());
                    }
                    mRadioNotification.showSpot(this, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
                }
                videoPlayer.openVisual(false);
                videoPlayer.hideDanmu();
                loadVideoForNoPay();
            }
        }
    }

    private void goDetailImg(String detailUrl) {
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.setVisibility(spot6_detail_img, View.VISIBLE);
        // The image keeps a 16:9 box at screen width, so a width of 1080 gives a height of 607.
        // Tapping it opens the image viewer with the same URL.
        final int picWidth = Variable.WIDTH;
        final int picHeight = Variable.WIDTH * 9 / 16;
        spot6_detail_img.getLayoutParams().width = picWidth;
        spot6_detail_img.getLayoutParams().height = picHeight;
        ImageLoaderUtil.loadingImg(mContext,spot6_detail_img, ImageLoaderUtil.setImageLoadMap(detailUrl, ImageLoaderUtil.loading_400, picWidth, picHeight, picWidth, picHeight), null);
        spot6_detail_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", detailUrl);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer",null), "", "", bundle);
            }
        });
    }

    private boolean isSpotPay() {
        // Counts as paid unless the check result says "0": a null bean or "1" gives true, and "0"
        // gives false.
        return spotCheckPayBean == null || !TextUtils.equals("0", spotCheckPayBean.getIspay());
    }

    //---------------------视频播放器--------------------------------------------
    //推荐列表
    private void setRecommendList() {
        // In list mode, a horizontal recommend list appears only for more than one program, and
        // its adapter is created once and then only reselected. In the other mode, every program
        // becomes a numbered angle entry in the player's own switcher.
        if (spotVisualePosition) {
            if (infos.size() > 1) {
                Util.setVisibility(spot6_live_detail_recommend, View.VISIBLE);
                if (spot6DetailRecommendAdapter == null) {
                    spot6DetailRecommendAdapter = new Spot6DetailRecommendAdapter(mContext, sign, infos);
                    spot6_live_detail_recommend.setAdapter(spot6DetailRecommendAdapter);
                }
                spot6DetailRecommendAdapter.setSelectedItem(currentPlayerIndex);
            } else {
                Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.showLiveInteractivreLayout();
            videoPlayer.showGift();
        } else {
            Util.setVisibility(spot6_live_detail_recommend, View.GONE);
            List<PlayBean> playBeans = new ArrayList<PlayBean>();
            for (int i = 0; i < infos.size(); i++) {
                PlayBean bean1 = new PlayBean();
                // Angle labels start at 1, so the third program gets the label formatted with 3.
                bean1.setM3u8(getVideoUrl(infos.get(i)));
                bean1.setAngle(String.format(getResources().getString(R.string.spot_live_play), (i + 1)));
                bean1.setTitle(infos.get(i).getName() + "&setTitle");
                playBeans.add(bean1);
            }
            videoPlayer.setVisualangle(playBeans);
            if (showVisual) {
                videoPlayer.openVisual(true);
            } else {
                videoPlayer.openVisual(false);
            }
        }
    }

    public void loadVideoForPay() {
        // An index outside the program list loads nothing.
        if (currentPlayerIndex >= 0 && currentPlayerIndex <= infos.size() - 1) {
            SpotLiveInfo info = infos.get(currentPlayerIndex);
            String videoUrl = getVideoUrl(info);
            // A program without a stream shows an image instead. The image is taken from the
            // program picture first, then the topic picture, then an empty URL, and the player is
            // destroyed.
            if (Util.isEmpty(videoUrl)) {
                Util.setVisibility(video_container, View.GONE);
                if (info.getIndexPic() != null && !Util.isEmpty(info.getIndexPic().getUrl())) {
                    goDetailImg(info.getIndexPic().getUrl());
                } else if (spotBean.getIndexPic() != null && !Util.isEmpty(spotBean.getIndexPic().getUrl())) {
                    goDetailImg(spotBean.getIndexPic().getUrl());
                } else {
                    goDetailImg("");
                }
                if (videoPlayer != null) {
                    videoPlayer.onDestroy();
                }
                resetRightPayText();
            } else {
                Util.setVisibility(video_container, View.VISIBLE);
                Util.setVisibility(spot6_detail_img, View.GONE);
                Util.setVisibility(actionBar, View.GONE);
                if (currentPlayerIndex >= 0 && currentPlayerIndex <= infos.size() - 1) {
                    current_program_name = info.getName();
                    channel_id=info.getId();
                    videoPlayer.setProgramName(current_program_name);
                    PlayBean liveBean = new PlayBean();
                    liveBean.setLive(true);
                    liveBean.setId(channel_id);
                    liveBean.setM3u8(videoUrl);
                    liveBean.setTitle(info.getName());
                    // Reports the play to third-party statistics before playback starts.
                    ThirdStatisticsUtil.onVideoClickAction(mContext, SpotUtil.getThirdStaticBean(spotBean, videoUrl));

                    videoPlayer.setPlayBean(liveBean);
                    videoPlayer.showWithActionBar(actionBar);
                    videoPlayer.showDanmu();
                    resetRightPayText();

                    // The live module event is sent only while the topic status is "living".
                    if (TextUtils.equals(spotStatus, ResourceUtils.getString(R.string.spot_living))) {
                        ModuleStatisticsUtil.sendModuleEvent(mContext, "live", channel_id, "spot_" + topic_id);
                    }
                }
            }
        }
    }

    public void loadVideoForNoPay() {
        // Plays the preview stream from the check result as a live bean and shows the pay button
        // next to it.
        if (spotCheckPayBean != null) {
            Util.setVisibility(video_container, View.VISIBLE);
            Util.setVisibility(spot6_detail_img, View.GONE);
            Util.setVisibility(actionBar, View.GONE);
            PlayBean liveBean = new PlayBean();
            liveBean.setLive(true);
            liveBean.setM3u8(spotCheckPayBean.getStream());
            videoPlayer.setPlayBean(liveBean);
            videoPlayer.showWithActionBar(actionBar);
            setRightPayText();
        }
    }
    //------------右侧付费tv-------------------------------------------------------

    public void setRightPayText() {
        // An empty button text hides the button. Otherwise it becomes a white-text pill with the
        // configured background, placed 12 dp below the status bar height and 50 dp from the
        // right.
        if (spotCheckPayBean != null) {
            if (Util.isEmpty(spotCheckPayBean.getButtntext())) {
                resetRightPayText();
            } else {
                spot6_detail_pay_tv.setText(spotCheckPayBean.getButtntext());
                spot6_detail_pay_tv.setTextColor(Color.WHITE);
                spot6_detail_pay_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                spot6_detail_pay_tv.setGravity(Gravity.CENTER);
                spot6_detail_pay_tv.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
                spot6_detail_pay_tv.setIncludeFontPadding(false);

                setPortraitLayoutParams();

                RelativeLayout.LayoutParams payLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
                payLp.topMargin = Variable.BARHEIGHT + SizeUtils.dp2px(12);
                payLp.rightMargin = SizeUtils.dp2px(50);
                payLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                spot6_detail_pay_tv.setLayoutParams(payLp);

                spot6_detail_pay_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), ColorUtil.getColor(spotCheckPayBean.getBgcolor())));
                spot6_detail_pay_tv.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Paying needs a login. After a successful login the same dialog opens.
                        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            LoginUtil.getInstance(mContext).goLogin(sign,mContext.getClass().getName(), new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    showSpotPayDialog();
                                }
                            });
                        } else {
                            showSpotPayDialog();
                        }
                    }
                });
                Util.setVisibility(spot6_detail_pay_tv, View.VISIBLE);
            }
        }
    }

    private void resetRightPayText() {
        Util.setVisibility(spot6_detail_pay_tv, View.GONE);
    }

    private void setPortraitLayoutParams() {
        // Portrait placement of the pay button, restored when the screen turns back to portrait.
        RelativeLayout.LayoutParams payLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
        payLp.topMargin = Variable.BARHEIGHT + SizeUtils.dp2px(12);
        payLp.rightMargin = SizeUtils.dp2px(50);
        payLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        spot6_detail_pay_tv.setLayoutParams(payLp);
    }

    private void setlandscapeLayoutParams() {
        // Landscape placement: 8 dp from the top and 122 dp from the right, applied in
        // onConfigurationChanged.
        RelativeLayout.LayoutParams payLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(20));
        payLp.topMargin = SizeUtils.dp2px(8);
        payLp.rightMargin = SizeUtils.dp2px(122);
        payLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        spot6_detail_pay_tv.setLayoutParams(payLp);
    }

    private void showSpotPayDialog() {
        // The dialog can't be cancelled by touch; only the OK button starts payment. A missing
        // title or message shows as an empty string.
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setDialogCancleable(false);
        dialog.addButton(Util.getString(R.string.app_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.addButton(Util.getString(R.string.app_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });
        String title = "";
        if (!Util.isEmpty(spotCheckPayBean.getMessage_title())) {
            title = spotCheckPayBean.getMessage_title();
        }
        String s = "";
        if (!Util.isEmpty(spotCheckPayBean.getMessage())) {
            s = spotCheckPayBean.getMessage();
        }
        dialog.setTitle(title);
        dialog.setMessage(s);
        dialog.show();
    }

    private void toPay() {
        // A blocking progress dialog stays up until either response arrives.
        final Dialog progressDialog = MMProgress.showProgress(mContext, ResourceUtils.getString(R.string.spot6_to_pay), false);
        Map<String, String> params = new HashMap<>();
        params.put("type", "tuwenol");
        params.put("objid", topic_id);
        String url = ConfigureUtils.getUrl(api_data, "topay", params);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    MMProgress.dismissProgress(progressDialog);
                    if (ValidateHelper.isHogeValidData(mContext, result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // On "success" the local check result is marked paid. The detail is then
                        // re-rendered, so isSpotPay now picks full playback, and a landscape
                        // screen is turned back to portrait.
                        if (TextUtils.equals("success", jsonObject.optString("result"))) {
                            showToast(jsonObject.optString("message"));
                            spotCheckPayBean.setIspay("1");
                            setData2View(list);
                            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
                MMProgress.dismissProgress(progressDialog);
            }
        });
    }

    private String getVideoUrl(SpotLiveInfo info) {
        // With openQiuNiu set, the order is url, then HLS, then RTMP, then FLV (returned even when
        // empty) when play_stream exists, or playUrl when it does not. Without the flag, FLV is
        // never tried. For example, with url and HLS empty and RTMP "r", both paths return "r".
        return VideoPlayer.openQiuNiu ? !Util.isEmpty(info.getUrl()) ? info.getUrl()
                : info.getPlay_stream() != null ? !Util.isEmpty(info.getPlay_stream().getHls()) ? info
                .getPlay_stream().getHls()
                : !Util.isEmpty(info.getPlay_stream().getRtmp()) ? info.getPlay_stream().getRtmp()
                : info.getPlay_stream().getFlv() : info.getPlayUrl() : !Util.isEmpty(info.getUrl()) ? info
                .getUrl()
                : info.getPlay_stream() != null ? !Util.isEmpty(info.getPlay_stream().getHls()) ? info
                .getPlay_stream().getHls()
                : info.getPlay_stream().getRtmp()
                : info.getPlayUrl();
    }

    private void setFooterShow() {
        // A logged-out user gets the footer straight away. A logged-in user with report enabled
        // and a sort id matching Variable.TUWENOL_SORT_ID gets authority without a request. Every
        // other logged-in user waits for getMemberGroup.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (spotReport) {
                if (!Util.isEmpty(Variable.TUWENOL_SORT_ID) && TextUtils.equals(spotBean.getSid(), Variable.TUWENOL_SORT_ID)) {
                    hasReportAuthority = true;
                    setReportAuthority();
                } else {
                    hasReportAuthority = false;
                    getMemberGroup();
                }
            } else {
                getMemberGroup();
            }
        } else {
            setReportAuthority();
        }
    }

    private void setReportAuthority() {
        // The footer mode follows the current page: page 0 uses the reports badge and the report
        // footer, page 1 the messages badge and the comment footer.
        int currentItem = mPagerView.getViewPager().getCurrentItem();
        switch (currentItem) {
            case 0:
                if (hasnewreport)
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                else
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                showReport();
                break;
            case 1:
                if (hasnewlivemessages)
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                else
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                showCommnet();
                break;
            default:
                break;
        }
    }

    private void showReport() {
        // With authority, or with no permission needed, the footer shows the report label;
        // otherwise the page falls back to comment mode.
        if (hasReportAuthority || !reportIsNeedPermission) {
            Util.setVisibility(newFooter, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            mSpot4_detail_footer_comment.setText(footer1);
            // On the report page, gifts need both comments and gifts enabled.
            if(openComment && openGift){
                showBottonGift();
            }else{
                hideBottonGift();
            }
        } else {
            showCommnet();
        }
    }

    private void showCommnet() {
        if(openComment){
            Util.setVisibility(newFooter, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            mSpot4_detail_footer_comment.setText(footer2);

            if(openGift){
                showBottonGift();
            }else{
                hideBottonGift();
            }
        }else{
            mPagerView.setPadding(0,0,0,0);
            videoPlayer.hideGift();
            Util.setVisibility(newFooter,View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim,View.GONE);
        }
    }

    private void showBottonGift(){
        videoPlayer.showGift();
        Util.setVisibility(mSpot4_detail_footer_gift, View.VISIBLE);
        if (open_gift_state) {
            Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
        } else {
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }
        // Sets up the currency and prefetches the gift catalogue without opening the window
        // (initData is true).
        SpotApiUtils.initCurrenyType(mContext);
        initGiftByOnlineParams(true);
    }

    private void hideBottonGift(){
        videoPlayer.hideGift();
        Util.setVisibility(mSpot4_detail_footer_gift, View.GONE);
        Util.setVisibility(rl_view_gift_anim, View.GONE);
    }

    private void setListener() {
        videoPlayer.setOnGiftOPenListener(new VideoPlayerBase.OnGiftOPenListener() {
            @Override
            public void onGiftOPenListener(ToggleButton open_gift_v) {
                // Turning gifts on while on the chat page fetches gifts at once instead of waiting
                // up to 30 seconds for the handler poll.
                open_gift_state = open_gift_v.isChecked();
                if (open_gift_state) {
                    if (current_index==1&&open_gift_state){
                        getNewGiftData();
                    }
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }

            }
        });
        mSpot4_detail_footer_comment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // When logged out, a successful login refreshes both fragment lists and rebuilds
                // the footer for the new user.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            modSpotStyle6InteractiveChatFragment.getmSpot4_detail_chat_lv().getAdapter().notifyDataSetChanged();
                            modSpotStyle6InteractiveLiveFragment.getmSpot4_detail_live_lv().getAdapter().notifyDataSetChanged();
                            setFooterShow();
                        }
                    });
                } else {
                    boolean canReport;
                    // A report can be posted only from page 0 with authority, or with no
                    // permission required. Any other tap switches to the chat page and opens
                    // comment creation.
                    if ((hasReportAuthority || !reportIsNeedPermission) && current_index == 0) {
                        canReport = true;
                    } else {
                        canReport = false;
                    }
                    if (canReport) {
                        if (spotBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tid", spotBean.getId());
                            bundle.putString("title", spotBean.getTitle());
                            bundle.putString("t_title", spotBean.getTitle());
                            bundle.putString("prefx", spotBean.getTopic_prefix());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReport",null), "", "", bundle);
                        }
                    } else {
                        mPagerView.onPageSelected(1);
                        mPagerView.getViewPager().setCurrentItem(1);
                        sendMsg();
                    }
                }
            }
        });

        mSpot4_detail_footer_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign,mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            setFooterShow();
                            showGiftWindow();
                        }
                    });
                } else {
                    showGiftWindow();
                }
            }
        });
        mSpot4_detail_footer_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap shows a heart, but the server request is throttled. Taps at 0, 400 and
                // 1100 ms send requests at 0 and 1100 only, and the response is ignored.
                mHeartLayout.addHeart();
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_xin") + "&topic_id=" + topic_id;
                    mDataRequestUtil.request(url, null, null);
                }
            }
        });

        mSpot4_detail_live_news.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                setNewsClick();
            }
        });
        // Retry reloads only the detail and does not repeat the payment check.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showProgressView(false, mSpot4_live_detail_rl);
                    getDetailData();
                }
            });
        }
        spot6_detail_describe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // isOpenDes tracks the intended state, so a second tap during the show animation
                // starts the hide animation.
                if(!isOpenDes){
                    isOpenDes = true;
                    spot6_detail_des.setVisibility(View.VISIBLE);
                    spot6_detail_des.startAnimation(spot6DetailDesShow);
                }else{
                    isOpenDes = false;
                    spot6_detail_des.startAnimation(spot6DetailDesHide);
                }
            }
        });
    }

    private void setNewsClick() {
        // Clears the badge for the current page and notifies the fragment registered for that
        // page.
        int currentItem = mPagerView.getViewPager().getCurrentItem();
        switch (currentItem) {
            case 0:
                hasnewreport = false;
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                mOnHasNewLiveReportClickListener.OnNewLiveReportClick();
                break;
            case 1:
                hasnewlivemessages = false;
                Util.setVisibility(mSpot4_detail_live_news, View.GONE);
                mOnHasNewLiveMessagesClickListener.OnNewLiveMessagesClick();
                break;
            default:
                break;
        }
    }

    public void showGiftWindow() {
        // Gifts are shown over the chat page. From page 0 the pager switches first and the window
        // opens 150 ms later.
        if (mPagerView.getViewPager().getCurrentItem() == 0) {
            mPagerView.getViewPager().setCurrentItem(1);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initGiftByOnlineParams(false);
                }
            }, 150);
        } else {
            initGiftByOnlineParams(false);
        }
    }

    private void getMemberGroup() {
        // Asks whether the user's group (Variable.GID) may report. On error the current
        // hasReportAuthority is kept and the footer is still rebuilt.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group") + "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                hasReportAuthority = SpotJsonUtil.isHasReportAuthority(result);
                setReportAuthority();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
                setReportAuthority();
            }
        });
    }

    private void sendMsg() {
        if (topic_id != null){
            // Flagged so the video keeps playing while the comment screen covers this one.
            isGotoCommentPage = true;
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", topic_id);
            bundle.putString("thread_id", thread_id);
            bundle.putBoolean("sendComment", true);
            bundle.putSerializable("statiscsBean", statisticsShareBean);
            Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle, 111);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message handlerMsg) {
            // The 30-second poll re-queues itself, fetching hearts, gifts (on the chat page with
            // the gift layer on) and the gift balance. onPause, onDestroy and landscape mode
            // remove it.
            switch (handlerMsg.what) {
                case GIFT_Heart_TIME:
                    if (current_index == 1&&open_gift_state){
                        getNewGiftData();
                    }
                    getHeartData();
                    handler.sendEmptyMessageDelayed(GIFT_Heart_TIME, 30 * 1000);

                    if(openComment && openGift && mGiftWindow != null){
                        mGiftWindow.updateBalance();
                    }

                    break;
                case Heart_Add:
                    if(mHeartLayout!=null){
                        mHeartLayout.addHeart();
                    }
                    break;
                case Heart_TIME:
                    mHeartLayout.addHeart();
                    // After getHeartData speeds up the stream, more than heartMarginal (30) fast
                    // hearts reset the delay. For example, at 150 ms the 31st heart puts heartTime
                    // back to heartRate (300). The loop body runs at most once, since it zeroes
                    // xin_num.
                    if (heartTime != heartRate) {
                        xin_num++;
                        while (xin_num > heartMarginal) {
                            xin_num = 0;
                            heartTime = heartRate;
                        }
                    }
                    handler.sendEmptyMessageDelayed(Heart_TIME, heartTime);
                    break;
            }
        }
    };

    private void getHeartData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_xin_number") + "&topic_id=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid response or a total of 0 or less leaves start_xin_number unchanged.
                if (!ValidateHelper.isValidData(mContext,result,false)) {
                    return;
                }
                int xin_number = SpotJsonUtil.getHeartNum(result);
                if (xin_number <= 0)
                    return;
                // Only the increase since the last poll is animated. The first poll starts from 0,
                // so it uses the whole total.
                int number = xin_number - start_xin_number;
                if (!isPersistFloat) {
                    // Without persist-float mode, at most 15 hearts are queued 200 ms apart: a
                    // total rising from 30 to 40 gives 10 hearts at 200 through 2000 ms. A drop
                    // gives none.
                    if (number > 15) {
                        number = 15;
                    }
                    for (int i = 0; i < number; i++) {
                        handler.sendEmptyMessageDelayed(Heart_Add, (i + 1) * 200);
                    }
                } else {
                    // In persist-float mode, a jump of more than 10 speeds the stream to 150 ms
                    // and a smaller one to 200 ms; the Heart_TIME handler counts these back to the
                    // normal rate.
                    if (number > 10) {
                        heartTime = 150;
                    } else {
                        heartTime = 200;
                    }
                }
                start_xin_number = xin_number;
            }
        }, null);
    }

    /**
     * 获取授权礼物
     */

    private void initGiftByOnlineParams(final boolean initData) {
        // A cached catalogue is reused; otherwise it is fetched, and only a non-empty result is
        // stored. With initData true only the cache is filled. Otherwise the currency type is read
        // and the window is shown through the content view's queue.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_startshow_gift_list");
        if (giftListBeans != null && giftListBeans.size() > 0) {
            if (initData)
                return;
            currencyType = SpotApiUtils.getCurrenyType(mContext);
            mContentView.findViewById(R.id.spot4_live_detail_rl).post(new Runnable() {
                @Override
                public void run() {
                    mGiftWindow.show(mContentView, giftListBeans);
                }
            });
        } else {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    if (!ValidateHelper.isValidData(mContext,result,false)) {
                        return;
                    }
                    SpotLiveListGiftBean giftBean = JsonUtil.getJsonBean(result, SpotLiveListGiftBean.class);
                    if (giftBean == null)
                        return;
                    if (giftBean.getResult() != null && giftBean.getResult().size() > 0) {
                        giftListBeans = giftBean.getResult();
                    }
                    if (initData)
                        return;
                    currencyType = SpotApiUtils.getCurrenyType(mContext);
                    mContentView.findViewById(R.id.spot4_live_detail_rl).post(new Runnable() {
                        @Override
                        public void run() {
                            mGiftWindow.show(mContentView, giftListBeans);
                        }
                    });
                }
            }, null);
        }
    }

    protected void getNewGiftData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;

        // The first gift of the previous batch serves as the cursor; type=3 is sent either way.
        if (giftList != null && giftList.size() > 0) {
            url += "&last_comment_id=" + giftList.get(0).getId() + "&type=3";
        } else {
            url += "&type=3";
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext,result,false)) {
                    return;
                } else {
                    // Replaced with each non-empty response. An empty or invalid response keeps
                    // the previous cursor.
                    ArrayList<SpotGiftContentBean> newGifts = SpotJsonUtil.getSpotLiveGiftLists(result);
                    if (newGifts != null && newGifts.size() > 0) {
                        giftList = newGifts;
                        // Walks the batch from last to first. A gift matching a key in
                        // mineSendData is not animated, and that key is removed, so each of the
                        // user's own gifts is skipped once.
                        for (int i = giftList.size() - 1; i >= 0; i--) {
                            if (giftList.get(i) != null) {
                                if (mineSendData.contains(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time())) {
                                    mineSendData.remove(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time());
                                } else {
                                    mSendGiftAnim.addGift(giftList.get(i));
                                }
                            }
                        }
                    }
                }
            }
        }, null);
    }


    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // On a paid topic, a login rechecks payment, which reloads the detail for the new user.
        if (liveShouldPay && TextUtils.equals(event.action, "AUTHORITY_LOGIN_SUCCESS")) {
            spotCheckPay();
        }
        if(EventUtil.isEvent(event,sign, "refresh_spot_program")){
            // The event carries the program index chosen elsewhere; the list selection and stream
            // reload follow from it.
            currentPlayerIndex = (Integer)event.object;
            setVideoDatas();
        }
        if(EventUtil.isEvent(event,sign,"hasnewmessage")){
            hasnewlivemessages = (boolean) event.object;
            // The flag is always stored, but the badge only changes when its page is visible;
            // setReportAuthority applies it on the next page change.
            if(current_index == 1){
                if (hasnewlivemessages)
                    Util.setVisibility(mSpot4_detail_live_news, View.VISIBLE);
                else
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            }
        }
        if(EventUtil.isEvent(event,sign,"hasnewreport")){
            hasnewreport = (boolean)event.object;
            if(current_index == 0){
                if(hasnewreport)
                    Util.setVisibility(mSpot4_detail_live_news,View.VISIBLE);
                else
                    Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            }
        }
        if (EventUtil.isEvent(event,sign,"DanMu_Content")) {
            sendDanMu(event);
        }

        if(EventUtil.isEvent(event,sign,"finishComment")){
            isGotoCommentPage = false;
        }
    }

    private void sendDanMu(EventBean event) {
        // Draws the message at the player's current position in 16-size text with a random color.
        Spot4LiveMessageBean messageBean = (Spot4LiveMessageBean) event.object;
        if (messageBean != null) {
            danmusendcolor = Color.WHITE;
            // One of the five colours, each as likely.
            switch (randomColor.nextInt(5) + 1) {
                case 1:
                    danmusendcolor = Color.WHITE;
                    break;
                case 2:
                    danmusendcolor = Color.RED;
                    break;
                case 3:
                    danmusendcolor = Color.YELLOW;
                    break;
                case 4:
                    danmusendcolor = Color.BLUE;
                    break;
                case 5:
                    danmusendcolor = Color.GREEN;
                    break;
                default:
                    danmusendcolor = Color.WHITE;
                    break;
            }
            danmakuUtil.addDanmaku(messageBean.getContent(), 1, Util.toDip(5),false,true, danmakuUtil.getCurrentPosition(), (float) (16.0), danmusendcolor);
        }
    }

    private void changeState(int position) {
        // position must index a button already built by setActionBarTab. The selected tab uses 15
        // sp in the main color, the others 14 sp in black.
        current_index = position;
        btn_list.get(position).setChecked(true);
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == position) {
                btn_list.get(i).setTextSize(15);
                btn_list.get(i).setTextColor(mainColor);
            } else {
                btn_list.get(i).setTextColor(getResources().getColor(R.color.black));
                btn_list.get(i).setTextSize(14);
            }
        }
    }

    private void setActionBarTab(ArrayList<TabData> tag_list) {
        // Each button carries its index as a tag, and a click moves the pager there. The final
        // selection of current_index (0 at first) runs the page-select path, so the tabs and
        // footer start styled.
        btn_list.clear();

        RadioGroup.LayoutParams rad_lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rad_lp.gravity = Gravity.CENTER;
        rad_lp.weight = 1;

        for (int index = 0; index < tag_list.size(); index++) {
            TabData bean = tag_list.get(index);
            RadioButton btn = new RadioButton(mContext);
            btn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            btn.setGravity(Gravity.CENTER);
            btn.setTag(index);
            btn.setLayoutParams(rad_lp);
            btn.setText(bean.getTitle());
            btn.setTextSize(14);
            btn.setTextColor(getResources().getColor(R.color.live_detail_tabtv_color));
            btn.setBackgroundDrawable(null);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPagerView.getViewPager().setCurrentItem((Integer) v.getTag());
                }
            });
            mTab_radio_group.addView(btn, index);
            btn_list.add(btn);
        }
        mPagerView.onPageSelected(current_index);
        mPagerView.getViewPager().setCurrentItem(current_index);
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player keeps running in background mode or while the comment screen is open; the
        // handler chains started in onResume stop here.
        if (!playerBack && !isGotoCommentPage)
            videoPlayer.onPause();
        if (handler.hasMessages(GIFT_Heart_TIME)) {
            handler.removeMessages(GIFT_Heart_TIME);
        }
        if (isPersistFloat) {
            if (handler.hasMessages(Heart_TIME)) {
                handler.removeMessages(Heart_TIME);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the statistics task after onStop, once a detail has loaded.
        if(videoState == -1 && statisticsShareBean != null){
            onStatisticsAction();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The comment-page check is nested inside the background check, so in background mode the
        // player is not stopped at all. videoState is set and statistics are disconnected either
        // way.
        if (!playerBack)
        if (!isGotoCommentPage){
            videoPlayer.onStop();
        }
        videoState = -1;
        if(mScheduledExecutorService != null){
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }

        SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
    }

    private void onStatisticsAction(){
        // Releases any running task first, so only one statistics task runs at a time.
        if(mScheduledExecutorService != null){
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        }
        mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void loadVideoUrl(String m3u8Url) {

    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // A share from landscape is marked as coming from the full-screen player.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharePage(true);
        } else {
            sharePage(false);
        }
    }

    @Override
    public void comment() {
    }

    @Override
    public void back() {
        // In full screen, back returns to portrait instead of leaving the screen.
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back closes an open gift window first and is always consumed here.
            case KeyEvent.KEYCODE_BACK:
                if (mGiftWindow.isShowing()) {
                    mGiftWindow.dismiss();
                } else {
                    back();
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the footer, hearts, gift layer and badge, stops polling, and moves the
        // pay button. Portrait rebuilds the footer through setReportAuthority and restarts the
        // same polling onResume starts.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R=false;
            mGiftWindow.dismiss();
            Util.setVisibility(newFooter, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim,View.GONE);
            Util.setVisibility(mSpot4_detail_live_news, View.GONE);
            if (handler.hasMessages(GIFT_Heart_TIME)) {
                handler.removeMessages(GIFT_Heart_TIME);
            }
            if (isPersistFloat) {
                if (handler.hasMessages(Heart_TIME)) {
                    handler.removeMessages(Heart_TIME);
                }
            }
            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();
            setlandscapeLayoutParams();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R=true;
            setReportAuthority();
            if (!handler.hasMessages(GIFT_Heart_TIME))
                handler.sendEmptyMessage(GIFT_Heart_TIME);
            if (isPersistFloat) {
                if (!handler.hasMessages(Heart_TIME)) {
                    handler.sendEmptyMessage(Heart_TIME);
                }
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();
            setPortraitLayoutParams();
        }
    }


    @Override
    public void sendDanMuMessage(Button btn_send_danmu, String message) {
        // Posting is delegated to SpotUtil together with the send button.
        SpotUtil.sendDanMuNews(mContext, this, topic_id, api_data, btn_send_danmu, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQCODE_BALANCE_RECHARGE:
                // Refreshes the balance only when gifts can be sent on this topic.
                if(openComment && openGift && mGiftWindow != null){
                    mGiftWindow.updateBalance();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the notification's "pause", "playing" and "stop" states. Pause and playing also
     * redraw the notification in state 1 or 0; stop pauses playback and removes the notification.
     */
    private class SpotBarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (videoPlayer != null) {
                String state = intent.getStringExtra("state");
                if (TextUtils.equals("pause", state)) {
                    videoPlayer.onPause();
                    mRadioNotification.showSpot(mContext, 1, "live", sign + "/ModSpotStyle6LiveDetail2");
                } else if (TextUtils.equals("playing", state)) {
                    videoPlayer.onResume();
                    mRadioNotification.showSpot(mContext, 0, "live", sign + "/ModSpotStyle6LiveDetail2");
                } else if (TextUtils.equals("stop", state)) {
                    videoPlayer.onPause();
                    mRadioNotification.remove();
                }
            }
        }
    }

}
