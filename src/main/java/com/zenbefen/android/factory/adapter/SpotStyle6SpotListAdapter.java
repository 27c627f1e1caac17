/*
 * Binds a list of SpotBean items into rows that show a thumbnail, a title, start and end times and
 * a review-status badge. Approved items also get an action button whose label and click target
 * depend on the item's time_status, is_device and style. The constructor builds the three badge
 * backgrounds once and resolves the detail screen name from the module config keyed by sign.
 * onBindViewHolder picks among these per row and attaches a click listener. The listener packs the
 * item id and sign into a Bundle before opening the chosen screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SpotStyle6SpotListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	/**
	 * Module config looked up by sign; it is read once, only to resolve className.
	 */
	private Map<String, String> module_data;
	private final String className;
	private String sign;
	private Drawable verifyPass;//审核通过
	private Drawable waitVirify;//等待审核
	private Drawable verifyRepulse;//审核失败
	public SpotStyle6SpotListAdapter(Context mContext,String sign) {
		super(mContext);
		this.sign = sign;
		module_data = ConfigureUtils.getModuleData(sign);
		// The three badge backgrounds differ only in fill colour and share the same other
		// arguments, including Util.dip2px(4). They are built once here and reused for every row
		// instead of on each bind.
		verifyPass = ShapeUtil.getShapeBg(Color.parseColor("#d668adf1"), 0, 0, Util.dip2px(4), 0);
		waitVirify = ShapeUtil.getShapeBg(Color.parseColor("#d6666666"), 0, 0, Util.dip2px(4), 0);
		verifyRepulse = ShapeUtil.getShapeBg(Color.parseColor("#d6ba1214"), 0, 0, Util.dip2px(4), 0);
		// Screen opened for approved items that are not on the push path and whose style is not
		// "2". It falls back to ModSpotStyle6LiveDetail2 when the attrs/spotLiveDetailStyle key is
		// absent.
		className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle6LiveDetail2");
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.spot6_spotlist_item_layout, parent, false);
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
		super.onBindViewHolder(holder, position, isItem);
		RoundedImageView spot_icon = (RoundedImageView) holder.retrieveView(R.id.spot6_spot_icon);
		TextView spot_statu = (TextView) holder.retrieveView(R.id.spot6_verify_statu);
		TextView spot6_list_title = (TextView) holder.retrieveView(R.id.spot6_list_title);
		TextView spot6_time = (TextView) holder.retrieveView(R.id.spot6_time);
		TextView spot6_end_time = (TextView) holder.retrieveView(R.id.spot6_end_time);
		final TextView spot6_spotlist_start = (TextView) holder.retrieveView(R.id.spot6_spotlist_start);
		final SpotBean spotBean = (SpotBean) items.get(position);
		spot6_list_title.setText(spotBean.getTitle());
		// Hidden first because holders are reused. Only the status "1" branch below makes it
		// visible again, so rows with status "0" or "2" never show a button left from an earlier
		// item.
		spot6_spotlist_start.setVisibility(View.GONE);
		// Status "0", "1" and "2" select the waiting, approved and rejected badge. Any other value
		// leaves the badge text and background untouched on this holder.
		if(TextUtils.equals(spotBean.getStatus(),"0")){
			spot_statu.setBackgroundDrawable(waitVirify);
			spot_statu.setText(ResourceUtils.getString(R.string.spot_status0));
		}else if(TextUtils.equals(spotBean.getStatus(),"1")){
			spot_statu.setBackgroundDrawable(verifyPass);
			spot_statu.setText(ResourceUtils.getString(R.string.spot_status1));
			// For approved items, time_status 0 or 1 shows the button with a label chosen by
			// is_device, 2 shows a third label, and any other value keeps it hidden.
			if(spotBean.getTime_status() == 0||spotBean.getTime_status() == 1){
				spot6_spotlist_start.setVisibility(View.VISIBLE);
				if(TextUtils.equals(spotBean.getIs_device(),"1")){
					spot6_spotlist_start.setText(ResourceUtils.getString(R.string.spot_time_status11));
					spot6_spotlist_start.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.spot6_create_palying_bg));
				}else{
					spot6_spotlist_start.setText(ResourceUtils.getString(R.string.spot_time_status10));
					spot6_spotlist_start.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.spot6_create_bg));
				}
			}else if(spotBean.getTime_status() == 2){
				spot6_spotlist_start.setVisibility(View.VISIBLE);
				spot6_spotlist_start.setText(ResourceUtils.getString(R.string.spot_time_status2));
				spot6_spotlist_start.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.spot6_create_paly_record_bg));
			}else{
				spot6_spotlist_start.setVisibility(View.GONE);
			}
		}else if(TextUtils.equals(spotBean.getStatus(),"2")){
			spot_statu.setBackgroundDrawable(verifyRepulse);
			spot_statu.setText(ResourceUtils.getString(R.string.spot_status2));
		}
		SpotUtil.loadImage(mContext,spotBean.getIndexPic(),spot_icon,Util.toDip(97),Util.toDip(73),0);
		// Start and end times are held as seconds and multiplied by 1000 into milliseconds before
		// formatting; for example "1500000000" becomes 1500000000000 ms.
		spot6_time.setText(DataConvertUtil.timestampToString(ConvertUtils.toLong(spotBean.getStart_time())*1000,"yyyy-MM-dd HH:mm"));
		spot6_end_time.setText(DataConvertUtil.timestampToString(ConvertUtils.toLong(spotBean.getEnd_time())*1000,"yyyy-MM-dd HH:mm"));
		// A new listener is attached on every bind, replacing the one from the holder's previous
		// item, so the captured spotBean matches the row being shown.
		spot6_spotlist_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("sign", sign);
				bundle.putString("id", spotBean.getId());
				// The push screen is chosen only when is_device is exactly "0". The label branch
				// above tests "1", so a value that is neither shows the spot_time_status10 label
				// but opens the detail path below.
				if((spotBean.getTime_status() == 0||spotBean.getTime_status() == 1)&& TextUtils.equals(spotBean.getIs_device(),"0")){
					bundle.putString(Constants.Type,spotBean.getStyle());
					Go2Util.startDetailActivity(mContext, sign, "ModSpotLivePush", null, bundle);
				} else {
					// The detail path adds the comment, reward and time_status values to the
					// bundle. Style "2" goes to ModSpotLivePlay and any other style goes to
					// className.
					bundle.putBoolean("SpotReportAuthority",true);
					bundle.putString("is_comment",spotBean.getIs_comment());
					bundle.putString("is_reward",spotBean.getIs_reward());
					bundle.putInt("time_status",spotBean.getTime_status());
					if(TextUtils.equals(spotBean.getStyle(),"2")){
						Go2Util.startDetailActivity(mContext, sign, "ModSpotLivePlay", null, bundle);
					}else {
						Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
					}
				}
			}
		});
	}
}
