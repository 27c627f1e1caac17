/*
 * Shows a column's audio episodes in a paged list, with an optional header (cover image and brief)
 * and a bottom control bar that drives a separate audio service. The list loader fetches pages by
 * column id and offset and caches the first page. On a network refresh it either starts the first
 * episode or, if the service is already playing, restores the control bar from stored state. Play,
 * pause and resume go through an in-fragment Handler that sends state intents to the service. The
 * service answers with package-scoped completion, progress and state broadcasts, which update the
 * shared play string, the seek bar and the time labels.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.VodStyle7AudioAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodstyle7.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataLoadListener so the list layout routes both pull-to-refresh and load-more through
 * onLoadMore.
 */
public class ModVodStyle7AudioDetails2Fragment extends BaseSimpleFragment implements DataLoadListener {
    private VodStyle7AudioAdapter mAdapter;
    /**
     * Column id: used as column_id in list URLs, in the share link and in the outLink every
     * service intent carries. It stays empty when the no-argument constructor is used.
     */
    private String id_2 = "";
    private VodBean mbean;
    private ListViewLayout mListViewLayout;
    private ImageView vod_detail_topview_indeximage;
    private ExpandableTextView vod_detail_topview_brief;
    private LinearLayout vod_detail_topview_markerlayout;
    private TextView vod_detail__list_header_mark;
    private TextView vod_detail__list_header_text;
    private LinearLayout controlLayout;
    private ImageView pauseBtn, nextBtn;
    private TextView curTime, endTime;
    private NoDragSeekBar seekBar;
    /**
     * Textual playback state shared by clicks, handler messages and receivers: "play", "playing",
     * "pause", or whatever the state broadcast delivers, such as "stop". It is empty before
     * anything was chosen. It is persisted as audio_play_state after each handler message.
     */
    private String play;
    private Animation anim_bottom_in;
    private PlayCompletionBroadCastReceiver playreceiver;
    private MyProgressBroadCastReceiver progressreceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private LinearLayout video_extra_layout;
    private CloudStatisticsShareBean statisticsShareBean;
    /**
     * Last playback position in milliseconds from the progress broadcast; onStop reports it in
     * whole seconds.
     */
    private long audioTime;
    /**
     * 0 until the first onStop sets it to -1, which makes onStart resend the page statistics when
     * the fragment comes back.
     */
    private int videoState = 0;
    private boolean showColumnDetailTopView;

    public ModVodStyle7AudioDetails2Fragment() {

    }

    /**
     * share, getHeaderView, playAudio and saveSharePre all read mbean, so they depend on it being
     * supplied here; the statistics bean is derived from it once.
     */
    public ModVodStyle7AudioDetails2Fragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id_2 = id;
        this.mbean = bean;
        statisticsShareBean = VodUtil.getCloudBean(mbean);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built only once and cached in mContentView; later calls just detach it and
        // return it again.
        if (mContentView == null) {
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.vod7_detail_audio_layout, null);
            assignViews();
            // Default "1" means the header is shown unless the module config turns it off.
            showColumnDetailTopView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showColumnDetailTopView", "1"));
            anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
            mListViewLayout.getListView().init(0, Util.toDip(40));
            mListViewLayout.setEmptyText(Util.getString(R.string.no_data));
            mListViewLayout.setListLoadCall(this);
            if (showColumnDetailTopView) {
                mListViewLayout.setHeaderView(getHeaderView());
            }
            mAdapter = new VodStyle7AudioAdapter(mContext, module_data, mbean != null ? mbean.getName() : "");
            mListViewLayout.setAdapter(mAdapter);
            // The adapter must be set before firstLoad, because onLoadMore does nothing while
            // mAdapter is null.
            mListViewLayout.firstLoad();
            //发送统计
            VodUtil.vodPageFinished(mContext, statisticsShareBean);
            setListener();
            // Restores the state saved by the Handler, so the pause button and the refresh path
            // know whether an earlier session was playing or paused.
            play = mSharedPreferenceService.get("audio_play_state", "");

