/*
 * Holds the style settings and size calculations shared by the card grid adapters. The constructor
 * parses the module's attrs/_listStyleSet value into a map. It then reads every title, brief,
 * click and image setting through ConfigureUtils, passing the style map, the shared config_map, a
 * key prefixed with the cssid, a plain key and a fallback. The item width and image height are
 * derived once here, so a subclass only has to build views. itemHeight and itemPar are left unset
 * for a subclass such as the 22/23 adapter to fill, and that subclass also overrides getView.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;
import java.util.Map;

/**
 * modcard模块的gridview的adapter的基类
 */
public class CardGridBaseAdapter extends BaseAdapter {
	/**
	 * Raw list, so each subclass casts the elements itself; it may be null, which getCount treats
	 * as empty.
	 */
	protected List gridList = null;
	/**
	 * Style map parsed from the module's attrs/_listStyleSet string; besides feeding the lookups
	 * below, subclasses hand it to helpers such as the play icon setup.
	 */
	protected Map<String, String> listStyleSet;
	protected int cssid;
	protected boolean showTitle;
	protected int titleFontColor;
	protected int titleLineDistance;
	protected int titleFontSize;
	protected int titleLineNum;// title的行数
	protected boolean titleAlign;
	protected boolean showBrief;
	protected int briefFontColor;
	protected int briefLineDistance;
	protected int briefFontSize;
	protected int briefLineNum;// 内容的行数
	/**
	 * Numeric switch compared with 1 by the subclass: 1 shows an icon in place of the text click
	 * label.
	 */
	protected int showClickImage;
	/**
	 * Read from the showClickNum keys, not showClick; the subclass shows the click count only when
	 * this equals 1.
	 */
	protected int showClick;

	protected float imageHeightAsWidthRatio;// 图片宽度与高度的比值
	protected int itemWidth;// item的宽度
	protected int itemHeight;// item的高度
	protected int imageHeight;// 图片的高度
	protected AbsListView.LayoutParams itemPar;// modCardge自定义Item的Layout属性

	public CardGridBaseAdapter(Map<String, String> module_data,
			List gridList, int column, int cardWidth,
			int horizontalSpacing, int cssid) {
		this.cssid = cssid;
		this.gridList = gridList;
		String _listStyleSet = ConfigureUtils.getMultiValue(module_data,
				"attrs/_listStyleSet", "");
		listStyleSet = ConfigureUtils.toMap(_listStyleSet);
		showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(
				listStyleSet, ConfigureUtils.config_map, cssid + "/showTitle",
				"showTitle", "1"));
		// The fallback colour depends on cssid: template 22 gets white title and brief text, other
		// templates get a black title and a grey brief.
		titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/titleFontColor",
				"titleFontColor", cssid == 22 ? "#ffffff" : "#000000");
		titleLineDistance = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/titleLineDistance",
				"titleLineDistance", 4);
		titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/titleFontSize",
				"titleFontSize", 14);
		titleLineNum = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/titleLineNum",
				"titleLineNum", 1);
		titleAlign = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(
				listStyleSet, ConfigureUtils.config_map, cssid + "/titleAlign",
				"titleAlign", "0"));
		showBrief = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(
				listStyleSet, ConfigureUtils.config_map, cssid + "/showBrief",
				"showBrief", "1"));
		briefFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/briefFontColor",
				"briefFontColor", cssid == 22 ? "#ffffff" : "#999999");
		briefLineDistance = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/briefLineDistance",
				"briefLineDistance", 0);
		briefFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/briefFontSize",
				"briefFontSize", 12);
		briefLineNum = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/briefLineNum",
				"briefLineNum", 1);
		showClickImage = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/showClickImage",
				"showClickImage", 1);
		showClick = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/showClickNum",
				"showClickNum", 0);
		imageHeightAsWidthRatio = ConvertUtils
				.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet,
						ConfigureUtils.config_map, cssid
								+ "/imageHeightAsWidthRatio",
						"imageHeightAsWidthRatio",
						"1.382608695652174"));

		// item的宽度
		itemWidth = (cardWidth - (column - 1) * horizontalSpacing) / column;
		// The column width subtracts the (column - 1) gaps and splits the rest with integer
		// division; the image height then divides that width by the ratio and truncates. Example:
		// cardWidth 300, 2 columns and spacing 10 give (300 - 10) / 2 = 145, and 145 / 1.3826 =
		// 104. A column count of 0 throws ArithmeticException.
		imageHeight = (int) (itemWidth / imageHeightAsWidthRatio);
		
	}

	@Override
	public int getCount() {
		// getItem has no such null check, so the positions it is given must come from this count.
		return (null != gridList ? gridList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return gridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns no view; the 22/23 subclass overrides this and builds the real cell.
		return null;
	}
}
