/*
 * Shows the audio list of one column, identified by the "id" extra, beneath a header image and an
 * optional "resume last listen" banner. onCreate builds the header first, then the list that takes
 * it as its header view, then requests the column icon for the header image and the first page of
 * audio items. List pages come from the network by offset; the first page is also cached under its
 * URL and shown from the cache while the list is still empty. onResume reads the last saved
 * playback from shared preferences to fill the banner, and clicking the banner opens the player at
 * that position. A broadcast receiver stores the latest play state, which is passed to the adapter
 * on the next onResume.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.VodAudioPlayListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodAudioListDetailsActivity extends BaseSimpleActivity implements DataLoadListener {
	private VodAudioPlayListAdapter adapter;
	/**
	 * Mirrors the items loaded from the network, kept in step with the adapter, and handed whole
	 * to the player when the banner is clicked.
	 */
	private ArrayList<VodBean> items = new ArrayList<>();
	private ListViewLayout mListView;
	/**
	 * id_2 is the column id from the launch bundle, vod_id the last played item read in onResume,
	 * and play the last state string received by the broadcast receiver.
	 */
	private String id_2, vod_id,play;
	private View detailHeaderView;
	@InjectByName
	private RelativeLayout vod_audio_list_detail_header_layout;
	@InjectByName
	private ImageView vod_audio_list_detail_header_indexpic;
	@InjectByName
	private RelativeLayout vod_audio_list_detail_header_bottom;
	@InjectByName
	private ImageView vod_audio_list_detail_header_back;
	@InjectByName
	private TextView vod_audio_list_detail_header_history;
	@InjectByName
	private TextView vod_audio_list_detail_header_rote;
	/**
	 * Saved playback position and total length, set in onResume only when the saved column matches
	 * this one, and forwarded to the player on resume.
	 */
	private long curr_position,total;
	private MediaStateBroadcastReceiver stateReceiver;
	
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_audio_list_detail_layout);
		Util.setVisibility(actionBar, View.GONE);
		id_2 = bundle.getString("id");
		// initHeader must run before initViews, because initViews attaches detailHeaderView to the
		// list.
		initHeader();
		initViews();
		getTitle(id_2);
		// A refresh request with offset 0 loads the first page.
		onLoadMore(mListView, true);
		setListeners();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// 只注册一次，在 onDestroy 中注销
		if(stateReceiver==null){
			stateReceiver=new MediaStateBroadcastReceiver();
			// Only broadcasts whose action is the package name plus ".media.state" reach the
			// receiver.
			IntentFilter filter=new IntentFilter(getPackageName()+".media.state");
			registerReceiver(stateReceiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is null if onStart never ran, and unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered.
		if(stateReceiver!=null){
			unregisterReceiver(stateReceiver);
		}
		super.onDestroy();
	}

	private void initHeader(){
		detailHeaderView= LayoutInflater.from(mContext).inflate(R.layout.vod_audo_list_detail_header_layout, null);
		Injection.init(mContext, detailHeaderView);
		// -1 means MATCH_PARENT. The height is 420/750 of the screen width, multiplied before
		// dividing so integer division loses less: a width of 1080 gives 453600/750 = 604.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(-1, 420*Variable.WIDTH/750);
		RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(-1, 420*Variable.WIDTH/750);
		vod_audio_list_detail_header_layout.setLayoutParams(layoutParams);
		vod_audio_list_detail_header_indexpic.setLayoutParams(layoutParams2);
		// Alpha 0x7f makes the banner half-transparent black over the header image.
		vod_audio_list_detail_header_bottom.setBackgroundColor(Color.parseColor("#7f000000"));
	}
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 如果上次收听的是本栏目的音频，显示上次收听的进度
		 */
		SharedPreferences mSharedPreferenceService=BaseApplication.getInstance().getSharedPreferences("audiostaue", MODE_PRIVATE);
		String fid=mSharedPreferenceService.getString("fid", "");
		vod_id = mSharedPreferenceService.getString("vod_play_id", "");
		// The banner shows only when the saved column id is non-empty and equals this column's id.
		if(!Util.isEmpty(fid)&&id_2.equals(fid)){
			curr_position=mSharedPreferenceService.getLong("vod_play_currentpos",0);
			total=mSharedPreferenceService.getLong("vod_play_totalpos",0);
			String vod_name=mSharedPreferenceService.getString("vod_play_name", "");
			if(total!=0){
				// The total != 0 check prevents division by zero. For example, position 90000 of a
				// total of 300000 gives 9000000/300000 = 30%.
				int rate= (int) (curr_position*100/total);
				Util.setVisibility(vod_audio_list_detail_header_bottom, View.VISIBLE);
				vod_audio_list_detail_header_history.setText("上次收听:"+vod_name+"("+rate+"%)");
			}else {
				Util.setVisibility(vod_audio_list_detail_header_bottom, View.GONE);
			}
		}else {
			Util.setVisibility(vod_audio_list_detail_header_bottom, View.GONE);
		}
		if(adapter!=null){
			// play stays null until the first broadcast arrives.
			adapter.setPlayStaue(play);
		};
	}
	private void setListeners() {
		vod_audio_list_detail_header_bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing happens until a saved item id exists. continueAudio=1 plus the saved
				// position tells the player to resume rather than start over.
				if(!Util.isEmpty(vod_id)){
					Bundle bundle=new Bundle();
					bundle.putSerializable("items", items);
					bundle.putString("vod_id", vod_id);
					bundle.putString("fid", id_2);
					bundle.putLong("curr_position", curr_position);
					bundle.putLong("total_pos", total);
					bundle.putInt("continueAudio", 1);
					Go2Util.goTo(mContext, Go2Util.join(sign, "VodAudioDetailsPlay", null), "", "",
							bundle);
				}
			}
		});
		vod_audio_list_detail_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initViews() {
		mListView = findViewById(R.id.listView);
		mListView.setListLoadCall(this);
		adapter=new VodAudioPlayListAdapter(mContext,sign,id_2);
		mListView.setAdapter(adapter);
		mListView.getListView().setPullLoadEnable(false);
		mListView.getListView().setDividerHeight(0);
		mListView.setHeaderView(detailHeaderView);
	}

	private void getTitle(String id) {
		String url=ConfigureUtils.getUrl(api_data, "column")+"&id="+id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String json) {
				try {
					// 取栏目图标作为头部图片
					JSONArray arrayRoot = new JSONArray(json);
					// Only the first column object is used. Any missing key throws, the exception
					// is swallowed, and the header image stays unset.
					JSONObject column = arrayRoot.getJSONObject(0);
					JSONObject icon1 = column.getJSONObject("icon").getJSONObject(
							"icon_1");
					JSONObject object = icon1.getJSONObject("default");
					String imageUrl = JsonUtil.parseJsonBykey(object, "host")
							+ JsonUtil.parseJsonBykey(object, "dir")
							+ JsonUtil.parseJsonBykey(object, "filepath")
							+ JsonUtil.parseJsonBykey(object, "filename");
					
					ImageLoaderUtil.loadingImg(mContext, imageUrl,
							vod_audio_list_detail_header_indexpic, Variable.WIDTH, 420*Variable.WIDTH/750);
				} catch (Exception e) {
					
				}
				
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			// Request errors are ignored, so the header simply keeps no image.
			@Override
			public void errorResponse(String error) {
				
			}
		});
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		int offset = 0;
		/************************ 请求地址开始 *********************/

		if (!isRefresh) {// 加载更多
			// Loading more continues after the rows already shown: with 20 rows in the adapter,
			// the request uses offset=20.
			offset = adapter.getCount();
		}
		final String url = ConfigureUtils.getUrl(api_data, "vod")+"&column_id="+id_2+"&offset="+offset;

		/************************ 请求地址结束 *********************/

		/************************ 缓存数据开始 *********************/

		if (isRefresh && xListLayout.getAdapter().isEmpty()) {// 缓存刷新
			DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (dbListBean != null) {
				ArrayList<VodBean> items = VodJsonParse
						.parseJsonData(dbListBean.getData());
				adapter.clearData();
				xListLayout.setRefreshTime(dbListBean.getSave_time());
				adapter.appendData(items);
				xListLayout.showData(false);
			}
		}

		/************************ 缓存数据结束 *********************/

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				try {
					try {
					// When the response is invalid, only a refresh shows the failure view. The
					// return still passes through the finally block, which calls showData(true).
					if (!ValidateHelper.isValidData(mActivity, response)) {
						if (isRefresh) {
							xListLayout.showFailure();
						}
						return;
					}

					// 保存初始化的数据
					if (isRefresh) {
						// Only refresh responses are saved, which replaces the cached first page
						// that the cache read above looks up.
						Util.save(fdb, DBListBean.class, response, url);
					}

					ArrayList<VodBean> items = VodJsonParse
							.parseJsonData(response);

					// 更新刷新时间和数据
					if (items.size() == 0) {
						if (!isRefresh) {
							CustomToast.showToast(mContext, "没有更多数据", 0);
						}
					} else {
						if (isRefresh) {
							adapter.clearData();
							// The adapter and the activity's own list are cleared and filled
							// together, so the player receives exactly the rows shown.
							VodAudioListDetailsActivity.this.items.clear();
							xListLayout.updateRefreshTime();
						}
						adapter.appendData(items);
						VodAudioListDetailsActivity.this.items.addAll(items);
					}

					// 判断是否可加载,依据返回的list的数量来定，若list容量等于默认值说明数据还没有加载完，反之则判断为数据全部加载完
					xListLayout.setPullLoadEnable(items.size() >= Variable.DEFAULT_COUNT);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					// This runs on every path, including the early return and a caught parse
					// error.
					xListLayout.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// The failure view shows for both refresh and load-more. The connection error
				// toast appears only while a network is connected.
				xListLayout.showFailure();
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}
      private class MediaStateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			 // This only stores the state string. The adapter receives it in the next onResume.
			 play= intent.getStringExtra("state");
		}
    	  
      }
}