            // 点播音频是否显示音频悬浮窗,为true时显示
            FloatViewUtil.OPENSHOWQUICKENTRY = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/canShowQuickEntry", "0"));
            // the player screen's mini player goes: this screen's quick entry takes its place
            Variable.OPENSHOWQUICKENTRY = "0";
            mContext.stopService(new Intent(mContext, FloatWindowService2.class));
        }
        // A cached view may still be attached to its previous container, and adding a child that
        // already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The string must match FloatWindowService's fully qualified class name for the
        // running-service check to find it; the stop is posted 100 ms later on the app handler.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }

    @Override
    protected void initActionBar() {
        // Title falls back to empty when no bean was given.
        actionBar.setTitle(mbean != null ? mbean.getName() : "");
        actionBar.setBackView(R.drawable.nav_back_selector);
        // The module's own value wins; otherwise the global config, then white.
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.setDividerColor(ConfigureUtils.getMultiColor(module_data, "attrs/navbarDividerColor", "#333333"));

        // The share icon appears only when isOpenShare is exactly "1". It is added with menu id 3,
        // which onMenuClick matches.
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", ""))) {
            int pading = Util.toDip(12);
            ImageView menuView = new ImageView(mContext);
            menuView.setPadding(pading, pading, pading, pading);
            ThemeUtil.setImageResource(mContext, menuView, R.drawable.vod_style7_icon_cloumn_share);
            actionBar.addMenu(3, menuView, false);
        }
    }

    private void assignViews() {
        mListViewLayout = (ListViewLayout) mContentView.findViewById(R.id.vod_detail_audio_list);
        controlLayout = (LinearLayout) mContentView.findViewById(R.id.control_layout);
        pauseBtn = (ImageView) mContentView.findViewById(R.id.pause_btn);
        nextBtn = (ImageView) mContentView.findViewById(R.id.next_btn);
        curTime = (TextView) mContentView.findViewById(R.id.cur_time);
        seekBar = (NoDragSeekBar) mContentView.findViewById(R.id.seek_bar);
        endTime = (TextView) mContentView.findViewById(R.id.end_time);

        video_extra_layout = (LinearLayout) mContentView.findViewById(R.id.video_extra_layout);
        Util.setVisibility(video_extra_layout, View.GONE);

        // Fixed, fully opaque dark grey (ARGB alpha ff).
        controlLayout.setBackgroundColor(0xff434343);
        VideoPlayerUtil.setSeekBarBg(seekBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册EventBus事件
        EventUtil.getInstance().register(this);
        // Receivers stay registered while stopped and are unregistered in onDestroy. A second
        // onStart on the same instance first unregisters the receivers from the previous start.
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
        }
        if (progressreceiver != null) {
            mContext.unregisterReceiver(progressreceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        playreceiver = new PlayCompletionBroadCastReceiver();
        // Actions are the package name plus a suffix, so the service must broadcast exactly these
        // strings; for package p the completion action is "p.complete".
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
        mContext.registerReceiver(playreceiver, filter);

        progressreceiver = new MyProgressBroadCastReceiver();
        IntentFilter filter1 = new IntentFilter(mContext.getPackageName() + ".progress");
        mContext.registerReceiver(progressreceiver, filter1);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(mContext.getPackageName() + ".media.state");
        mContext.registerReceiver(stateReceiver, filter2);
        // videoState is -1 only after an onStop, so the page statistic is resent on return but not
        // on the first start, which getContentView already reported.
        if (videoState == -1) {
            if (statisticsShareBean != null)
                VodUtil.vodPageFinished(mContext, statisticsShareBean);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        videoState = -1;
        // Integer division turns milliseconds into seconds, e.g. 95,400 ms is sent as "95".
        VodUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(audioTime / 1000));
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (3 == mid) {
            // Id 3 is the share icon added in initActionBar.
            share();
        }
    }

    public void share() {
        String content_url=mbean.getContent_url();
        Bundle bundle = new Bundle();
        String shareUrl;
        // Order of preference: a configured default share link, then the item's content_url with
        // routing parameters, then the global default URL. A content_url that already has a query
        // string gets "&..." appended; otherwise "?..." starts one.
        if(TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!TextUtils.isEmpty(content_url)) {
                if (content_url.contains("?")) {
                    shareUrl = content_url + "&_hgOutLink=vod/NewsDetail&id=" + id_2;
                } else {
                    shareUrl = content_url + "?_hgOutLink=vod/NewsDetail&id=" + id_2;
                }
            } else {
                shareUrl = Variable.SHARE_URL_DEFAULT;
            }
        }else{
            shareUrl = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id="+id_2;
        }
        bundle.putString("content", mbean.getBrief());
        bundle.putString("pic_url", mbean.getIndexpic());
        bundle.putString("title", mbean.getName());
        bundle.putString("content_url", shareUrl);
        // The statistics bean rides along so the share screen can report against the same content.
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);

        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void onDestroy() {
        // Receivers registered in onStart stay alive across onStop and are released only here.
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
        }
        if (progressreceiver != null) {
            mContext.unregisterReceiver(progressreceiver);
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        // Warns the user that audio keeps playing over a non-Wi-Fi connection after leaving the
        // page.
        if (!Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
        // 注销EventBus事件
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.vod7_detail_list_header, null);
        vod_detail_topview_indeximage = (ImageView) headView.findViewById(R.id.vod_detail_topview_indeximage);
        vod_detail_topview_brief = (ExpandableTextView) headView.findViewById(R.id.vod_detail_topview_brief);
        vod_detail_topview_markerlayout = (LinearLayout) headView.findViewById(R.id.vod_detail_topview_markerlayout);
        vod_detail__list_header_mark = (TextView) headView.findViewById(R.id.vod_detail__list_header_mark);
        vod_detail__list_header_text = (TextView) headView.findViewById(R.id.vod_detail__list_header_text);

        // Rounded badge background: eight radii are x/y pairs for the four corners, all 2 dp here.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int r = Util.toDip(2);
        mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        vod_detail__list_header_mark.setBackgroundDrawable(mark_bg);

        // The marker row is hidden even though its badge is styled above.
        Util.setVisibility(vod_detail_topview_markerlayout, View.GONE);
        // Cover is loaded at 110 × 80 dp.
        ImageLoaderUtil.loadingImg(mContext, mbean.getIndexpic(), vod_detail_topview_indeximage, Util.toDip(110), Util.toDip(80));
        vod_detail_topview_brief.setText(Util.getString(R.string.vod_introduce) + ": " + mbean.getBrief());
        return headView;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (mAdapter != null) {
            // A refresh starts at offset 0. Paging continues from the current item count: with 20
            // items loaded the next request asks for offset=20, with count=Variable.DEFAULT_COUNT.
            int offset = 0;
            if (!isRefresh) {
                offset = mAdapter.getSize();
            }
            final String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + id_2 + "&offset=" + offset;
            // The cache is read only for a refresh of an empty list, so a saved first page appears
            // at once before the network answer. It is keyed by the full URL, which for a refresh
            // always has offset 0.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean dbbean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbbean != null) {
                    ArrayList<VodBean> newItems = VodJsonParse.getVodDetailList(dbbean.getData());
                    mAdapter.clearData();
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                    xListLayout.setRefreshTime(dbbean.getSave_time());
                    mAdapter.appendData(newItems);
                    xListLayout.showData(false);
                }
            }
            // When the layout reports local mode, only the cache above is used and no request is
            // made.
            if (!xListLayout.isLocal()) {
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String t) {
                        // Invalid responses still end the refresh indicator on a refresh; a failed
                        // page load is dropped silently.
                        if (!ValidateHelper.isValidData(mActivity, t)) {
                            if (isRefresh) {
                                xListLayout.showData(true);
                            }
                            return;
                        }
                        // Only refreshed first pages are saved, matching the cache lookup above.
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, t, url);
                        }
                        // A parse failure is treated like an empty page.
                        ArrayList<VodBean> newItems = null;
                        try {
                            newItems = VodJsonParse.getVodDetailList(t);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                        if (newItems == null) {
                            newItems = new ArrayList<>();
                        }
                        // An empty refresh just shows the empty state; an empty page load tells
                        // the user there is no more data.
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                mAdapter.clearData();
                                xListLayout.updateRefreshTime();
                                // If the service is idle, the first episode starts automatically;
                                // otherwise nothing restarts and the bar is rebuilt from the saved
                                // play state.
                                if (!AudioService.playing) {
                                    playAudio(newItems.get(0));
                                } else {
                                    if (TextUtils.equals("play", play) || TextUtils.equals("playing", play)) {
                                        ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                                    } else if (TextUtils.equals("pause", play)) {
                                        ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                                    }
                                    // Saved position is restored only when paused; while playing,
                                    // progress broadcasts refresh the bar. Example: position
                                    // 30,000 and total 120,000 give progress 25.
                                    if (!TextUtils.isEmpty(play) && TextUtils.equals(play, "pause")) {
                                        long position = mSharedPreferenceService.get("vod_play_currentpos", (long) 0);
                                        long total = mSharedPreferenceService.get("vod_play_totalpos", (long) 0);
                                        if (total > 0) {
                                            // Multiplying in long before the int cast keeps large
                                            // millisecond values from overflowing.
                                            int progress = (int) ((position * 100) / total);
                                            seekBar.setProgress(progress);
                                            seekBar.invalidate();
                                            String time = Util.generateTime(position);
                                            curTime.setText(time);
                                            endTime.setText(Util.generateTime(total));
                                        }
                                    }
                                    Util.setVisibility(controlLayout, View.VISIBLE);
                                    Util.startAnimation(controlLayout, anim_bottom_in);
                                }
                            }
                            mAdapter.appendData(newItems);
                        }
                        xListLayout.showData(true);
                        // A full page (at least DEFAULT_COUNT items) enables pull-to-load; a
                        // shorter one means the end of the column.
                        if (newItems.size() >= Variable.DEFAULT_COUNT) {
                            xListLayout.setPullLoadEnable(true);
                        } else {
                            xListLayout.setPullLoadEnable(false);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // Failures still end the refresh or loading indicator.
                        xListLayout.showData(true);
                    }
                });
            }
        }
    }

    /************************************************************************************************
     * 事件监听
     ******************************************************************************************/
    private void setListener() {
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // play/playing sends message 2 (pause), pause sends message 1 (resume). Any other
                // state, including empty, null or "stop", asks the user to choose a program first.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(2);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(1);
                } else {
                    showToast(Util.getString(R.string.vod_select_program), 0);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The service receives the seek bar's progress value, the same percentage-style
                // value the progress receiver sets.
                Intent it = new Intent(mContext.getPackageName() + ".seekBar");
                it.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(it);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag switches the button to the pause icon and the state to "play",
                // because the seek is expected to leave the service playing.
                if (fromUser && !TextUtils.equals(play, "play")) {
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    play = "play";
                }
            }
        });
    }

    /**
     * @param bean 点播对象
     */
    protected void playAudio(final VodBean bean) {
        // After 100 ms the bar is shown and animated in, but only if it is still gone, so repeated
        // plays do not replay the animation.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (controlLayout.getVisibility() == View.GONE) {
                    Util.setVisibility(controlLayout, View.VISIBLE);
                    Util.startAnimation(controlLayout, anim_bottom_in);
                }
            }
        }, 100);
        // Recorded even when playback is not restarted; saveSharePre reads it.
        nowbean = bean;
        String oldurl = mSharedPreferenceService.get("vod_play_url", "");
        AudioSharedPreference audioSharedPreference = AudioSharedPreference.getInstance(BaseApplication.getInstance());
        // The audio preference store is cleared on every selection, including re-selecting the
        // current item.
        audioSharedPreference.clear();
        String newurl = bean.getVideo();
        // Choosing the item whose URL is already stored does not restart it while the service is
        // playing. The metadata is written before loadVideoHandler, so the service can read it
        // when it starts.
        if (!TextUtils.equals(oldurl, newurl) || !AudioService.playing) {
            mSharedPreferenceService.put("vod_play_name", mbean.getName());
            mSharedPreferenceService.put("vod_play_program", bean.getTitle());
            mSharedPreferenceService.put("vod_play_logo", mbean.getIndexpic());
            mSharedPreferenceService.put("vod_play_id", bean.getId());
            mSharedPreferenceService.put("vod_play_url", newurl);
            loadVideoHandler(newurl);
            saveSharePre();
        }

    }

    private void loadVideoHandler(String url) {
        // Without a connection only a toast is shown, and an empty URL sends nothing. In both
        // cases the metadata written by playAudio remains stored.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else if (!TextUtils.isEmpty(url)) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Intent intent = null;
            switch (msg.what) {
                case 0:
                    // MODE is set only when new playback starts; resume and pause leave it
                    // untouched.
                    AudioService.MODE = "vod";
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", "" + msg.obj);
                    Map<String, String> args = new HashMap<>();
                    args.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "ModVodStyle7AudioDetails2", args));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    play = "play";
                    break;
                case 1:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    Map<String, String> args2 = new HashMap<>();
                    args2.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "ModVodStyle7AudioDetails2", args2));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
                    play = "playing";
                    break;
                case 2:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    Map<String, String> args3 = new HashMap<>();
                    args3.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "ModVodStyle7AudioDetails2", args3));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
                    play = "pause";
                    break;
            }
            // 将播放/暂停的状态保存到SharedPreference中
            mSharedPreferenceService.put("audio_play_state", play);
            super.handleMessage(msg);
            // Redrawing the rows lets them reflect the new playback state.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        ;
    };
    /**
     * The item most recently chosen through playAudio.
     */
    VodBean nowbean;

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only events carrying this fragment's sign are handled, so play actions from other module
        // instances are ignored.
        if (event != null && TextUtils.equals(sign, event.sign)) {
            if (TextUtils.equals(event.action, VodStyle7AudioAdapter.PLAY_ACTION)) {
                VodBean cur_bean = (VodBean) event.object;
                playAudio(cur_bean);
            }
        }
    }

    private void saveSharePre() {
        if (nowbean != null) {
            // Stores the chosen item together with the whole loaded list and the column cover for
            // the floating window.
            FloatViewUtil.saveMusic2DBTask(mContext, nowbean, mAdapter.getItems(),
                    mbean.getIndexpic(), false);
        }
    }

    /************************************************************************************************
     * 播放完成广播接收
     ******************************************************************************************/
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Playback wraps around: with 5 items and position 4, 4 + 1 >= 5 selects item 0;
            // position 2 selects item 3.
            if (mAdapter.getPosition() + 1 >= mAdapter.getCount()) {
                playAudio((VodBean) mAdapter.getItem(0));
            } else {
                playAudio((VodBean) mAdapter.getItem(mAdapter.getPosition() + 1));
            }
        }

    }

    /************************************************************************************************
     * 进度条广播接收
     ******************************************************************************************/
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stored even when total is 0, so onStop reports the latest position.
            audioTime = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);

            // Skipping a zero total avoids division by zero before the duration is known.
            if (total > 0) {
                int progress = (int) ((audioTime * 100) / total);
                seekBar.setProgress(progress);
                seekBar.invalidate();
                String time = Util.generateTime(audioTime);
                curTime.setText(time);
                endTime.setText(Util.generateTime(total));
            }
        }

    }

    /************************************************************************************************
     * 播放状态的广播
     ******************************************************************************************/
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The state always overwrites play. pause and stop show the play icon, playing shows
            // the pause icon, and any other value leaves the icon as it is.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_play);
            }
        }

    }

    /************************************************************************************************
     * 电话广播
     ******************************************************************************************/
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The state becomes "pause", so the next button press sends the resume message.
            ThemeUtil.setImageResource(mContext, pauseBtn, R.drawable.video_player_pause);
            play = "pause";
        }

    }
}
