/*
 * Plays a list of audio programmes handed over in the launch bundle, while AudioService does the
 * actual playback and this screen mirrors its state. onCreate closes the floating players and
 * reads the list plus the last saved track id and play state. setData then either starts the
 * matching track or restores its title, list mark and button icon. Every play, resume or pause
 * request reaches AudioService as an Intent sent from the handler, and four broadcast receivers
 * feed back progress, state changes, call interruptions and track completion. The string field
 * play is the shared state that the button, seek bar, handler and receivers all read and
 * overwrite.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VodAudioDetailsPlayActivity extends BaseSimpleActivity {

	/**
	 * These views are assigned only through Injection.init in onCreate, so nothing may touch them
	 * before that call.
	 */
	@InjectByName
	private TextView vod_audio_play_title, vod_audio_play_total_time, vod_audio_play_current_time, vod_audio_play_hostname, vod_audio_play_linetime;
	@InjectByName
	private ImageView vod_audio_play_praise, vod_audio_play_previous, vod_audio_play_play, vod_audio_play_next, vod_audio_play_more, vod_audio_play_faver, vod_audio_play_comment, vod_audio_play_share;
	@InjectByName
	private TextView vod_audio_play_praise_num, vod_audio_play_faver_num, vod_audio_play_comment_num;
	@InjectByName
	private SeekBar vod_audio_play_seekbar;
	@InjectByName
	private LinearLayout vod_audio_play_praise_layout, vod_audio_play_faver_layout, vod_audio_play_comment_layout, vod_audio_play_bottom;

	private PlayCompletionBroadCastReceiver playreceiver;// 播放完成监听
	private MyProgressBroadCastReceiver progressreceiver;// 进度监听
	private MediaStateBroadcastReceiver stateReceiver; // 播放暂停监听
	/**
	 * play is empty before anything was played, otherwise "play", "playing", "pause" or the "stop"
	 * reported by the service; id_2 is the id of the track loaded last and goes into every service
	 * Intent.
	 */
	private String play, vod_id, id_2, fid, isOpenQuitEnter;// 播放状态,节目id
	/**
	 * nowPosition stays -1 until a track is chosen; progress is a percentage and is also sent as
	 * the start point when a track is started.
	 */
	private int nowPosition = -1, progress;// 节目列表的id

	private static final int STATE_PLAY = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSE = 2;

	private ArrayList<VodBean> items = new ArrayList<>();// 存放音频列表
	private VodBean vodbean;
	/**
	 * Read only in onCreate, to seed progress for the first track started from here.
	 */
	private long current_pos, total_pos;// 存放当前音频播放位置及总的播放进度
	private PopupWindow itemOperatePop;
	private ListView pop_list;
	private AudioPlayListAdaper adapter;
	private TelephoneBroadcastReceiver telReceiver;
	private SharedPreferences mSharedPreferenceService2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_audio_play_detail_layout);
		Injection.init(this);
		// Looked up by class name; if that floating player is running it is stopped and the
		// quick-entry flag cleared.
		boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2");
		if (isRun) {
			Variable.OPENSHOWQUICKENTRY = "0";
			mContext.stopService(new Intent(mContext, FloatWindowService2.class));
		}
		// The audio column details' mini player goes too, and neither comes back over this screen.
		Variable.OPENSHOWQUICKENTRY = "0";
		FloatViewUtil.OPENSHOWQUICKENTRY = false;
		mContext.stopService(new Intent(mContext, FloatWindowService.class));
		Variable.colorScheme = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "navBarBackground", "#19bef0");
		isOpenQuitEnter = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "canShowQuickEntry", "0");
		// Mode 0 is private; this "audios" store is separate from mSharedPreferenceService and
		// only saveSharePre writes it.
		mSharedPreferenceService2 = BaseApplication.getInstance().getSharedPreferences("audios", 0);

		vod_audio_play_bottom.setBackgroundColor(Color.parseColor("#19000000"));
		items = (ArrayList<VodBean>) bundle.getSerializable("items");
		play = mSharedPreferenceService.get("audio_play_state", "");
		vod_id = mSharedPreferenceService.get("vod_play_id", "");
		fid = bundle.getString("fid");
		current_pos = bundle.getLong("curr_position");
		total_pos = bundle.getLong("total_pos");
		// Both must be non-zero: a zero total would divide by zero, and a zero position leaves
		// progress at 0. For 30000 of 120000, 3000000 / 120000 gives 25.
		if (total_pos != 0 && current_pos != 0)
			progress = (int) ((current_pos * 100) / total_pos);

		// initOperatePop must run before setListeners, which attaches a listener to the pop_list
		// it creates.
		initViews();
		initOperatePop();
		setData();
		setListeners();
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		// The state is saved for the quick entry only when the canShowQuickEntry setting is "1".
		if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter)) {
			saveSharePre();
		}
	}

	/**
	 * Saves nothing unless a track was chosen, a state is known and AudioService is still running.
	 * The saved track, state, list and fid let playback be picked up after this screen closes.
	 */
	private void saveSharePre() {
		boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService");
		if (vodbean != null && !Util.isEmpty(play) && isRun) {
			// Clearing first drops keys left by an earlier save; each following put commits on its
			// own.
			mSharedPreferenceService2.edit().clear().commit();
			mSharedPreferenceService2.edit().putString("vod_bean", JsonUtil.getJsonFromObject(vodbean)).commit();
			mSharedPreferenceService2.edit().putString("play", play).commit();
			String content = "";
			// Each bean's JSON is followed by ";", so two tracks give "{…};{…};".
			for (VodBean bean : items) {
				content += JsonUtil.getJsonFromObject(bean) + ";";
			}
			mSharedPreferenceService2.edit().putString("vod_content", content).commit();
			mSharedPreferenceService2.edit().putString("fid", fid).commit();
			// Every caller has already checked that the setting is "1", so this turns the quick
			// entry back on.
			Variable.OPENSHOWQUICKENTRY = isOpenQuitEnter;
		}
	}

	private void initViews() {
		String buttonBgColor = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#ff4c87");
		// The three count badges get the scheme's main colour with a corner radius of
		// Util.toDip(5).
		ThemeUtil.setSolideBg(vod_audio_play_praise_num, Color.parseColor(buttonBgColor), Util.toDip(5));
		ThemeUtil.setSolideBg(vod_audio_play_faver_num, Color.parseColor(buttonBgColor), Util.toDip(5));
		ThemeUtil.setSolideBg(vod_audio_play_comment_num, Color.parseColor(buttonBgColor), Util.toDip(5));
	}

	private void initOperatePop() {
		View viewPop = LayoutInflater.from(mContext).inflate(R.layout.vod_audio_detail_play_pop, null);
		pop_list = (ListView) viewPop.findViewById(R.id.vod_audio_details_play_pop_list);
		TextView pop_close = (TextView) viewPop.findViewById(R.id.vod_audio_details_play_pop_close);
		// Fixed height of Util.toDip(310), from 48 × 5 + 70; longer lists scroll inside the
		// ListView.
		itemOperatePop = new PopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48 * 5 + 70));
		itemOperatePop.setContentView(viewPop);
		itemOperatePop.setOutsideTouchable(false);
		itemOperatePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable so the popup takes key events such as back while it is open.
		itemOperatePop.setFocusable(true);
		itemOperatePop.setAnimationStyle(R.style.popAnimationFade);
		adapter = new AudioPlayListAdaper();
		pop_list.setAdapter(adapter);
		pop_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOperatePop != null)
					itemOperatePop.dismiss();
			}
		});
	}

	private void setListeners() {
		vod_audio_play_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button toggles on the cached state string. An empty or "stop" state has no
				// track to resume, nor has a saved track missing from the list, so the user is asked
				// to pick one.
				if (vodbean == null) {
					showToast("请选择要播放的节目", 0);
				} else if ("play".equals(play) || "playing".equals(play)) {
					// The handler sends the pause to the service and then updates play and the
					// icon.
					handler.sendEmptyMessage(STATE_PAUSE);
				} else if ("pause".equals(play)) {
					handler.sendEmptyMessage(STATE_PLAYING);
				} else {
					showToast("请选择要播放的节目", 0);
				}
			}
		});
		vod_audio_play_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService");
				// A seek is sent only when the service is running and a state is known; the new
				// bar value goes out as the ".seekBar" broadcast.
				if (isRun && !Util.isEmpty(play)) {
					vod_audio_play_seekbar.setProgress(seekBar.getProgress());
					Intent intent = new Intent(VodAudioDetailsPlayActivity.this.getPackageName() + ".seekBar");
					intent.putExtra("seekBarPosition", seekBar.getProgress());
					sendBroadcast(intent);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A drag by the user marks the state as "play" and shows the pause icon, so the
				// next tap on the button pauses.
				if (fromUser && vodbean != null && !TextUtils.equals(play, "play")) {
					ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_pause);
					play = "play";
				}
			}
		});
		vod_audio_play_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOperatePop != null) {
					// Anchored to the root view at the bottom centre of the screen.
					itemOperatePop.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isFastDoubleClick()) {
					// Reset so the chosen track starts from 0 rather than from the percentage of
					// the previous one.
					progress = 0;
					playAudio(position);
					if (itemOperatePop != null)
						itemOperatePop.dismiss();
				}
			}
		});

		vod_audio_play_previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored for a single-item list. Going back from index 0, or from -1 when nothing
				// was chosen, wraps to the last item.
				if (!isFastDoubleClick() && items.size() > 1) {
					progress = 0;
					if (nowPosition - 1 < 0)
						playAudio(items.size() - 1);
					else
						playAudio(nowPosition - 1);
				}
			}
		});
		vod_audio_play_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Past the last item it wraps to 0; from -1, when nothing was chosen, it goes to
				// 0.
				if (!isFastDoubleClick() && items.size() > 1) {
					progress = 0;
					if (nowPosition + 1 >= items.size())
						playAudio(0);
					else
						playAudio(nowPosition + 1);
				}
			}
		});

	}

	/**
	 * Clicks closer than this many milliseconds to the last accepted one are dropped.
	 */
	private static final int MIN_CLICK_DELAY_TIME = 700;
	/**
	 * Static, so one timer is shared by the list, previous and next buttons and by every instance
	 * of this screen.
	 */
	private static long lastClickTime;

	/**
	 * Only an accepted click moves lastClickTime: clicks at 0, 500 and 900 ms give accept, reject,
	 * accept, because 900 is measured from 0.
	 */
	private static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Looks up the saved track id in the list; if it is absent, no track is selected and the play
	 * button only asks the user to pick one.
	 */
	private void setData() {
		if (items == null || items.size() <= 0) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			if (vod_id.equals(items.get(i).getId())) {
				actionBar.setTitle(items.get(i).getColumn_name());

				// No saved state means no earlier playback, so the matching track starts at the
				// progress from onCreate.
				if (TextUtils.isEmpty(play)) {// 首次进入，播放
					playAudio(i);
				} else if (!TextUtils.isEmpty(vod_id)) {// 点击详情
					if (vod_id.equals(items.get(i).getId())) {
						vodbean = items.get(i);
						playPreStart(i);
					}
					// Only the icon is restored here; nothing is sent to the service, which keeps
					// its current playback.
					if ("play".equals(play) || "playing".equals(play)) {
						ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_pause);
					} else if ("pause".equals(play)) {
						ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_play);
					}
				}
			}
		}
	}

	/**
	 * progress must be set before this call, since the bar shows it now and the handler later
	 * sends it as the start point.
	 */
	protected void playAudio(int position) {
		vodbean = items.get(position);
		vod_audio_play_seekbar.setProgress(progress);
		vod_audio_play_seekbar.invalidate();
		if (vodbean != null) {
			playPreStart(position);
			// Nothing starts when the device is offline or the URL is empty, though the title and
			// list mark already show the new track.
			loadVideoHandler(vodbean.getVideo());
		}
	}

	/**
	 * Updates the title, id_2 and list mark without touching playback; both playAudio and the
	 * restore in setData use it.
	 */
	private void playPreStart(int position) {
		vod_audio_play_title.setText(vodbean.getTitle());
		id_2 = vodbean.getId();
		if (adapter != null) {
			adapter.setSelectedItem(position);
		}
		nowPosition = position;
		// The index is persisted next to the "vod_play_id" that the handler saves.
		mSharedPreferenceService.put("vod_play_position", nowPosition);
	}

	/**
	 * Every message needs vodbean to be set; the play button sends pause and resume only when it
	 * is, and STATE_PLAY comes only from loadVideoHandler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case STATE_PLAY:
				// Saved so that setData can find this track when the screen is opened again.
				mSharedPreferenceService.put("vod_play_id", id_2);
				mSharedPreferenceService.put("vod_play_name", vodbean.getTitle());
				AudioService.MODE = "vod";
				intent = new Intent(VodAudioDetailsPlayActivity.this, AudioService.class);
				intent.putExtra("state", "play");
				intent.putExtra("url", msg.obj + "");
				intent.putExtra("vodid", id_2);
				intent.putExtra("vodname", vodbean.getTitle());
				intent.putExtra("fid", fid);
				// This is the percentage held in progress, which is 0 after a list, next, previous
				// or completion change.
				intent.putExtra("current_pos", progress);
				Map<String, String> args = new HashMap<>();
				args.put("id", id_2);
				// A link back to this screen for the same track id, built from sign.
				intent.putExtra("outLink",
						Go2Util.join(sign, "VodAudioDetailsPlay", args));
				startService(intent);
				ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_pause);
				play = "play";
				break;
			case STATE_PLAYING:
				// Resume sends no URL; the service is expected to continue the track it already
				// holds.
				intent = new Intent(VodAudioDetailsPlayActivity.this, AudioService.class);
				intent.putExtra("state", "playing");
				intent.putExtra("vodid", id_2);
				intent.putExtra("vodname", vodbean.getTitle());
				intent.putExtra("fid", fid);
				startService(intent);
				ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_pause);
				play = "playing";
				break;
			case STATE_PAUSE:
				intent = new Intent(VodAudioDetailsPlayActivity.this, AudioService.class);
				intent.putExtra("state", "pause");
				intent.putExtra("vodid", id_2);
				intent.putExtra("vodname", vodbean.getTitle());
				intent.putExtra("fid", fid);
				startService(intent);
				ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_play);
				play = "pause";
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void loadVideoHandler(String url) {
		// Offline, a toast is shown and no message is posted.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			Message msg = new Message();
			msg.what = STATE_PLAY;
			msg.obj = url;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Receivers are registered in the first onStart only and removed in onDestroy, so they keep
	 * listening while the screen is stopped.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (playreceiver != null)
			return;
		// 播放完成，广播监听
		playreceiver = new PlayCompletionBroadCastReceiver();
		IntentFilter completeFilter = new IntentFilter(this.getPackageName() + ".complete");
		registerReceiver(playreceiver, completeFilter);
		// 播放进度，广播监听
		progressreceiver = new MyProgressBroadCastReceiver();
		IntentFilter progressFilter = new IntentFilter(this.getPackageName() + ".progress");
		registerReceiver(progressreceiver, progressFilter);
		// 播放状态改变，广播监听
		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter sateFilter = new IntentFilter(this.getPackageName() + ".media.state");
		registerReceiver(stateReceiver, sateFilter);
		// 监听电话
		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter telFilter = new IntentFilter(this.getPackageName() + ".telephone");
		registerReceiver(telReceiver, telFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Each receiver is removed only if onStart created it.
		if (playreceiver != null)
			unregisterReceiver(playreceiver);
		if (progressreceiver != null)
			unregisterReceiver(progressreceiver);
		if (telReceiver != null)
			unregisterReceiver(telReceiver);
		if (stateReceiver != null)
			unregisterReceiver(stateReceiver);

		// Playback continues in the service after the screen closes, so off Wi-Fi the user is
		// warned about data use.
		if (!Util.isWifiActive(mContext) && AudioService.playing) {// 非wifi下退出时仍在播放，给出提示
			showToast(mContext.getString(R.string.audio_playing_tip), 100);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, but the fields read by saveSharePre are still set while
		// the activity finishes.
		super.onBackPressed();
		if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter)) {
			saveSharePre();
		}
	}

	@Override
	protected void left2Right() {
		super.left2Right();
		if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter)) {
			saveSharePre();
		}
	}

	// 播放状态改变广播
	private class MediaStateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The service's report replaces the local state, so the play button's next toggle
			// follows it; after "stop" the button asks for a track again.
			play = intent.getStringExtra("state");
			if (play.equals("pause")) {
				ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_play);
			}
			if (play.equals("playing")) {
				ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_pause);
			}
			if (play.equals("stop")) {
				ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_play);
			}
		}
	}

	// 监听电话
	private class TelephoneBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the icon and state change, and nothing is sent to the service; the next tap
			// therefore sends a resume.
			ThemeUtil.setImageResource(mContext, vod_audio_play_play, R.drawable.vod_detail_play_play);
			play = "pause";
		}
	}

	// 播放完成广播
	private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Advances to the next track from its start and wraps to 0 after the last; with 3
			// items, index 2 gives 3 >= 3, so index 0 plays. A one-item list restarts its only
			// track.
			progress = 0;
			if ((nowPosition + 1) >= items.size())
				playAudio(0);
			else {
				LogUtil.d(">>>>>>>>>>");
				playAudio(nowPosition + 1);
			}
		}

	}

	// 播放进度广播
	private class MyProgressBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			long position = intent.getLongExtra("position", 0);
			long total = intent.getLongExtra("total", 0);

			// A zero total is skipped to avoid dividing by zero; position 45000 of total 180000
			// gives 25.
			if (total > 0) {
				progress = (int) ((position * 100) / total);
				vod_audio_play_seekbar.setProgress(progress);
				vod_audio_play_seekbar.invalidate();
				String time = Util.generateTime(position);
				vod_audio_play_current_time.setText(time);
				vod_audio_play_total_time.setText(Util.generateTime(total));
			}
		}
	}

	/**
	 * Caches the two row views on the recycled row through its tag, so getView looks them up only
	 * once.
	 */
	class ViewHolder {
		TextView vod_audio_detail_play_pop_name;
		ImageView vod_audio_detail_play_pop_statue;
	}

	private class AudioPlayListAdaper extends BaseAdapter {
		/**
		 * -1 marks no row; playPreStart sets it through setSelectedItem, which redraws the list.
		 */
		private int selectedpos = -1;

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedItem(int selectedpos) {
			this.selectedpos = selectedpos;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_audio_detail_play_pop_item, null);
				holder.vod_audio_detail_play_pop_name = (TextView) convertView.findViewById(R.id.vod_audio_detail_play_pop_name);
				holder.vod_audio_detail_play_pop_statue = (ImageView) convertView.findViewById(R.id.vod_audio_detail_play_pop_statue);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.vod_audio_detail_play_pop_name.setText(items.get(position).getTitle());
			// Recycled rows are reset in both branches, so the status icon shows on the current
			// track's row only.
			if (selectedpos == position) {
				Util.setVisibility(holder.vod_audio_detail_play_pop_statue, View.VISIBLE);
			} else {
				Util.setVisibility(holder.vod_audio_detail_play_pop_statue, View.GONE);
			}
			return convertView;
		}
	}
}
