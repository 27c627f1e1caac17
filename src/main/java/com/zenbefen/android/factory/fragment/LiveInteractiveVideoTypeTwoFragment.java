/*
 * Runs a live channel screen: a video player on top and, below it, a pager of child pages (program
 * list, chat room, host chat, theme, notices) with a row of tab buttons. getContentView inflates
 * the layout once and starts two requests. The channel-detail response fills the name, logo, share
 * and ratio fields and may start the stream. The notice-count response, whether it succeeds or
 * fails, calls initView, which builds the pager and then the tab row. The player's drama list,
 * next, download and danmu calls depend on the adapters that only the "RefreshFaver" event sets.
 * Notice badge state is shared through LiveApi static fields and two shared-preference keys.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.LiveInteractiveProgramTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.bean.SerializableMap;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.constants.LiveApi;
import com.zenbefen.android.factory.live.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DanmuUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownLoadUtil;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the player layout's listener (set in initView) and as the program page's
 * LiveInteractiveListener, so video loading, sharing, downloads and danmu from either side are
 * handled here.
 */
public class LiveInteractiveVideoTypeTwoFragment extends
		BaseSimpleFragment implements LiveInteractiveListener,
		VideoViewLayout.VideoLayoutListener {
	@InjectByName
	private RelativeLayout live_detail_top_layout;
	@InjectByName
	private VideoViewLayout live_video_detail_video_layout;
	@InjectByName
	private FrameLayout pager_layout;
	@InjectByName
	private LinearLayout live_video_tag_layout;
	@InjectByName
	private RelativeLayout main_layout;
	private FragmentPagerView mPagerView;
	/**
	 * Player width and height ratio, 4:3 until the channel response supplies the channel's own
	 * ratio.
	 */
	private int ratioWidth = 4;
	private int ratioHeight = 3;
	private List<Fragment> views;
	private int nowPosition = 0;
	/**
	 * Set to true in getChannelData when a new stream is started; passed to the program page along
	 * with nowPosition and day, using whatever values they hold when initView runs.
	 */
	private boolean isFirst;
	private int day = 0;
	private String channel_name = "";
	private String brief;
	private String program_name = "";
	private Map<String, String> sharemap;
	private String logo;
	/**
	 * Channel id; it goes into every request URL here and into each child page.
	 */
	private String id_2;
	private String share_url;
	private DownloadManager downloadmanager;
	/**
	 * When this config value is "1", shares leave out the logo as their picture.
	 */
	private String live_shareImage_isLogo;
	private String checkedColor;
	/**
	 * Tab button views in display order; index i matches tagList entry i and pager page i.
	 */
	private ArrayList<View> rbtivelist = new ArrayList<>();
	private ArrayList<String> tagList = new ArrayList<>();

	public LiveInteractiveVideoTypeTwoFragment(String id) {
		this.id_2 = id;
	}

	/** As the system makes it again, after the process was killed: the channel id is in its arguments. */
	public LiveInteractiveVideoTypeTwoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pages hold this screen's live views, so a screen made again makes its pages anew.
		super.onCreate(null);
		// Falls back to the id given to the constructor when the arguments hold no "id" entry.
		id_2 = bundle.getString("id", id_2);
	}

	/**
	 * Builds the content once and returns the cached view on later calls, so both requests start
	 * only the first time.
	 */
	@Override
	protected View getContentView(LayoutInflater inflater) {
		if (mContentView == null) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_video_interactive2, null);
			initBaseViews(mContentView);
			Injection.init(this, mContentView);

			// If the floating window service is running, the quick-entry flag is set to "0" and
			// the service is stopped before this screen plays video.
			boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2");
			if (isRun) {
				Variable.OPENSHOWQUICKENTRY = "0";
				mContext.stopService(new Intent(mContext, FloatWindowService2.class));
			}

			live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");
			checkedColor = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#ff4c87");

			// Tapping the failure layout repeats the channel request.
			mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getChannelData();
				}

			});
			// Both requests run without waiting for each other; the pager is built from the
			// notice-count callback, so it does not wait for channel data.
			getChannelData();
			getNewNotice();
		}
		// A view can have only one parent, so a cached view still attached to its previous
		// container is detached before it is returned.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		// Registers for EventUtil events on every call; onDestroy unregisters.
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
	protected boolean isBelowActionBar() {
		return false;
	}

	/**
	 * 获取新公告条数
	 */

	private void getNewNotice() {
		// Asks for the number of notices of this topic.
		String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_count") + "&topic_id=" + id_2;
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						// An empty response skips the count update but still builds the pager
						// below.
						if (!Util.isEmpty(response)) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								// A JSON error leaves LIVE_NOTICE_NUM at its earlier value, and
								// the badge logic below runs with that value.
								LiveApi.LIVE_NOTICE_NUM = ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject, "total"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The badge shows when the server count is above the stored one:
							// stored 3 and total 5 resets the clicked flag and shows it. With
							// stored 5 and total 5 it shows only if the notice tab has not yet
							// been opened.
							int notice_num = mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_NUM", 0);
							if (notice_num < LiveApi.LIVE_NOTICE_NUM) {
								mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", false);
								LiveApi.LIVE_NOTICE_SHOW = true;
							} else {
								boolean isClicked = mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_CLICK", false);
								LiveApi.LIVE_NOTICE_SHOW = !isClicked;
							}
						}
						// Called on success and on error alike, so the pages appear even when the
						// count fails.
						initView();
					}

				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						initView();
					}
				});
	}

	@Override
	protected void initActionBar() {
		actionBar.setVisibility(View.GONE);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case HogeActionBar.BACK:
				back();
				Util.hideSoftInput(v);
				break;
			// Menu id 3 shares without the full-screen marker.
			case 3:
				goShare("");
				break;

			default:
				break;
		}
	}

	/**
	 * Drama list for the player's program dialog. It wraps the same program list as the page
	 * adapter, and its selection is kept in step with that adapter's selection.
	 */
	public class LiveInteractiveProgramTypeTwoDramaAdapter extends
			DataListAdapter {
		private int buttonBgColor;

		private ArrayList<LiveProgramBean> list = new ArrayList<>();
		// 意为你选中的
		private int selectedItem = -1;
		private String selected_Id = "";
		private Context mContext;

		public LiveInteractiveProgramTypeTwoDramaAdapter(Context mContext,
				Map<String, String> module_data, ArrayList<LiveProgramBean> list) {
			this.mContext = mContext;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public LiveProgramBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedItem(int position) {
			selectedItem = position;
			notifyDataSetChanged();
		}

		public int getSelectedItem() {
			return selectedItem;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.live_interactive_program_list_drama_item,
						null);
			}
			ImageView dramaPic = (ImageView) ViewHolder.getView(convertView,
					R.id.live_drama_video_icon);
			TextView dramaTitle = (TextView) ViewHolder.getView(convertView,
					R.id.live_drama_video_title);
			TextView dramaTime = (TextView) ViewHolder.getView(convertView,
					R.id.live_drama_video_time);
			// Each row shows the program's theme and start time, with the channel logo as its
			// picture.
			final LiveProgramBean bean = list.get(position);
			String title = bean.getTheme();
			dramaTitle.setText(title);
			dramaTime.setText(bean.getStime());
			ImageLoaderUtil.loadingImg(mContext, logo, dramaPic,
					ImageLoaderUtil.loading_50, Util.toDip(100),
					Util.toDip(60));

			// The program's date and start time are joined as "yyyy-MM-dd HH:mm" for the
			// compareTime test that this class uses to mark a program unplayable.
			String time = bean.getDates() + " " + bean.getStart_time();
			// Rows whose display is "0", or whose start time passes the compareTime test, are
			// grey; otherwise the selected row is green and the rest are white.
			if ("0".equals(bean.getDisplay())
					|| (DataConvertUtil.compareTime(DataConvertUtil
					.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil
					.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"))) {
				dramaTitle.setTextColor(Color.LTGRAY);
				dramaTime.setTextColor(Color.LTGRAY);
			} else if (selectedItem == position || TextUtils.equals(selected_Id, bean.getId())) {
				dramaTitle.setTextColor(Color.parseColor("#FF148F50"));
				dramaTime.setTextColor(Color.parseColor("#FF148F50"));
			} else {
				dramaTitle.setTextColor(Color.parseColor("#FFFFFF"));
				dramaTime.setTextColor(Color.parseColor("#FFFFFF"));
			}
			// Binding a row also sets the player's offline and danmu flags: they are off when
			// display and zhi_play are both "1", when display is "0", or when the start time
			// passes the compareTime test.
			if (("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play()))
					|| "0".equals(bean.getDisplay())
					|| (DataConvertUtil.compareTime(DataConvertUtil
					.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil
					.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"))) {
				live_video_detail_video_layout.setCanOffline(false);
				live_video_detail_video_layout.setHasDanmu(false);
			} else {
				live_video_detail_video_layout.setHasDanmu(true);
				live_video_detail_video_layout.setCanOffline(true);
			}
			// The handler reads the program again by position when it is tapped.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LiveProgramBean bean = list.get(position);
					String time = bean.getDates() + " " + bean.getStart_time();
					// A tap plays only a different, playable program; both adapters get the new
					// selection so the page list and the dialog agree. The dialog closes in every
					// case.
					if (position != dramaadapter.getSelectedItem()
							&& !"0".equals(bean.getDisplay())
							&& !(DataConvertUtil
							.compareTime(
									DataConvertUtil.formatTime(time,
											"yyyy-MM-dd HH:mm"),
									DataConvertUtil
											.getNowTime("yyyy-MM-dd HH:mm"),
									"yyyy-MM-dd HH:mm"))) {
						currentAdapter.setSelectedItem(position);
						dramaadapter.setSelectedItem(position);
						loadVideoUrl(bean.getM3u8());
					}
					live_video_detail_video_layout.hideDramaDialog();
				}
			});

			return convertView;
		}

	}

	/**
	 * Page adapter handed over by the "RefreshFaver" event; null until then, as is dramaadapter.
	 */
	private LiveInteractiveProgramTypeTwoAdapter currentAdapter;
	private LiveInteractiveProgramTypeTwoDramaAdapter dramaadapter;

	/**
	 * 设置actionbar上的tab
	 */
	private void setActionBarTab() {
		// The tab titles come from the same config key and default as initView, so tab button i
		// matches pager page i. The "@主持人" spelling becomes "主持人" here for the label, and titles
		// that add no pager page add no button.
		String[] interactive_tab_arr = ConfigureUtils.getMultiValue(api_data, "audio", "节目单,聊天室,主持人,直播主题,公告").split(",");
		for (String title : interactive_tab_arr) {
			if (title.equals("@主持人")) {
				title = title.replace("@主持人", "主持人");
			}
			if (!Arrays.asList("节目单", "聊天室", "主持人", "直播主题", "公告").contains(title)) {
				continue;
			}
			tagList.add(title);
		}
		int width;
		// Four or more tags use quarter-width buttons, fewer use third-width ones; with
		// Variable.WIDTH 1080 and Util.toDip(48) giving 144, each of four buttons is (1080 - 144)
		// / 4 = 234 wide.
		if (tagList.size() > 3) {
			width = (Variable.WIDTH - Util.toDip(48)) / 4;
		} else {
			width = (Variable.WIDTH - Util.toDip(40)) / 3;
		}

		for (int index = 0; index < tagList.size(); index++) {
			final View btn = LayoutInflater.from(mContext).inflate(R.layout.live_video_interactive2_radiobtn2, null);
			ImageView tagImg = (ImageView) btn.findViewById(R.id.live_video_interactive3_rbt_img);
			TextView tagTv = (TextView) btn.findViewById(R.id.live_video_interactive3_rbt_txt);
			ImageView live_tab_lable = (ImageView) btn.findViewById(R.id.live_tab_lable);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, Util.toDip(30));
			params.setMargins(0, 0, Util.toDip(8), 0);
			btn.setLayoutParams(params);
			// The index kept as the tag is the pager page that the button's click opens.
			btn.setTag(index);
			tagTv.setText(tagList.get(index));
			StateListDrawable drawable1 = null;
			// Each known title gets its own icon pair; the first drawable is the active one and
			// the second the normal one.
			if ("节目单".equals(tagList.get(index))) {
				drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_program_active, R.drawable.live_video_interactive3_rbt_program);
			} else if ("聊天室".equals(tagList.get(index))) {
				drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_chat_active, R.drawable.live_video_interactive3_rbt_chat);
			} else if ("直播主题".equals(tagList.get(index))) {
				drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_theme_active, R.drawable.live_video_interactive3_rbt_theme);
			} else if ("主持人".equals(tagList.get(index))) {
				drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_manager_activce, R.drawable.live_video_interactive3_rbt_manager);
			} else if ("公告".equals(tagList.get(index))) {
				drawable1 = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_notice_activce, R.drawable.live_video_interactive3_rbt_notice);
			}
			// Only the notice tab can show the new-notice badge, and only while
			// LiveApi.LIVE_NOTICE_SHOW is true.
			if (TextUtils.equals(tagList.get(index), "公告") && LiveApi.LIVE_NOTICE_SHOW) {
				Util.setVisibility(live_tab_lable, View.VISIBLE);
			} else {
				Util.setVisibility(live_tab_lable, View.GONE);
			}
			tagImg.setBackgroundDrawable(drawable1);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPagerView.getViewPager().setCurrentItem((Integer) btn.getTag());
				}
			});
			live_video_tag_layout.addView(btn, index);
			rbtivelist.add(btn);
		}
		// Starts with the first tab selected, which matches the pager's first page.
		changeState(0);
	}

	public StateListDrawable getSelecorDrawableByRes(int pressedname, int normalname) {
		Drawable pressed = mContext.getResources().getDrawable(pressedname);
		Drawable normal = mContext.getResources().getDrawable(normalname);
		return ThemeUtil.getButtonSelector(pressed, normal, true);
	}

	/**
	 * Selects tab button `position` and greys the others; a pager page select and setActionBarTab
	 * both call it.
	 */
	private void changeState(int position) {
		for (int i = 0; i < rbtivelist.size(); i++) {
			// position must be a valid index into tagList. Opening the notice tab hides the badge
			// on every button and stores the clicked flag and the current total.
			if (tagList != null && tagList.size() > 0 && tagList.get(position).equals("公告")) {
				// Storing the total means getNewNotice shows the badge again only once the server
				// reports more notices than now.
				mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
				View tabView = rbtivelist.get(i);
				ImageView live_tab_lable = (ImageView) tabView.findViewById(R.id.live_tab_lable);
				live_tab_lable.setVisibility(View.GONE);
				LiveApi.LIVE_NOTICE_SHOW = false;
				mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
				mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_NUM", LiveApi.LIVE_NOTICE_NUM);
			}
			// The selected button gets white text, a solid fill in the theme color with a 5dp
			// corner and a selected icon; the others get grey text and a grey 5dp outline.
			if (i == position) {
				((TextView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_txt)).setTextColor(Color.parseColor("#ffffff"));
				ThemeUtil.setSolideBg(rbtivelist.get(i), Color.parseColor(checkedColor), Util.toDip(5));
				((ImageView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_img)).setSelected(true);
			} else {
				((TextView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_txt)).setTextColor(Color.parseColor("#999999"));
				ThemeUtil.setStrokeBg(rbtivelist.get(i), Color.parseColor("#999999"), Util.toDip(5));
				((ImageView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_img)).setSelected(false);
			}
		}
	}


	/**
	 * Builds the player in 4:3 by default. The channel response can later replace the ratio.
	 * Nothing is built once the screen is gone (the notice count answered after it was left).
	 */
	private void initView() {
		if (getActivity() == null) {
			return;
		}
		// Uses the ratio fields as they are now: 4:3 if the channel response has not come yet, or
		// the channel's ratio if it has.
		live_video_detail_video_layout.setVideoLayoutBaseData(module_data, ratioWidth, ratioHeight, Variable.WIDTH)
				.setOnVideoLayoutListener(this).setTopBarShowBack(true).setAutoRoate(true).onOrientationPortrait();

		mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
		mPagerView.setEnablePager(true);
		// The pager's own tab bar is turned off because setActionBarTab builds the tab row.
		mPagerView.enableTabBar(false);
		mPagerView.setPageSelectListener(new OnPageSelectListener() {
			@Override
			public void onPageSelect(int position) {
				// Changing pages hides the keyboard that a chat page may have opened, then updates
				// the tab row.
				Util.hideSoftInput(mPagerView);
				changeState(position);
			}
		});
		views = new ArrayList<>();
		// Same key and default as setActionBarTab, so both read the same title list in the same
		// order.
		String[] interactive_tab_arr = ConfigureUtils.getMultiValue(api_data, "audio", "节目单,聊天室,主持人,直播主题,公告").split(",");
		for (String title : interactive_tab_arr) {
			if (TextUtils.equals("节目单", title)) {
				LiveInteractiveProgramTypeTwoFragment mLiveInteractiveProgramTypeTwoFragment = new LiveInteractiveProgramTypeTwoFragment(module_data, channel_name, id_2, nowPosition, isFirst, false, day);
				// This fragment is registered as the program page's listener, so that page's calls
				// come to the LiveInteractiveListener methods here.
				mLiveInteractiveProgramTypeTwoFragment.setLiveInteractiveListener(this);
				views.add(mLiveInteractiveProgramTypeTwoFragment);
			} else if (TextUtils.equals("聊天室", title)) {
				// The chat page and the host page are the same class, told apart by the boolean
				// flag; both get the player layout.
				views.add(new LiveInteractiveChatTypeTwoFragment(module_data, id_2, false, live_video_detail_video_layout, null, null));
			} else if (TextUtils.equals("主持人", title) || TextUtils.equals("@主持人", title)) {
				views.add(new LiveInteractiveChatTypeTwoFragment(module_data, id_2, true, live_video_detail_video_layout, null, null));
			} else if (TextUtils.equals("直播主题", title)) {
				views.add(new LiveInteractiveDetailTypeTwoFragment(module_data, id_2));
			} else if (TextUtils.equals("公告", title)) {
				views.add(new LiveInteractiveNoticeFragment(module_data, id_2));
			}
		}
		// The pages are nested fragments, so they are managed through the child fragment manager.
		mPagerView.setViews(views, getChildFragmentManager());
		pager_layout.addView(mPagerView);
		// Runs after the pager exists, because each tab button's click uses mPagerView.
		setActionBarTab();
	}

	private void getChannelData() {
		// With no connection only a toast is shown; the failure layout is not shown and nothing is
		// requested.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		} else {
			showProgressView(false, main_layout);
			String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2;
			mDataRequestUtil.request(url,
					new DataRequestUtil.SuccessResponseListener() {
						@Override
						public void successResponse(String response) {
							if (!Util.isEmpty(response)) {
								try {
									// Only the first channel in the parsed list is used; an empty
									// list counts as a failure.
									List<LiveChannelBean> channellist = LiveJsonParse.getChannelData(response);
									if (channellist != null && channellist.size() != 0) {
										LiveChannelBean bean = channellist.get(0);
										channel_name = bean.getName();
										program_name = bean.getCur_program_name();
										sharemap = bean.getShareMap();
										logo = bean.getLogo_square();
										share_url = bean.getShare_url();
										actionBar.setTitle(channel_name);

										// The channel's ratio replaces the default, and the player
										// is set up again with it.
										ratioWidth = bean.getRatioWidth();
										ratioHeight = bean.getRatioHeight();
										live_video_detail_video_layout.setVideoLayoutBaseData(module_data, ratioWidth, ratioHeight, Variable.WIDTH)
												.setLiveVideoData(true, id_2)
												.displayLogo(logo)
												.setProgramName(channel_name + " " + bean.getCur_program_name())
												.onOrientationPortrait();
										// The stream starts only when this channel differs from
										// the stored "live_play_id"; it then plays the rate chosen
										// by loadVideoHandler and day goes back to 0.
										if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
											isFirst = true;
											loadVideoHandler(bean.getM3u8(), bean.getChannel_stream());
											day = 0;
										}
										showContentView(false, main_layout);
									} else {
										showLoadingFailureContainer(false, main_layout);
									}
								} catch (Exception e) {
									showLoadingFailureContainer(false, main_layout);
								}
							} else {
								showLoadingFailureContainer(false, main_layout);
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {

						@Override
						public void errorResponse(String error) {
							// The connection toast appears only when the device is offline; the
							// failure layout is shown either way.
							if (!Util.isConnected()) {
								showToast(R.string.error_connection, 100);
							}
							showLoadingFailureContainer(false, main_layout);

						}

					}
			);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Landscape gives the screen to the player and hides the pages below it, and portrait
		// brings them back; mCanL2R is false in landscape and true in portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCanL2R = false;
			live_video_detail_video_layout.onOrientationLandscape();
			pager_layout.setVisibility(View.GONE);
			// 设置toolBar的背景
			Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCanL2R = true;
			live_video_detail_video_layout.onOrientationPortrait();
			pager_layout.setVisibility(View.VISIBLE);
			// 设置toolBar的背景
			Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);
		}
	}

	@Override
	public void loadVideoUrl(String url) {
		// An empty URL is ignored. Danmu is fetched only when Variable.VIDEOPLAYERTYPE is 1.
		if (!TextUtils.isEmpty(url)) {
			live_video_detail_video_layout.setVideoUrl(url);
			if (Variable.VIDEOPLAYERTYPE == 1) {
				getDanmuData();
			}

		}
	}

	@Override
	public void comment() {

	}

	@Override
	public void fullScreen() {
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void share() {
		// "1" marks the share as coming from the full-screen player.
		goShare("1");
	}

	/**
	 * 分享
	 */
	private void goShare(String full_screen) {
		String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
		String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
		// Example: a program named "News" gives "直播分享: News 正在热播"; with a prefix "Watch" set, the
		// title is "Watch News" instead.
		String title = "直播分享: " + program_name + " 正在热播";
		if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
			title = live_shareCopy_prefix + " " + program_name;
		}
		// the link parameters are added to a copy so repeated shares don't append them again
		String content_url = share_url;
		if (!TextUtils.isEmpty(content_url)) {
			// A share URL that already has a query gets "&_hgOutLink=live/livedetail&channel_id="
			// plus the id; one without gets the same text starting with "?".
			if (content_url.contains("?")) {
				content_url = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
			} else {
				content_url = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("content", brief);
		if (!"1".equals(live_shareImage_isLogo)) {
			bundle.putString("pic_url", logo);
		}
		bundle.putString("module", "common");
		if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
			bundle.putString("share_from", live_shareCopy_suffix);
		}
		bundle.putString("title", title);
		bundle.putString("content_url", content_url);
		// The menu passes "", so only shares from the player carry from_full_video.
		if (!TextUtils.isEmpty(full_screen)) {
			bundle.putString("from_full_video", full_screen);
		}
		Go2Util.goShareActivity(mContext, sign, bundle, sharemap);
	}

	@Override
	public void loadVideoHandler(String url, ArrayList<VideoRateBean> channel_stream) {
		// The player layout picks the URL to play from the stream rates and the default URL.
		loadVideoUrl(live_video_detail_video_layout.getCurrentRateUrl(channel_stream, url));
	}

	@Override
	public void setProgramText(String channel_name, String name) {
		this.channel_name = channel_name;
		program_name = name;
		live_video_detail_video_layout.setProgramName(channel_name + " " + name);
	}

	@Override
	public void onDetach() {
		// The player is released before the fragment detaches.
		live_video_detail_video_layout.onDestroy();
		super.onDetach();
	}

	@Override
	public void back() {
		// In landscape, back only turns the screen to portrait; in portrait it leaves the screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			goBack();
		}
	}

	@Override
	public void finish() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}

	@Override
	public void onEventMainThread(EventBean event) {
		// Only events with this screen's sign are handled, the base class's handling included.
		if (event == null || !TextUtils.equals(sign, event.sign)) {
			return;
		}
		super.onEventMainThread(event);
		// The event object is the program page's adapter. The drama adapter is built over that
		// adapter's list with the same selection, then given to the player.
		if (TextUtils.equals(event.action, "RefreshFaver") && Variable.VIDEOPLAYERTYPE == 1) {
			currentAdapter = (LiveInteractiveProgramTypeTwoAdapter) event.object;
			ArrayList<LiveProgramBean> list = currentAdapter.getListVideo();
			dramaadapter = new LiveInteractiveProgramTypeTwoDramaAdapter(mContext,
					sharemap, list);
			dramaadapter.setSelectedItem(currentAdapter.getSeletedItem());
			live_video_detail_video_layout.setDramaAdapter(dramaadapter);
			// The page adapter's selection must be a valid index here, since the program at that
			// index sets the player's offline and danmu flags.
			LiveProgramBean bean = list
					.get(currentAdapter.getSeletedItem());
			String time = bean.getDates() + " " + bean.getStart_time();
			if (("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play()))
					|| "0".equals(bean.getDisplay())
					|| (DataConvertUtil.compareTime(
					DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"),
					DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"),
					"yyyy-MM-dd HH:mm"))) {
				live_video_detail_video_layout.setCanOffline(false);
				live_video_detail_video_layout.setHasDanmu(false);
			} else {
				live_video_detail_video_layout.setHasDanmu(true);
				live_video_detail_video_layout.setCanOffline(true);
			}
		}
	}

	/**
	 * 获取当前播放的节目
	 */
	public LiveProgramBean currentProgram() {
		// Null until the "RefreshFaver" event has built the drama adapter, and while nothing is
		// selected.
		if (dramaadapter == null || dramaadapter.getSelectedItem()==-1) {
			return null;
		}
		return dramaadapter.getItem(dramaadapter.getSelectedItem());
	}

	public void getDanmuData() {
		LiveProgramBean bean = currentProgram();
		if (bean != null) {
			// With display and zhi_play both "1", danmu and offline are turned off. Otherwise
			// offline is allowed and the program's danmu is requested.
			if ("1".equals(bean.getDisplay())
					&& "1".equals(bean.getZhi_play())) {
				live_video_detail_video_layout.setCanOffline(false);
				live_video_detail_video_layout.setHasDanmu(false);
			} else {
				live_video_detail_video_layout.setCanOffline(true);
				String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_get_barrage") + "&bundle_id=" + sign + "&module_id=" + sign + "&content_id=" + currentProgram().getId();
				mDataRequestUtil.request(url,
						new DataRequestUtil.SuccessResponseListener() {
							@Override
							public void successResponse(String response) {
								// Only a body that looks like a JSON array is passed on; any other
								// body, or an error, gives the player an empty list.
								if (response.startsWith("[")
										&& response.endsWith("]")) {
									live_video_detail_video_layout
											.setDanmu(response);
								} else {
									live_video_detail_video_layout
											.setDanmu("[]");
								}
							}
						}, new DataRequestUtil.ErrorResponseListener() {
							@Override
							public void errorResponse(String error) {
								live_video_detail_video_layout.setDanmu("[]");
							}
						});
			}
		} else {
			// With no current program, danmu and offline are both turned off.
			live_video_detail_video_layout.setHasDanmu(false);
			live_video_detail_video_layout.setCanOffline(false);
		}
	}

	@Override
	public void download() {
		// The download manager is fetched on the first download and kept for later ones.
		if (downloadmanager == null) {
			downloadmanager = DownloadService.getDownloadManager(mContext);
		}
		// Needs a selected program; the id must also parse as an int for the video id below.
		String id = currentProgram().getId();
		// The folder is named after the MD5 of the program's m3u8 URL, so the same program always
		// maps to the same folder.
		final String target = DownLoadUtil.getPath() + Util.md5(currentProgram().getM3u8()) + "/";
		File fileDir = new File(target);
		// A new folder means a new download. If the folder already exists, the cache page opens
		// instead of a second download starting.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
			DownloadInfo downloadInfo = new DownloadInfo();
			downloadInfo.setDownloadUrl(currentProgram().getM3u8());
			downloadInfo.setAutoRename(true);
			downloadInfo.setFileName(currentProgram().getTheme());
			downloadInfo.setFileSavePath(target);
			downloadInfo.setVideo_id(Integer.parseInt(id));
			downloadInfo.setIndexpic(logo);
			downloadInfo.setIs_audio("");
			downloadInfo.setCreate_time(System.currentTimeMillis() + "");
			try {
				// A duration that is not a number is logged and left unset; the download still
				// starts.
				downloadInfo.setDuration(Long.parseLong(currentProgram().getDuration()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			downloadmanager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());

		} else {
			Go2Util.goTo(mContext, Go2Util.join(sign, "MyCache", null), "", "", null);
		}

	}

	@Override
	public void sendDanmu(DanmuBean content) {
		// A null danmu starts the login flow. Its success callback does nothing, so the user has
		// to send again after logging in.
		if (content == null) {
			LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
				@Override
				public void onLoginSuccess(Context mContext) {
				}
			});
		} else {
			// Posts the danmu fields for the current program; the reply and any error are ignored.
			String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_barrage_create") + "&bundle_id=" + sign + "&module_id=" + sign + "&content_id=" + currentProgram().getId();
			mDataRequestUtil.post(url,
					new DataRequestUtil.SuccessResponseListener() {
						@Override
						public void successResponse(String response) {
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						@Override
						public void errorResponse(String error) {

						}
					}, DanmuUtil.getDanmuMap(content));
		}
	}

	@Override
	public void newShare(ArrayList<String> pics) {
		Bundle bundle = new Bundle();
		String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
		String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
		String title = "直播分享: " + program_name + " 正在热播";
		if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
			title = live_shareCopy_prefix + " " + program_name;
		}
		// the link parameters are added to a copy so repeated shares don't append them again
		String content_url = share_url;
		if (!TextUtils.isEmpty(content_url)) {
			if (content_url.contains("?")) {
				content_url = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
			} else {
				content_url = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
			}
		}
		bundle.putString("content", brief);
		if (!"1".equals(live_shareImage_isLogo)) {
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

	@Override
	public void next() {
		// dramaadapter must already exist, which happens through the "RefreshFaver" event.
		if (dramaadapter.getCount() == 0) {
			return;
		}
		int selected = dramaadapter.getSelectedItem();
		// the last program has no next one to look up
		if (selected + 1 >= dramaadapter.getCount()) {
			CustomToast.showToast(mContext, "已经是最后一集", 100);
			return;
		}
		// Example: with five programs and item 1 selected, item 2 is checked. With nothing
		// selected (-1), item 0 is checked.
		LiveProgramBean bean = dramaadapter.getItem(selected + 1);
		String time = bean.getDates() + " " + bean.getStart_time();
		// A playable next program is selected in both adapters and played. A hidden one, or one
		// that passes the compareTime test, only shows a toast.
		if (selected < currentAdapter
				.getCount()
				&& !"0".equals(bean.getDisplay())
				&& !(DataConvertUtil.compareTime(
				DataConvertUtil.formatTime(time,
						"yyyy-MM-dd HH:mm"),
				DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"),
				"yyyy-MM-dd HH:mm"))) {
			dramaadapter.setSelectedItem(selected + 1);
			currentAdapter.setSelectedItem(selected + 1);
			loadVideoUrl(bean.getM3u8());

		} else if ("0".equals(bean.getDisplay())
				|| (DataConvertUtil.compareTime(
				DataConvertUtil.formatTime(
						time,
						"yyyy-MM-dd HH:mm"),
				DataConvertUtil
						.getNowTime("yyyy-MM-dd HH:mm"),
				"yyyy-MM-dd HH:mm"))) {
			CustomToast.showToast(mContext, "节目暂不能播放", 100);
		} else {
			if(dramaadapter.getCount()==selected+1){
				CustomToast.showToast(mContext, "已经是最后一集", 100);
			}
		}
	}

}
