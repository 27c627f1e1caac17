/*
 * Hosts a live channel's video player above a three-page pager (program list, detail, chat) and
 * carries player callbacks back into those pages. The first content-view build inflates the
 * layout, injects the named views, may show a one-time guide overlay, requests the channel details
 * that set up the player and start a stream, and builds the pager. Program selections arrive as
 * "RefreshFaver" events carrying the program list adapter; the handler keeps that adapter and its
 * selected bean and builds the drama adapter for the player's episode dialog. The danmu, download,
 * next and drama-click paths all read those shared fields. Orientation changes switch between a
 * portrait layout with action bar and pager and a landscape full-screen player.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.LiveInteractiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.bean.SerializableMap;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.live.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DanmuUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownLoadUtil;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveInteractiveVideoFragment extends BaseSimpleFragment implements LiveInteractiveListener, VideoViewLayout.VideoLayoutListener {

    @InjectByName
    private RelativeLayout root_layout;
    @InjectByName
    private VideoViewLayout live_video_detail_video_layout;
    @InjectByName
    private RelativeLayout live_detail_top_layout;
    @InjectByName
    private ViewPager view_pager;
    /**
     * Channel id: sent in the channel detail URL, handed to every page, compared with the stored
     * live_play_id, and parsed as an int when a download is queued.
     */
    private String id_2;
    private String logo;
    private String brief;
    private String content_url;
    /**
     * When this config value is "1", both share paths leave pic_url out of the bundle.
     */
    private String live_shareImage_isLogo;
    /**
     * Defaults to a 4:3 player until the channel detail response supplies the stream's own ratio.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    /**
     * Index of the visible page, 0 to 2, first read from the "attrs/defaultpager" config and then
     * kept current by the page listener.
     */
    private int pagerPosition = 1;
    /**
     * nowPosition, day and isFirst are read only when the program page is first created, so later
     * changes do not reach an existing page.
     */
    private int nowPosition = 0;
    private int day = 0;
    private boolean isFirst = true;
    private String channel_name = "";
    private String program_name = "";
    private LiveInteractiveProgramFragment mLiveInteractiveProgramFragment;
    private LiveInteractiveDetailFragment mLiveInteractiveDetailFragment;
    private LiveInteractiveChatFragment mLiveInteractiveChatFragment;
    private LiveInteractiveProgramDramaAdapter dramaAdapter;
    private Map<String, String> sharemap;
    /**
     * Set only by the "RefreshFaver" event; next() and the drama row click read it.
     */
    private LiveInteractiveProgramAdapter currentAdapter;// 适配器
    /**
     * Currently selected program; while it is null, isLive treats the stream as live.
     */
    private LiveProgramBean bean;// 定义列表bean
    /**
     * Fetched lazily on the first download so the service is not touched unless a download
     * happens.
     */
    private DownloadManager downloadmanager;

    /**
     * Stores the channel id; onCreate lets an "id" argument take its place.
     */
    public LiveInteractiveVideoFragment(String id) {
        this.id_2 = id;
    }

    /** As the system makes it again, after the process was killed: the channel id is in its arguments. */
    public LiveInteractiveVideoFragment() {
    }

    /**
     * The "id" argument wins over the constructor value, which remains as the fallback when no
     * argument exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages hold this screen's live views, so a screen made again makes its pages anew.
        super.onCreate(null);
        id_2 = bundle.getString("id", id_2);
    }

    /**
     * The view tree is built once and kept in mContentView; later calls reuse it, so injection,
     * the guide and the channel request run only on the first call.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = (RelativeLayout) inflater.inflate(R.layout.live_video_interactive, null);
            // Must run before any injected view is used; everything below depends on it.
            Injection.init(this, mContentView);
            live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");
            // The default "1" opens the detail page; 0 is the program list and 2 is chat.
            pagerPosition = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/defaultpager", "1"));
            // The guide overlay appears until the first touch, which stores false so it is not
            // shown on later opens.
            if (mSharedPreferenceService.get("live_interactive_is_first_open", true)) {
                final RelativeLayout guide_layout = new RelativeLayout(mContext);
                guide_layout.setBackgroundColor(Color.parseColor("#000000"));
                // Drawable alpha runs from 0 to 255, so 230 leaves the black backdrop almost
                // opaque.
                guide_layout.getBackground().setAlpha(230);
                ImageView img = new ImageView(mContext);
                ThemeUtil.setImageResource(mContext, img, R.drawable.live_interactive_guide_icon);
                // The guide image spans the screen width, with a height of 0.234375 of it; a 1080
                // px width gives 253 px after the int cast.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * 0.234375));
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                guide_layout.addView(img, params);
                guide_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                root_layout.addView(guide_layout);
                guide_layout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mSharedPreferenceService.put("live_interactive_is_first_open", false);
                        root_layout.removeView(guide_layout);
                        // Returning false leaves the touch unconsumed, so the same touch still
                        // reaches views under the overlay.
                        return false;
                    }
                });
            }
            // The request builds its URL from id_2, so onCreate must already have set the id;
            // initView applies the default 4:3 ratio, and the response applies the channel's ratio
            // once it arrives.
            getChannelData();
            initView();
            setListeners();
        }
        // A view may have only one parent, so the reused tree is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Pairs with the unregister in onDestroy; onEventMainThread receives events only while
        // registered.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        live_video_detail_video_layout.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        live_video_detail_video_layout.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        live_video_detail_video_layout.onDestroy();
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * The share item uses menu id 3, the same id onMenuClick handles, and it is added only when
     * "attrs/isOpenShare" converts to true.
     */
    @Override
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        boolean isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true);
        if (isOpenShare)
            actionBar.addMenu(3, R.drawable.photo_share_selector);
    }

    /**
     * Back goes through back(), so a back press in landscape first returns to portrait; share
     * passes an empty flag, so the bundle gets no from_full_video entry.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.BACK:
                back();
                break;
            case 3:
                goShare("");
                break;
        }
    }

    /**
     * The player is set to the default ratio and portrait before the pager opens on the configured
     * page.
     */
    private void initView() {
        live_video_detail_video_layout.setVideoLayoutBaseData(module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoLayoutListener(this).setAutoRoate(true).onOrientationPortrait();
        // The child fragment manager nests the three pages inside this fragment rather than in the
        // activity.
        view_pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        view_pager.setCurrentItem(pagerPosition);
    }

    /**
     * Keeping pagerPosition current lets left2Right and right2Left work out their neighbour from
     * the page actually on screen.
     */
    private void setListeners() {
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int arg0) {
                pagerPosition = arg0;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Offline, a toast is shown and no request is made; only the first parsed channel is used, and
     * an empty body or empty list leaves everything at its defaults.
     */
    private void getChannelData() {// 获取频道详细信息
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!Util.isEmpty(json)) {
                    List<?> channelList = LiveJsonParse.getChannelData(json);
                    if (channelList.isEmpty()) {
                        return;
                    }
                    LiveChannelBean bean = (LiveChannelBean) channelList.get(0);
                    LiveInteractiveVideoFragment.this.channel_name = bean.getName();
                    LiveInteractiveVideoFragment.this.program_name = bean.getCur_program_name();
                    sharemap = bean.getShareMap();
                    logo = bean.getLogo_square();
                    content_url = bean.getContent_url();
                    // The channel name fills the action bar title, and name plus current program
                    // fills the player's program label.
                    actionBar.setTitle(channel_name);
                    ratioWidth = bean.getRatioWidth();
                    ratioHeight = bean.getRatioHeight();
                    live_video_detail_video_layout.setVideoLayoutBaseData(module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                            .setLiveVideoData(true, id_2).displayLogo(logo)
                            .setProgramName(channel_name + " " + bean.getCur_program_name()).onOrientationPortrait();
                    // A stream is loaded here only when this channel differs from the stored
                    // live_play_id; on a load, isFirst becomes true and day goes back to 0.
                    if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                        isFirst = true;
                        // getCurrentRateUrl picks a URL from the stream list and m3u8; an empty
                        // pick is ignored by loadVideoUrl.
                        loadVideoUrl(live_video_detail_video_layout
                                .getCurrentRateUrl(bean.getChannel_stream(), bean.getM3u8()));
                        day = 0;
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String data) {
                // If the connection dropped, the failure shows no error toast.
                if (Util.isConnected())
                    showToast(R.string.error_connection, 100);
            }
        });
    }

    /**
     * Reads the orientation from the current resources; landscape disables page swiping via
     * mCanL2R, hides the action bar and pager, shows the player's own back button and turns off
     * the system bar tint, and portrait undoes each step; any other value changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_detail_video_layout.onOrientationLandscape();
            live_video_detail_video_layout.setTopBarShowBack(true);
            actionBar.setVisibility(View.GONE);
            view_pager.setVisibility(View.GONE);
            Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, false);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            live_video_detail_video_layout.onOrientationPortrait();
            live_video_detail_video_layout.setTopBarShowBack(false);
            actionBar.setVisibility(View.VISIBLE);
            view_pager.setVisibility(View.VISIBLE);
            Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);

        }
    }

    /**
     * The pager holds three pages, so swipes clamp to 0..2: left2Right at page 0 and right2Left at
     * page 2 do nothing.
     */
    @Override
    public void left2Right() {
        if (pagerPosition > 0) {
            view_pager.setCurrentItem(pagerPosition - 1);
        }

    }

    @Override
    public void right2Left() {
        if (pagerPosition < 2) {
            view_pager.setCurrentItem(pagerPosition + 1);
        }
    }

    /**
     * An empty URL changes neither the player nor the danmu; a real URL starts the video and then
     * asks for danmu.
     */
    @Override
    public void loadVideoUrl(String currentRateUrl) {
        if (!TextUtils.isEmpty(currentRateUrl)) {
            live_video_detail_video_layout.setVideoUrl(currentRateUrl);
            getDanmuData();
        }
    }

    /**
     * With a null bean the player loses offline caching and danmu, and isLive(null) then repeats
     * that in the live branch; only a non-live program requests barrage data by its id, with sign
     * used as both bundle_id and module_id.
     */
    public void getDanmuData() {
        if (bean == null) {
            live_video_detail_video_layout.setCanOffline(false);
            live_video_detail_video_layout.setDanmu(null);
        }
        if (isLive(bean)) {
            live_video_detail_video_layout.setDanmu(null);
            live_video_detail_video_layout.setCanOffline(false);
        } else {
            live_video_detail_video_layout.setCanOffline(true);
            String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_get_barrage") + "&bundle_id="
                    + sign + "&module_id=" + sign + "&content_id=" + bean.getId();
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    // Only a body shaped like a JSON array reaches the player; any other body, or
                    // a failed request, gives it "[]" so the danmu list is empty rather than
                    // unset.
                    if (json.startsWith("[") && json.endsWith("]")) {
                        live_video_detail_video_layout.setDanmu(json);
                    } else {
                        live_video_detail_video_layout.setDanmu("[]");
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String data) {
                    live_video_detail_video_layout.setDanmu("[]");
                }
            });
        }
    }

    /**
     * Only the orientation is requested here; the landscape layout is applied in
     * onConfigurationChanged.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * The "1" flag adds from_full_video to the share bundle, telling the share screen it was
     * opened from the full-screen player.
     */
    @Override
    public void share() {
        goShare("1");
    }

    @Override
    public void comment() {
    }

    /**
     * A non-empty live_shareCopy_prefix replaces the whole default title: prefix "Live" with
     * program "News" gives "Live News"; share_from and from_full_video are added only when their
     * values are non-empty.
     */
    private void goShare(String full_screen) {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", brief);
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", content_url);
        if (!TextUtils.isEmpty(full_screen)) {
            bundle.putString("from_full_video", full_screen);
        }
        Go2Util.goShareActivity(mContext, sign, bundle, sharemap);
    }

    /**
     * Lets the program page and the drama list switch streams through the same path as the channel
     * response, which also refreshes danmu.
     */
    @Override
    public void loadVideoHandler(String m3u8,
                                 ArrayList<VideoRateBean> list) {
        loadVideoUrl(live_video_detail_video_layout.getCurrentRateUrl(list, m3u8));
    }

    /**
     * program_name set here becomes the program part of later share titles.
     */
    @Override
    public void setProgramText(String content, String content2) {
        this.channel_name = content;
        this.program_name = content2;
        live_video_detail_video_layout.setProgramName(content + " " + content2);
    }

    @Override
    public void onDetach() {
        live_video_detail_video_layout.onDestroy();
        super.onDetach();
    }

    /**
     * In landscape, back only requests portrait; the fragment is left only from portrait.
     */
    @Override
    public void back() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    /**
     * Each page is created once and kept in an outer field, so repeated getItem calls return the
     * same instance: 1 is detail, 2 is chat, and 0 or any other position is the program list.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 1:
                    if (null == mLiveInteractiveDetailFragment) {
                        mLiveInteractiveDetailFragment = new LiveInteractiveDetailFragment(module_data, id_2, view_pager);
                    }
                    fragment = mLiveInteractiveDetailFragment;
                    break;
                case 2:
                    if (null == mLiveInteractiveChatFragment) {
                        mLiveInteractiveChatFragment = new LiveInteractiveChatFragment(module_data, id_2, null);
                    }
                    fragment = mLiveInteractiveChatFragment;
                    break;
                default:
                    if (null == mLiveInteractiveProgramFragment) {
                        // channel_name, day, nowPosition and isFirst are copied at creation; if
                        // this runs before the channel response, the page gets an empty channel
                        // name.
                        mLiveInteractiveProgramFragment = new LiveInteractiveProgramFragment(module_data, channel_name, id_2, day, nowPosition, isFirst, false);
                        // The program page receives this fragment as its LiveInteractiveListener,
                        // the route by which its callbacks reach the player.
                        mLiveInteractiveProgramFragment.setLiveInteractiveListener(LiveInteractiveVideoFragment.this);
                    }
                    fragment = mLiveInteractiveProgramFragment;
                    break;
            }
            return fragment;
        }

        /**
         * Must stay 3 to match the 0..2 bounds in left2Right and right2Left.
         */
        @Override
        public int getCount() {
            return 3;
        }

    }

    // Without a program bean the stream is treated as live
    public boolean isLive(LiveProgramBean bean) {
        // A program counts as live only when display and zhi_play are both "1"; display "1" with
        // zhi_play "0" is not live, so danmu is requested and offline caching is allowed.
        boolean is_live = true;
        if (null != bean) {
            is_live = "1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play());
        }
        return is_live;
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // Events with another sign are ignored; for "RefreshFaver", event.object must be a
        // LiveInteractiveProgramAdapter whose selected index is valid in its list.
        if (event != null && TextUtils.equals(sign, event.sign)) {
            super.onEventMainThread(event);
            if (TextUtils.equals(event.action, "RefreshFaver")) {
                currentAdapter = (LiveInteractiveProgramAdapter) event.object;
                ArrayList<LiveProgramBean> list = (ArrayList<LiveProgramBean>) currentAdapter.getListVideo();
                bean = (LiveProgramBean) currentAdapter.getListVideo().get(currentAdapter.getSeletedItem());
                // The drama adapter wraps the same list object, and its setSelectedItem sets bean
                // again, so both adapters and bean start out pointing at the same program.
                dramaAdapter = new LiveInteractiveProgramDramaAdapter(mContext, list);
                dramaAdapter.setSelectedItem(currentAdapter.getSeletedItem());
                live_video_detail_video_layout.setDramaAdapter(dramaAdapter);
            }
        }
    }

    @Override
    public void finish() {
    }

    @Override
    public void download() {
        // Downloads the m3u8 of the program held in bean.
        downloadVideo(bean.getM3u8());
    }

    // 下载视频缓存处理
    public void downloadVideo(String url) {
        if (downloadmanager == null) {
            downloadmanager = DownloadService.getDownloadManager(mContext);
        }
        String target = DownLoadUtil.getPath() + Util.md5(url) + "/";
        File fileDir = new File(target);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setDownloadUrl(url);
            downloadInfo.setAutoRename(true);
            downloadInfo.setFileName(bean.getTheme());
            downloadInfo.setFileSavePath(target);
            // Integer.parseInt throws NumberFormatException when id_2 is not a plain decimal int.
            downloadInfo.setVideo_id(Integer.parseInt(id_2));
            downloadInfo.setIndexpic(logo);
            downloadInfo.setCreate_time("" + System.currentTimeMillis());
            downloadInfo.setIs_audio("");
            downloadmanager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
        } else {
            CustomToast.showToast(mContext, "已在下载列表中", 0);
            Go2Util.goTo(mContext, Go2Util.join(sign, "MyCache", null), "", "", null);

        }
    }

    @Override
    public void sendDanmu(DanmuBean content) {
        // A null danmu opens login; the success listener is empty, so nothing is sent after
        // logging in.
        if (content == null) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(final Context mContext) {
                }
            });
        } else {
            // Posts to the selected program's id with the user's token; DanmuUtil.getDanmuMap
            // builds the form body, and both results are ignored.
            String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_barrage_create") + "&bundle_id=" + sign + "&module_id=" + sign + "&content_id=" + bean.getId() + "&access_token=" + Variable.SETTING_USER_TOKEN;
            mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    // 弹幕发送成功
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String data) {
                }
            }, DanmuUtil.getDanmuMap(content));

        }
    }

    /**
     * Backs the player's episode dialog with the same program list as the program page;
     * selectedItem is -1 until a selection is made.
     */
    public class LiveInteractiveProgramDramaAdapter extends BaseAdapter {

        private Context mContext;
        private List<LiveProgramBean> list;
        private int selectedItem = -1;
        private String selected_Id = "";

        public LiveInteractiveProgramDramaAdapter(Context mContext, List<LiveProgramBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Also writes the outer fragment's bean, so a new selection changes the program that
         * danmu, download and next read.
         */
        public void setSelectedItem(int position) {
            this.selectedItem = position;
            bean = list.get(position);
            notifyDataSetChanged();
        }

        public List<LiveProgramBean> getListVideo() {
            return list;
        }

        /**
         * A row is grey when its display is "0" or compareTime returns true for its start time
         * against now; otherwise the selected row is green and the rest are white, and every icon
         * shows the channel logo.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(com.zenbefen.android.factory.R.layout.live_interactive_program_list_drama_item, null);
            }
            // This local bean hides the outer field; the click handler below uses the row's
            // program.
            final LiveProgramBean bean = list.get(position);
            ImageView dramaIcon = (ImageView) ViewHolder.getView(convertView, R.id.live_drama_video_icon);
            TextView dramaTitle = (TextView) ViewHolder.getView(convertView, R.id.live_drama_video_title);
            TextView dramaTime = (TextView) ViewHolder.getView(convertView, R.id.live_drama_video_time);
            dramaTitle.setText(bean.getTheme());
            dramaTime.setText(bean.getStime());
            dramaTitle.setTextColor(Color.WHITE);
            dramaTime.setTextColor(Color.WHITE);
            ImageLoaderUtil.loadingImg(mContext, logo, dramaIcon, ImageLoaderUtil.loading_50, Util.toDip(100),
                    Util.toDip(60));
            // Date and start time are joined with a space so the "yyyy-MM-dd HH:mm" parse sees one
            // value such as "2000-01-01 08:30".
            final String time = bean.getDates() + " " + bean.getStart_time();
            if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
                dramaTitle.setTextColor(Color.LTGRAY);
                dramaTime.setTextColor(Color.LTGRAY);
            } else {
                if (selectedItem == position || TextUtils.equals(selected_Id, bean.getId())) {
                    dramaTitle.setTextColor(Color.parseColor("#FF148F50"));
                    dramaTime.setTextColor(Color.parseColor("#FF148F50"));
                } else {
                    dramaTitle.setTextColor(Color.parseColor("#FFFFFF"));
                    dramaTime.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only a row that is not grey and not already selected switches programs; any
                    // click closes the dialog.
                    if (!("0".equals(bean.getDisplay())) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm") && selectedItem != position && !TextUtils.equals(selected_Id, bean.getId())) {
                        setProgramText(channel_name, bean.getTheme());
                        // Must come before loadVideoHandler: it sets the outer bean to the clicked
                        // program, and the danmu request that follows reads that bean.
                        dramaAdapter.setSelectedItem(position);
                        currentAdapter.setSelectedItem(position);
                        loadVideoHandler(bean.getM3u8(), bean.getChannel_stream());
                        live_video_detail_video_layout.hideDramaDialog();
                    } else {
                        live_video_detail_video_layout.hideDramaDialog();
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Same title and picture rules as goShare, plus the picture list and the share map wrapped in
     * a SerializableMap, since a plain Map cannot go into the bundle; it opens the PictureEdit
     * page instead of the share screen.
     */
    @Override
    public void newShare(ArrayList<String> pics) {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", brief);
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", content_url);
        bundle.putSerializable("pictures", pics);
        SerializableMap map = new SerializableMap();
        map.setMap(sharemap);
        bundle.putSerializable("share_map", map);

        Go2Util.startDetailActivity(mContext, sign, "PictureEdit", null, bundle);
    }

    /**
     * With 5 programs and item 3 selected, item 4 is selected and played; at item 4 a toast is
     * shown instead, and an empty list does nothing.
     */
    @Override
    public void next() {
        if (currentAdapter.getCount() != 0) {
            int selected = currentAdapter.getSeletedItem();
            if (selected < currentAdapter.getCount() - 1) {
                currentAdapter.setSelectedItem((selected + 1));
                // dramaAdapter.setSelectedItem updates bean, so it must run before
                // loadVideoHandler reads bean's m3u8 and stream list.
                dramaAdapter.setSelectedItem((selected + 1));
                loadVideoHandler(bean.getM3u8(), bean.getChannel_stream());
            } else {
                CustomToast.showToast(mContext, "已经是最后一集", 100);
            }
        }
    }

}
