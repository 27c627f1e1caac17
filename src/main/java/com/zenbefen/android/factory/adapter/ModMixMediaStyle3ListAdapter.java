/*
 * Binds each row of a live program list from a MixMediaBean in the inherited items list. getView
 * inflates a row once and caches its views in a ViewHolder. On every bind it fills the texts and
 * logo, and sizes a progress bar from where the current clock time falls between the program's
 * start and next times. A click opens either an interactive live page or a live detail page,
 * chosen by configuration, and passes the bean's id and audio flag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle3ListAdapter extends DataListAdapter {

	private Context mContext;
	/**
	 * Module configuration map: the constructor reads its attrs, and a row click reads its
	 * "uniqueid".
	 */
	private Map<String, String> module_data;
	/**
	 * Shared across rows and overwritten on each bind, so it holds only the params of the row
	 * bound last.
	 */
	private RelativeLayout.LayoutParams progresspar;
	private String isInteract;  //是否是交互直播
	private int picWidth, picHeight;
	private int button_color;  //按钮背景色

	public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> module_data) {
		mContext = context;
		this.module_data = module_data;
		// The picture is 45% of the screen width with a 0.57 aspect ratio; with Variable.WIDTH
		// 1080 this gives 486 by 277 pixels.
		picWidth = (int) (0.45 * Variable.WIDTH);
		picHeight = (int) (picWidth * 0.57);
		isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
		button_color = ConfigureUtils.getMultiColor(module_data,
				"attrs/button_backgroundcolor","#fa4347");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mixmedia3_header_list_item, null);
			holder.mMixmedia3_list_item_image = (ImageView) convertView
					.findViewById(R.id.mixmedia3_list_item_image);
			holder.mMixmedia3_list_item_progress = convertView
					.findViewById(R.id.mixmedia3_list_item_progress);
			holder.mMixmedia3_list_item_current_program_name = (TextView) convertView
					.findViewById(R.id.mixmedia3_list_item_current_program_name);
			Util.setCompoundDrawables(holder.mMixmedia3_list_item_current_program_name, Util.toDip(28), Util.toDip(15), 0);
			holder.mMixmedia3_list_item_video_play_tiltle = (TextView) convertView
					.findViewById(R.id.mixmedia3_list_item_video_play_tiltle);
			holder.mMixmedia3_list_item_video_play_time = (TextView) convertView
					.findViewById(R.id.mixmedia3_list_item_video_play_time);
			holder.mMixmedia3_list_item_line = convertView
					.findViewById(R.id.mixmedia3_list_item_line);
			// progresspar is re-read from the bound row's own view on each bind before its width
			// is set.
			progresspar = (RelativeLayout.LayoutParams) holder.mMixmedia3_list_item_progress
					.getLayoutParams();
			holder.mMixmedia3_list_item_progress.setBackgroundColor(button_color);
			// A new params object per row fixes the logo to the picWidth by picHeight size from
			// the constructor and centers it vertically.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					picWidth, picHeight);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			holder.mMixmedia3_list_item_image.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MixMediaBean bean = (MixMediaBean) items.get(position);
		holder.mMixmedia3_list_item_current_program_name.setText(bean
				.getProgram());
		holder.mMixmedia3_list_item_video_play_tiltle.setText(bean.getName());
		ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(),
				holder.mMixmedia3_list_item_image, picWidth, picHeight);
		holder.mMixmedia3_list_item_video_play_time.setText(bean.getTime() + "-"
				+ bean.getNexttime());

		// Full bar width in dip, which the progress fraction scales.
		float width = 120;
		float progress = 0;
		long nexttime;
		long curtime = 0;
		long nowtime;
		progresspar = (RelativeLayout.LayoutParams) holder.mMixmedia3_list_item_progress
				.getLayoutParams();
		try {
			nexttime = DataConvertUtil.stringToTimestamp(bean.getNexttime(),"HH:mm");
			curtime = DataConvertUtil.stringToTimestamp(bean.getTime(),"HH:mm");
			nowtime = DataConvertUtil.stringToTimestamp(
					DataConvertUtil.getNowTime("HH:mm"),"HH:mm");
			// Fraction of the slot that has passed: start 10:00, next 11:00 and now 10:30 give 30
			// / 60 = 0.5, so the bar becomes dip2px(60).
			progress = (nowtime - curtime) * 1.0f / (nexttime - curtime);
			/** 如果进度是>1的以1来算。如果进度是0的，给0.1的进度显示一下 **/
			progresspar.width = Util
					.dip2px(width * (progress > 1 ? 1 : progress == 0 ? 0.1f : progress));
		} catch (Exception e) {
			// If any time fails to parse, the bar falls back to 60, set directly as pixels rather
			// than through dip2px.
			progresspar.width = 60;
		}
		holder.mMixmedia3_list_item_progress.setLayoutParams(progresspar);
		// INVISIBLE rather than GONE hides the last row's divider but keeps its space.
		Util.setVisibility(holder.mMixmedia3_list_item_line,
				position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
		// The listener is replaced on every bind, so a recycled row opens the bean it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Map<String, String> tempClickInfoMap = new HashMap<>();
				tempClickInfoMap.put("id",bean.getId());
				tempClickInfoMap.put("isAudio",bean.getAudio_only());
				// isInteract is parsed on each click; when it is true the interactive live page
				// opens and the detail route below is skipped.
				if (ConvertUtils.toBoolean(isInteract)) {
					Go2Util.goLiveInteractive(mContext,
							module_data.get("uniqueid"),
							tempClickInfoMap, null,
							bean.getOutlink());
					return;
				}
				// Otherwise the target is joined from the module's uniqueid, the fixed
				// ModMixMediaStyle3LiveDetail1 page name and the id/isAudio map.
				Go2Util.goTo(mContext,
						Go2Util.join(module_data.get("uniqueid"),
								"ModMixMediaStyle3LiveDetail1",
								tempClickInfoMap), bean.getOutlink(), "",
						null);
			}
		});
		return convertView;
	}

	/**
	 * Stored on the row with setTag, so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView mMixmedia3_list_item_image;
		View mMixmedia3_list_item_progress;
		TextView mMixmedia3_list_item_current_program_name, mMixmedia3_list_item_video_play_tiltle, mMixmedia3_list_item_video_play_time;
		View mMixmedia3_list_item_line;
	}

}
