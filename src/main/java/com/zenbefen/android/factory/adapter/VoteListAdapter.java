/*
 * Feeds a list view with vote entries. appendData adds VoteBean items to a private list and
 * refreshes the view. getView binds each row's title, a status badge, and a preview image sized
 * from the screen width and the configured aspect ratio. Tapping a row checks connectivity, then
 * opens the item's own URL if it has one; otherwise it opens the vote detail page joined from
 * sign, going through login first when the item requires it and no user token is set.
 * setModuleData must run before the first getView, because the height calculation unboxes
 * cardScale.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.votestyle1.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class VoteListAdapter extends DataListAdapter{
	/**
	 * Created once and never reassigned, so the null check in getCount never takes its zero
	 * branch. appendData adds to this list and clearData empties it.
	 */
	private ArrayList<VoteBean> list=new ArrayList<VoteBean>();
	private Context mContext;
	/**
	 * Put into every detail bundle as "title", so it is the same for all rows rather than taken
	 * from each item.
	 */
	private String title = "";
	private String sign;
	/**
	 * Null until setModuleData runs; getView reads it as the preview's height-to-width ratio.
	 */
	private Float cardScale;
	private Map<String, String> moduleData; 
	
	public VoteListAdapter(Context context,String title, String sign) {
		mContext=context;
		this.title = title;
		this.sign = sign;
	}

	public void setModuleData(Map<String, String> moduleData) {
		this.moduleData = moduleData;
		 // Float.valueOf throws NumberFormatException when the configured value is not numeric;
		 // "0.563" is passed as the default.
		 cardScale = Float.valueOf(ConfigureUtils.getMultiValue(moduleData, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
	}

	@Override
	public void appendData(ArrayList data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		// No notifyDataSetChanged here, so rows on screen stay until the next appendData or
		// refresh.
		list.clear();
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every id must be a numeric string, since a null or non-numeric id makes Long.parseLong
		// throw.
		return Long.parseLong(list.get(position).getId());
	}

	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder{
		TextView title;
		TextView marks;
		ImageView preview;
		LinearLayout layout;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_list_item_1, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.marks = (TextView) convertView.findViewById(R.id.item_marks);
			holder.preview = (ImageView) convertView.findViewById(R.id.item_img);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.vote_list_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final VoteBean model = list.get(position);
		holder.title.setText(model.getTitle());
		String status = model.getStatus_flag();
		// Only "ing" gets the in-progress badge. Every other flag, including null or empty, takes
		// the ended background. In both branches a non-empty status_text replaces the default
		// label.
		if(!TextUtils.isEmpty(status) && "ing".equals(status)){
			if(!Util.isEmpty(model.getStatus_text())){
				holder.marks.setText(model.getStatus_text());			
			}else{
				holder.marks.setText(ResourceUtils.getString(R.string.vote_ing));
			}
			holder.marks.setBackgroundResource(R.drawable.vote_mark_in);
		}else{
			holder.marks.setBackgroundResource(R.drawable.vote_mark_over);
			if(!Util.isEmpty(model.getStatus_text())){
				holder.marks.setText(model.getStatus_text());			
			}else{
				// Without status_text, "close" and "will" get their own labels and any other flag
				// falls back to vote_end2.
				if(TextUtils.equals("close", status)){
					holder.marks.setText(ResourceUtils.getString(R.string.vote_close));
				}else if(TextUtils.equals("will", status)){
					holder.marks.setText( ResourceUtils.getString(R.string.vote_will));
				}else{
					holder.marks.setText(ResourceUtils.getString(R.string.vote_end2));
				}				
			}
		}
		
		// Example: WIDTH 1080 and DESITY 3 give 1080 - 45 = 1035 px. If Util.toDip(15) also yields
		// 45, a ratio of 0.563 makes the height 582 px after the int cast.
		int itemWidth = (int)(Variable.WIDTH-15*Variable.DESITY);
		// height follows the configured aspect ratio, 0.43 when it is not positive
		int Maxheight = (int) ((Variable.WIDTH-Util.toDip(15))*(cardScale <=0 ? 0.43 : cardScale));
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(itemWidth, Maxheight);
		holder.preview.setLayoutParams(mParams);
		
		// An empty picture URL shows the bundled default logo instead of starting a load.
		if (TextUtils.isEmpty(model.getPicUrl())) {
			ThemeUtil.setImageResource(mContext, holder.preview, R.drawable.default_logo_50);
		}else {
			ImageLoaderUtil.loadingImg(mContext, model.getPicUrl(), holder.preview, itemWidth, Maxheight);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, a tap only shows a toast and opens nothing.
				if(!Util.isConnected()) {
					CustomToast.showToast(mContext, R.string.no_connection, 0, 100);
					return;
				}
				final Bundle bundle = new Bundle();
				bundle.putString("id", model.getId());
				bundle.putString("title", title);
				bundle.putString("isActive", model.getStatus_flag());
				if(!TextUtils.isEmpty(model.getUrl())){//优先判断是否存在跳转链接
					Go2Util.goTo(mContext,null, model.getUrl(), null, null);
				}else if(TextUtils.equals("1", model.getIsLogin()) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					//判断是否存在登录规则
					LoginUtil.getInstance(mContext).goLogin(sign,new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							// The callback gets its own Context, which is then cast to
							// BaseActivity for the slide transition, so that context must be a
							// BaseActivity or the cast throws.
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModVoteStyle1Detail", null), "", "", bundle);
							((BaseActivity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
					});
				}else{
					// Reached when the item has no URL and either needs no login or a user token
					// is already present.
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModVoteStyle1Detail", null), "", "", bundle);
				}
			}
		});
		return convertView;
	}

}
