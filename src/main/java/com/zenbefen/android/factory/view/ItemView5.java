/*
 * Renders a list item of up to three images in a row, taken from the first three entries of the
 * bean's child data. init inflates the content layout and two divider rows once. resetView derives
 * each image's width and height from the screen width and the configuration and stores them in
 * fields. setData reads those fields when loading images, so resetView has to run before setData.
 * initView binds the three ImageViews into the holder that both methods use.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ItemView5 extends BaseItemView{

	/**
	 * Pixel size of each image, set by resetView and zero until then; setData passes these values
	 * to the image loader.
	 */
	private int width;
	private int height;

	public ItemView5(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init(){
		View view =  LayoutInflater.from(context).inflate(R.layout.view_5, null);
		addView(view);
		
		View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		addView(line);
		
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
		addView(lineTop);
		
		default_line_color = Variable.DividerColor;
	}
	
	public static ItemView5 getInstance(Context context){
		return new ItemView5(context);
	}

	@Override
	public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
		super.initView(holder, convertView, fdb);
		holder.pic_1 = (ImageView)convertView.findViewById(R.id.pic_1);
		holder.pic_2 = (ImageView)convertView.findViewById(R.id.pic_2);
		holder.pic_3 = (ImageView)convertView.findViewById(R.id.pic_3);
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean data) {
		super.setData(holder, data);
		
		setViewVisibility(holder.mark_icon, View.GONE);
		
		List<String> imgs = itemBaseBean.getChild_datas();
		// With at least one image the row keeps its space: a missing second or third image becomes
		// INVISIBLE rather than GONE, so the present images keep a third of the row each. With no
		// images, all three are GONE.
		if(imgs != null && imgs.size() != 0){
			String imgUrl0 = imgs.get(0);
			holder.pic_1.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadingImg(context, imgUrl0, holder.pic_1,width,height);
			if (imgs.size()>1) {
				String imgUrl = imgs.get(1);
				holder.pic_2.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(context, imgUrl, holder.pic_2,width,height);
			}else {
				holder.pic_2.setVisibility(View.INVISIBLE);
			}
			if (imgs.size()>2) {
				String s = imgs.get(2);
				holder.pic_3.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(context, s, holder.pic_3,width,height);
			}else {
				holder.pic_3.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.pic_1.setVisibility(View.GONE);
			holder.pic_2.setVisibility(View.GONE);
			holder.pic_3.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void resetView(ListViewHolder holder, BaseItemView baseView) {
		super.resetView(holder, baseView);
		
		float imgWidthRadio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, ConfigureUtils.template_map, cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio",""));
		// Splits the usable width into three. For example, with WIDTH 1080, dip2px(10) of 30 and
		// both distances 0, width is (1080-30)/3 = 350, and with no configured ratio height is
		// (int)(350/1.34) = 261.
		width = (Variable.WIDTH-Util.dip2px(10) - sideDistance*2-outSideDistance*2)/3;
		// The configured value divides the width; when it converts to 0, the fixed 1.34 divisor is
		// used instead.
		if(imgWidthRadio != 0){
			height = (int) (width/imgWidthRadio);
		}else{
			height = (int)((double)width/1.34);
		}

		// Leaves the layout params untouched when either size truncates to zero.
		if(width == 0 || height == 0)
			return ;
		
		// All three images share one params object; weight 1 gives each an equal share of the row
		// at the computed height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,height);
		lp.weight = 1;
		holder.pic_1.setLayoutParams(lp);
		holder.pic_2.setLayoutParams(lp);
		holder.pic_3.setLayoutParams(lp);
		// Outer edges get no padding and inner edges get 4 plus 2, so both gaps between images are
		// the same width.
		holder.pic_1.setPadding(0, 0, Util.toDip(4), 0);
		holder.pic_2.setPadding(Util.toDip(2), 0, Util.toDip(2), 0);
		holder.pic_3.setPadding(Util.toDip(4), 0, 0, 0);
	}
}
