/*
 * A dark-styled list item view built on view_14 that also tints a line beside its title. initView
 * caches that line and the image container, so setImageSize and the colour methods depend on
 * initView having run first. The image takes the screen width less both side distances, twice
 * over, at width / 1.9 height. A clicked item's title and line turn to list_item_dark_after_click,
 * and otherwise they use title_color.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView14 extends BaseItemView {
	
	private View line_view;
	private RelativeLayout img_layout;

	public ItemView14(Context context) {
		super(context);
		init();
	}
	
	@SuppressLint("InflateParams")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_14, null, false);
		addView(view);
		View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		addView(line);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
		addView(lineTop);
		
		// The defaults are assigned after the views are added. The time display defaults to on.
		default_showTime = 1;
		default_title_color = "#ffffff";
		default_sideDistance = 0;
		default_topDistance = 0;
		placeIndexpic = R.drawable.default_logo_loading_400;
	}
	
	public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
		super.initView(holder, convertView, fdb);
		img_layout = (RelativeLayout)convertView.findViewById(R.id.index_img_layout);
		line_view = convertView.findViewById(R.id.line_view);
	}
	
	public static ItemView14 getInstance(Context context){
		return new ItemView14(context);
	}

	@Override
	public void setImageSize() {
		// img_layout is null until initView runs, so calling this earlier would throw. The new
		// params replace any layout rules defined in XML.
		index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance + sideDistance) * 2;
		index_pic_height = (int)(index_pic_width / 1.9);
		RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(index_pic_width, index_pic_height);
		img_layout.setLayoutParams(newLayoutParams);	
	}

	@Override
	protected String getFormatTime(String time) {
		try {
			// Input that fails to parse is logged and returned as given.
			time = DataConvertUtil.formatTime(time, "MM月dd日");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	@Override
	public void changeOtherColorAfterClick(TextView title_tv, boolean change_color) {
		if (change_color) {
			title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
			line_view.setBackgroundColor(context.getResources().getColor(R.color.list_item_dark_after_click));
		} else {
			title_tv.setTextColor(title_color);
			line_view.setBackgroundColor(title_color);
		}
	}
	
	@Override
	public void setListener(ListViewHolder holder){
		// After the base listener is set, the time text and the line are always tinted with the
		// after-click colour, whether or not the item was read.
		super.setListener(holder);
		if (holder.time_tv != null) {
			holder.time_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
		}	
		if (line_view != null) {
			line_view.setBackgroundColor(context.getResources().getColor(R.color.list_item_dark_after_click));
		}
	}
	
}
