/*
 * A list item view that inflates view_12 with two line views and sets its default colour,
 * distances and placeholder image. The image fills the screen width less both side distances,
 * twice over, with height = width / 1.9, so a width of 1080 gives a height of 568. Times are shown
 * as "yyyy/M/dd", and input that fails to parse is returned unchanged.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView12 extends BaseItemView {

	public ItemView12(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_12, null, false);
		addView(view);
		View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		addView(line);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
		addView(lineTop);
		
		default_title_color = "#fffFFF";
		default_sideDistance = 0;
		default_topDistance = 0;
		placeIndexpic = R.drawable.default_logo_loading_400;
	}
	
	public static ItemView12 getInstance(Context context){
		return new ItemView12(context);
	}
	
	public void setImageSize(){
		index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance + sideDistance) * 2;
		index_pic_height = (int)(index_pic_width / 1.9);
	}
	
	@Override
	protected String getFormatTime(String time) {
		try {
			time = DataConvertUtil.formatTime(time, "yyyy/M/dd");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return time;
	}
	
}
