/*
 * Shows a live audio channel screen: a top area with a play/pause button, program name and seek
 * bar over a three-page pager holding the channel's program list, detail and chat fragments. On
 * first build it fetches the channel details by id, fills the title and share fields, and starts
 * playback through AudioService unless that channel is already the one stored as playing. Play,
 * resume and pause all go through the handler, which sends a "state" intent to AudioService and
 * keeps the play field in step with the button icon. Broadcasts from the player (progress, state,
 * telephone) update the seek bar and icon, and the program page calls back through
 * LiveInteractiveListener to start a stream or set the program name.
 */
package com.zenbefen.android.factory.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.live.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveInteractiveAudioFragment extends BaseSimpleFragment implements LiveInteractiveListener {
	private String id = "";

	/**
	 * Stored play position read from preferences in onResume (-1 if none) and handed to the
	 * program page when it is first created.
	 */
	private int nowPosition = 0;
	private int day = 0;
	/**
	 * Set true when a new channel's stream is started; like day and nowPosition, only its value at
	 * the program page's creation reaches that page.
	 */
	private boolean isFirst = true;
	private String channel_name = "";
	private String program_name = "";
	private String content_url = "";
	/**
	 * Index of the pager page in view, kept in 0..2 to match getCount; the start value comes from
	 * the "attrs/defaultpager" setting, default 1.
	 */
	private int pagerPosition = 1;
	/**
	 * Last known player state as a string ("play", "playing", "pause", "stop" or empty); it
	 * decides what a tap on the play button does.
	 */
	private String play;
	private String logo = "";
	private String brief;
	private String live_shareImage_isLogo;
	/**
	 * Message codes for the handler: start a new url, resume, and pause.
	 */
	private static final int STATE_PLAY = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSE = 2;

	@InjectByName
	private TextView indicator,program_name_tv;	

	@InjectByName
	private ViewPager view_pager;

	@InjectByName
	private ImageView top_bg,play_pause_btn;

	@InjectByName
	private RelativeLayout control_layout,root_layout,top_layout;

	@InjectByName
	private SeekBar seekbar;

	private TelephoneBroadcastReceiver telReceiver;
	private MediaStateBroadcastReceiver stateReceiver;
	private MyProgressBroadCastReceiver receiver;

	private LiveInteractiveChatFragment mLiveInteractiveChatFragment;
	private LiveInteractiveProgramFragment mLiveInteractiveProgramFragment;
	private LiveInteractiveDetailFragment mLiveInteractiveDetailFragment;
	private Map<String, String> sharemap;

	private Animation anim_top_in, anim_top_out;

	/**
	 * The id is the channel id used in the detail request, in the "live_play_id" preference and by
	 * every page.
	 */
	public LiveInteractiveAudioFragment(String id) {
		this.id = id;
	}

	/** As the system makes it again, after the process was killed: the channel id is in its arguments. */
	public LiveInteractiveAudioFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pages hold this screen's live views, so a screen made again makes its pages anew.
		super.onCreate(null);
		// The argument wins when present; without it the id passed to the constructor stays.
		id = bundle.getString("id", id);
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// The view is built once and reused, so the fetch, receivers and listeners below are set
		// up only the first time.
		if (mContentView == null) {
			mContentView = (RelativeLayout) mLayoutInflater.inflate(
					R.layout.live_audio_interactive, null);
			Injection.init(this, mContentView);
			pagerPosition= ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/defaultpager","1"));
			live_shareImage_isLogo=ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo","");
			// A dark overlay with a guide image is shown until the user first touches it; the
			// touch stores the flag so it never shows again.
			if(mSharedPreferenceService.get("live_interactive_is_first_open", true)) {
				final RelativeLayout guide_layout = new RelativeLayout(mContext);
				guide_layout.setBackgroundColor(Color.parseColor("#000000"));
				// Alpha 230 of 255 keeps the black overlay nearly opaque.
				guide_layout.getBackground().setAlpha(230);
				ImageView img = new ImageView(mContext);
				ThemeUtil.setImageResource(mContext,img, R.drawable.live_interactive_guide_icon);
				// Image height is a fixed fraction of screen width: at 720 px wide it is 168 px
				// tall.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int)(Variable.WIDTH*0.234375));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				guide_layout.addView(img,params);
				guide_layout.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
				root_layout.addView(guide_layout);
				guide_layout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mSharedPreferenceService.put("live_interactive_is_first_open", false);
						root_layout.removeView(guide_layout);
						// Returning false does not consume the touch, so views beneath still
						// receive it.
						return false;
					}
				});
			}
			getChannelData();
			initView();
			initReceiver();
			setListeners();
		}
		// A view can have only one parent, so the cached view is removed from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	/**
	 * Each action is the app's package name plus a suffix, so only broadcasts built the same way
	 * arrive here; all three are unregistered in onDetach.
	 */
	private void initReceiver() {
		receiver = new MyProgressBroadCastReceiver();
		mContext.registerReceiver(receiver,new IntentFilter(mContext.getPackageName() + ".progress"));

		stateReceiver = new MediaStateBroadcastReceiver();
		mContext.registerReceiver(stateReceiver,new IntentFilter(mContext.getPackageName() + ".media.state"));
		
		telReceiver = new TelephoneBroadcastReceiver();
		mContext.registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
	}

	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	@Override
	protected void initActionBar() {
		actionBar.setBackView(R.drawable.nav_back_selector);
		actionBar.hideDivider();
		actionBar.setTitleColor(Color.WHITE);
		actionBar.setBackgroundColor(Color.TRANSPARENT);
		if(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare","0"),true)){
			// Menu id 3 is the share button, dispatched to share() in onMenuClick.
			actionBar.addMenu(3,R.drawable.photo_share_selector);
		}
	}

	@Override
	public void onMenuClick(int id, View view) {
		switch (id) {
		case HogeActionBar.BACK:
			goBack();
			break;
		case 3:
			share();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		day = mSharedPreferenceService.get("live_play_zone", 0);
		nowPosition = mSharedPreferenceService.get("live_play_position", -1);
		// The saved state reflects what the service last reported, which may have changed while
		// this screen was away.
		play = mSharedPreferenceService.get("audio_play_state", "");
		
		if("play".equals(play) || "playing".equals(play)){
			ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_on);
		}else if("pause".equals(play)){
			ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_off);
		}else{
			ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_off);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Warns that audio keeps playing over a non-Wi-Fi connection after the screen is left.
		if(receiver != null){
			mContext.unregisterReceiver(receiver);
		}
		if(telReceiver != null){
			mContext.unregisterReceiver(telReceiver);
		}
		if(stateReceiver != null){
			mContext.unregisterReceiver(stateReceiver);
		}
		if(!Util.isWifiActive(mContext) && AudioService.playing){
			showToast(mContext.getString(R.string.audio_playing_tip),100);
		}
	}

	private void initView(){
		anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.abc_fade_in);
		anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.abc_fade_out);
		StringBuilder sb = new StringBuilder();
		// Builds three dots with the one at index 1 highlighted, the same markup onPageSelected
		// rebuilds for the selected page.
		for (int i = 0; i < 3; i++) {
			sb.append("<font color='" + (1 == i ? "#2f8dd4" : "#ffffff") + "'+>● </font>");
		}
		indicator.setText(Html.fromHtml(sb.toString()));
		
		// The top area starts expanded, before the pager is moved to the configured page.
		setTopLayout(0);
		view_pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		view_pager.setCurrentItem(pagerPosition);
	}
	
	/**
	 * pos 0 shows the tall top area with controls; any other value collapses it and hides the
	 * controls. At 720 px wide the heights are 450 px and 142 px.
	 */
	private void setTopLayout(int pos){
		if(pos == 0){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int)(Variable.WIDTH*0.625));
			top_layout.setLayoutParams(params);
			control_layout.setVisibility(View.VISIBLE);
			control_layout.startAnimation(anim_top_in);
		}else{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int)(Variable.WIDTH*0.198));
			top_layout.setLayoutParams(params);
			control_layout.setVisibility(View.GONE);
			control_layout.startAnimation(anim_top_out);
		}
	}
	private void setListeners(){
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pagerPosition = position;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 3; i++) {
					sb.append("<font color='" + (position == i ? "#2f8dd4" : "#ffffff") + "'+>● </font>");
				}
				indicator.setText(Html.fromHtml(sb.toString()));
				// Only the chat page (index 2) collapses the top area, leaving more room for it.
				if(position == 2){
					setTopLayout(1);
				}else{
					setTopLayout(0);
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		play_pause_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playing states pause and a paused state resumes; with no state yet nothing has
				// been started, so the user is asked to pick a program.
				if("play".equals(play) || "playing".equals(play)){
					handler.sendEmptyMessage(STATE_PAUSE);
				}else if("pause".equals(play)){
					handler.sendEmptyMessage(STATE_PLAYING);
				}else{
					showToast("请选择要播放的节目",0);
				}
			}
		});
	}
	/**
	 * Runs on the main thread, so the icon and play field change together with each command to the
	 * service.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_PLAY:
				// Records which channel is playing; getChannelData compares against this to skip
				// restarting the same channel.
				mSharedPreferenceService.put("live_play_id", id);
				AudioService.MODE = "live";
				Intent intent = new Intent(mContext,AudioService.class);
				intent.putExtra("state", "play");
				intent.putExtra("url", msg.obj+"");
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("id", id);
				// The outLink lets the service point back to this screen for the same channel id.
				intent.putExtra("outLink", Go2Util.join(sign, "LiveInteractive", map3));
				mContext.startService(intent);
				ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_on);
				play = "play";
				break;
			case STATE_PLAYING:
				intent = new Intent(mContext,AudioService.class);
				intent.putExtra("state", "playing");
				mContext.startService(intent);
				ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_on);
				play = "playing";
				break;
			case STATE_PAUSE:
				intent = new Intent(mContext,AudioService.class);
				intent.putExtra("state", "pause");
				mContext.startService(intent);
				ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_off);
				play = "pause";
				break;
			}
			super.handleMessage(msg);
		}

	};
	@Override
	public void setProgramText(String channel_name, String name) {
		this.channel_name = channel_name;
		this.program_name = name;
		program_name_tv.setText(name);
		mSharedPreferenceService.put("live_play_program", channel_name);
		mSharedPreferenceService.put("live_play_name", name);
	}

	@Override
	public void loadVideoHandler(String path,
			ArrayList<VideoRateBean> channel_stream) {
		if(!Util.isConnected()){
			showToast(R.string.no_connection,100);
		}else{
			if(!TextUtils.isEmpty(path)){
				Message msg = new Message();
				msg.what = STATE_PLAY;
				msg.obj = path;
				handler.sendMessage(msg);
			}
		}
	}
	private void getChannelData(){
		if(!Util.isConnected()){
			showToast(R.string.no_connection,100);
		}else if(!TextUtils.isEmpty(id)){
			// The channel id is appended to the configured "channel_detail" url.
			String url = ConfigureUtils.getUrl(api_data, "channel_detail")+"&channel_id="+id;

			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					if(!Util.isEmpty(response)){
						try {
							// Only the first parsed channel is used; any failure while parsing or
							// reading it leaves the fields unchanged and shows nothing.
							LiveChannelBean bean = (LiveChannelBean) LiveJsonParse.getChannelData(response).get(0);
							channel_name = bean.getName();
							sharemap = bean.getShareMap();
							logo = bean.getLogo_square();
							brief = bean.getBrief();
							content_url = bean.getContent_url();
							actionBar.setTitle(bean.getName());
							// For example, if "live_play_id" already equals this id, the stream
							// keeps playing untouched and only the title and share fields refresh.
							if(!id.equals(mSharedPreferenceService.get("live_play_id", ""))){
								isFirst = true;
								loadVideoHandler(bean.getM3u8(),null);
								setProgramText(channel_name, bean.getCur_program_name());
								day = 0;
							}
						} catch (Exception e) {
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					// Offline failures get no toast here, as the missing connection is reported
					// elsewhere.
					if(Util.isConnected()){
						showToast(R.string.error_connection,100);
					}
				}
			});
		}
	}
	public void share(){
		String live_shareCopy_prefix=ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix","");
		String live_shareCopy_suffix=ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix","");
		// With a configured prefix the title becomes the prefix, a space and the program name,
		// replacing the default text.
		String title="直播分享: "+program_name+" 正在热播";
		if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
			title=live_shareCopy_prefix+" "+program_name;
		}
		Bundle bundle = new Bundle();
		bundle.putString("content", brief);
		// The logo is sent as the share picture unless "live_shareImage_isLogo" is "1".
		if(!TextUtils.equals("1", live_shareImage_isLogo)){
			bundle.putString("pic_url", logo);
		}
		bundle.putString("module", "common");
		if(!TextUtils.isEmpty(live_shareCopy_suffix)){
			bundle.putString("share_from", live_shareCopy_suffix);
		}
		bundle.putString("title", title);
		bundle.putString("content_url", content_url);
		Go2Util.goShareActivity(mContext, sign, bundle,
				sharemap);
	}
	@Override
	public void left2Right() {
		// Swipe callbacks from the pages move one page left or right, stopping at page 0 and page
		// 2.
		if(pagerPosition>0){
			view_pager.setCurrentItem(pagerPosition-1);
		}
	}
	@Override
	public void right2Left() {
		if(pagerPosition<2){
			view_pager.setCurrentItem(pagerPosition+1);
		}
	}
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Pages are 0 program list, 1 detail, 2 chat; each is made once and kept in a field, so
		 * later calls return the same instance.
		 */
		@Override
		public Fragment getItem(int index) {
			Fragment fragment;
			switch (index) {
			case 1:
				if (mLiveInteractiveDetailFragment == null) {
					mLiveInteractiveDetailFragment = new LiveInteractiveDetailFragment(module_data,id,view_pager);
				}
				fragment = mLiveInteractiveDetailFragment;
				break;
			case 2:
				if (mLiveInteractiveChatFragment == null) {
					mLiveInteractiveChatFragment = new LiveInteractiveChatFragment(module_data,id,top_bg);
				}
				fragment = mLiveInteractiveChatFragment;
				break;
			default:
				if (mLiveInteractiveProgramFragment == null) {
					mLiveInteractiveProgramFragment = new LiveInteractiveProgramFragment(
							module_data, channel_name,id, day, nowPosition,
							isFirst, true);
					// This screen becomes the program page's listener, which is how
					// loadVideoHandler and setProgramText get called.
					mLiveInteractiveProgramFragment.setLiveInteractiveListener(LiveInteractiveAudioFragment.this);
				}
				fragment = mLiveInteractiveProgramFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
	private class MediaStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// States other than "pause", "playing" and "stop" update play but leave the icon as it
			// is.
			play = intent.getStringExtra("state");
			if (play.equals("pause")) {
				ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_off);
			}
			if (play.equals("playing")) {
				ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_on);
			}
			if (play.equals("stop")) {
				ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_off);
			}
		}
	}

	private class TelephoneBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the icon and play field change here; no command is sent to the service.
			ThemeUtil.setImageResource(mContext,play_pause_btn, R.drawable.live_radio_button_play_off);
			play = "pause";
		}
	}
	private class MyProgressBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long position = intent.getLongExtra("position", 0);
			long total = intent.getLongExtra("total", 0);
			if(total>0){
				// The percent is computed in long before the cast: position 30000 of total 120000
				// gives 25. A total of 0 or less leaves the bar unchanged.
				int progress = (int) (100 * position / total);
				seekbar.setProgress(progress);
				seekbar.invalidate();
			}
		}
	}
}
