/*
 * Binds VodBean items into rows with a thumbnail, title, publish time and optional play and
 * comment counts. A row tap either broadcasts the item as an event or opens a detail screen.
 * Display flags come from module_data: two are read once in the constructor and showTime on every
 * bind. Callers set click behaviour through setRefreshData and setClassName. The listener reads
 * both fields at click time, so later changes apply without rebinding.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class VodNewSingleListAdapter extends BaseSimpleRecycleAdapter {
	private Context context;
	private Map<String, String> module_data;
	/**
	 * When true, a tap posts a video_change event instead of navigating.
	 */
	private boolean isRefreshData = false;

	public void setRefreshData(boolean refreshData) {
		isRefreshData = refreshData;
	}
	public VodNewSingleListAdapter(Context context, Map<String, String> module_data) {
		super(context);
		this.context = context;
		this.module_data = module_data;
		 // Both flags default to "0" when the attribute is missing, so the counts stay hidden
		 // unless the module config turns them on.
		 showVodCommentNum =ConvertUtils.toBoolean( ConfigureUtils.getMultiValue(module_data, "attrs/showVodCommentNum", "0"));
		 showVodPayNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVodPayNum", "0"));
	}
	/**
	 * Selects the navigation target on tap. It is compared against four fixed screen names, and
	 * any other value, null included, takes the default player route.
	 */
	private String className;

	public void setClassName(String className) {
		this.className = className;
	}

	private boolean showVodCommentNum;
	private boolean showVodPayNum;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.vod_detail_typetwo_list_item,null));
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
		ViewHolder viewHolder = ((ViewHolder) holder);
		View convertView = viewHolder.itemView;
		// Read on every bind and defaults to "1". INVISIBLE rather than GONE keeps the time's
		// space in the row when it is hidden.
		boolean showTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "1"));
		Util.setVisibility(viewHolder.vod_newdetail_list_item_time, showTime ? View.VISIBLE : View.INVISIBLE);
		viewHolder.vod_newdetail_list_right_image.setShowDimension(Util.dip2px(36), Util.dip2px(36));
		viewHolder.vod_newdetail_list_right_image.setGifImageType(GifView.GifImageType.COVER);

		final VodBean bean = (VodBean) items.get(position);
		// A null item leaves the row's text and image as they were bound before, and its tap
		// listener below does nothing.
		if (bean != null) {

			viewHolder.vod_newdetail_list_item_title.setText(bean.getTitle());
			viewHolder.vod_newdetail_list_item_time.setText(bean.getPublish_time());

			// Each count and its icon show only when its flag is on and the value is neither empty
			// nor "0". For example, a comment_num of "0" hides both comment views even with
			// showVodCommentNum set.
			Util.setVisibility(viewHolder.vod_newdetail_list_item_commentnum_img,(showVodCommentNum && !TextUtils.isEmpty(bean.getComment_num()) && !TextUtils.equals("0",bean.getComment_num()))?View.VISIBLE:View.GONE);
			Util.setVisibility(viewHolder.vod_newdetail_list_item_commentnum,(showVodCommentNum && !TextUtils.isEmpty(bean.getComment_num()) && !TextUtils.equals("0",bean.getComment_num()))?View.VISIBLE:View.GONE);
			Util.setVisibility(viewHolder.vod_newdetail_list_item_playnum_img,(showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals("0",bean.getClick_num()))?View.VISIBLE:View.GONE);
			Util.setVisibility(viewHolder.vod_newdetail_list_item_playnum,(showVodPayNum && !TextUtils.isEmpty(bean.getClick_num()) && !TextUtils.equals("0",bean.getClick_num()))?View.VISIBLE:View.GONE);
			// Text is written only for a count that is shown, so a hidden view may keep the
			// previous item's number out of sight.
			if(showVodPayNum&& !TextUtils.isEmpty(bean.getClick_num())&& !TextUtils.equals("0",bean.getClick_num())){
				viewHolder.vod_newdetail_list_item_playnum.setText(bean.getClick_num());
			}
			if(showVodCommentNum&& !TextUtils.isEmpty(bean.getComment_num()) && !TextUtils.equals("0",bean.getComment_num())){
				viewHolder.vod_newdetail_list_item_commentnum.setText(bean.getComment_num());
			}
			ImageLoaderUtil.loadingImg(context,bean.getIndexpic(), viewHolder.vod_newdetail_list_item_image, Util.toDip(78), Util.toDip(58));
			SharedPreferenceService.getInstance(context).get("vod_play_program", "");
		}

		convertView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The sign used for events and routes is the module's uniqueid entry, with an
				// empty-string default.
				String sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
				if (bean != null) {
					if (isRefreshData) {
						// The event is posted under sign and carries the tapped bean.
						EventUtil.getInstance().post(sign, "video_change", bean);
					} else {
						if (TextUtils.equals("ModVodStyle7Detail1", className)) {
							// The Style7 route is built from the item's own module id rather than
							// from sign, with id and title as parameters.
							Map<String, String> map = new HashMap<String, String>();
							map.put("id", bean.getId());
							map.put("title", bean.getTitle());
							String url = Go2Util.join(bean.getModule_id(), "", map);
							Go2Util.goTo(context, url, bean.getOutlink(), "", null);
						} else if (TextUtils.equals("ModVodStyle8Detail1", className)) {
							Go2Util.goTo(context, Go2Util.join(sign, "ModVodStyle8Detail2", null), bean.getOutlink(), "",
									VodUtil.getBundle(bean));
						} else if (TextUtils.equals("ModVodStyle9", className)) {
							Go2Util.goTo(context, Go2Util.join(sign, "ModVodStyle9Detail2", null), bean.getOutlink(),
									ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle9Detail2", ""),
									VodUtil.getBundle(bean));
						} else if (TextUtils.equals("ModVodStyle13", className)) {
							Go2Util.goTo(context, Go2Util.join(sign, "ModVodStyle13Detail1Player", null), bean.getOutlink(),
									"", VodUtil.getBundle(bean));
						} else {
							// The default route adds the row position to the bean's bundle under
							// vod_play_position.
							Bundle bundle = VodUtil.getBundle(bean);
							bundle.putInt("vod_play_position", position);
							Go2Util.goTo(context, Go2Util.join(sign, "ModVodStyle4Detail1Player", null), bean.getOutlink(),
									ConfigureUtils.getMultiValue(module_data, "go/ModVodStyle4Detail1Player", ""), bundle);
						}
					}
				}

			}
		});

	}
	 /**
	  * Looks up every child view once per inflated row, so later binds reuse the references
	  * instead of searching the view tree again.
	  */
	 static class ViewHolder extends RVBaseViewHolder {
		private ImageView vod_newdetail_list_item_image;
		private TextView vod_newdetail_list_item_title;
		private TextView vod_newdetail_list_item_time;
		private ImageView vod_newdetail_list_item_playnum_img;
		private GifView vod_newdetail_list_right_image;
		private TextView vod_newdetail_list_item_playnum;
		private ImageView vod_newdetail_list_item_commentnum_img;
		private TextView vod_newdetail_list_item_commentnum;
		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			vod_newdetail_list_item_image = (ImageView) itemView.findViewById(R.id.vod_newdetail_list_item_image);
			vod_newdetail_list_right_image = (GifView) itemView.findViewById(R.id.vod_newdetail_list_right_image);
			vod_newdetail_list_item_title = (TextView) itemView.findViewById(R.id.vod_newdetail_list_item_title);
			vod_newdetail_list_item_playnum = (TextView) itemView.findViewById(R.id.vod_newdetail_list_item_playnum);
			vod_newdetail_list_item_commentnum = (TextView) itemView.findViewById(R.id.vod_newdetail_list_item_commentnum);
			vod_newdetail_list_item_commentnum_img = (ImageView) itemView.findViewById(R.id.vod_newdetail_list_item_commentnum_img);
			vod_newdetail_list_item_playnum_img = (ImageView) itemView.findViewById(R.id.vod_newdetail_list_item_playnum_img);
			vod_newdetail_list_item_time = (TextView) itemView.findViewById(R.id.vod_newdetail_list_item_time);
		}


	}

}
