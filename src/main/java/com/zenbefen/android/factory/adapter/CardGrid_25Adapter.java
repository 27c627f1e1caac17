/*
 * Loads CardPicBean images into a grid for card template 25, where each cell is only a rounded
 * image. The constructor reads the image ratio from the module's attrs/_listStyleSet map or the
 * shared config and derives one cell size. getView applies that size to each newly inflated cell
 * and then loads the image through ImageLoaderUtil. Unlike the other grid adapters, it keeps no
 * text settings.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class CardGrid_25Adapter extends BaseAdapter {
	private List<CardPicBean> gridList = null;
	private Context mContext;
	private LayoutInflater mInflater;
	private int cssid;

	private Map<String, String> listStyleSet;

	private float imageHeightAsWidthRatio;
	private int itemWidth;
	private int imageHeight;
	private int itemHeight;
	private AbsListView.LayoutParams itemPar;// modCardge自定义Item的Layout属性

	public CardGrid_25Adapter(Context mContext, Map<String, String> module_data,
			List<CardPicBean> gridList, int column, int cardWidth,
			int verticalSpacing, int horizontalSpacing, int cssid) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.gridList = gridList;
		this.cssid = cssid;
		String _listStyleSet = ConfigureUtils.getMultiValue(module_data,
				"attrs/_listStyleSet", "");
		listStyleSet = ConfigureUtils.toMap(_listStyleSet);
		imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils
				.getMultiValueByMain(
						listStyleSet,
						ConfigureUtils.config_map,
						cssid + "/imageHeightAsWidthRatio",
						"imageHeightAsWidthRatio", "1.63333333333333"));

		// item的宽度
		itemWidth = (cardWidth - (column - 1) * horizontalSpacing) / column;
		// Here the ratio multiplies the width, so a ratio above 1 makes the image taller than it
		// is wide. Example: itemWidth 100 with the fallback 1.6333 gives 163.
		imageHeight = (int) (itemWidth * imageHeightAsWidthRatio);
		itemHeight = imageHeight;

		itemPar = new AbsListView.LayoutParams(itemWidth, itemHeight);

	}

	/**
	 * Exposes the fixed cell height that the constructor computed.
	 */
	public int getItemLayoutHeight() {
		return itemHeight;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be non-null.
		return gridList.size();
	}

	@Override
	public Object getItem(int position) {
		return gridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created on every call; for a recycled cell it is replaced by the holder
		// stored in the tag.
		GridViewHolder gv = new GridViewHolder();
		if (convertView == null) {
			// Inflated without a parent, so the root gets no size from the layout; itemPar below
			// supplies the size.
			convertView = mInflater.inflate(R.layout.home_gridpic_25_item, null);
			gv.gridIcon = (RoundedImageView) convertView.findViewById(R.id.grid_icon);

			RelativeLayout.LayoutParams iconpar = (RelativeLayout.LayoutParams) gv.gridIcon
					.getLayoutParams();
			iconpar.width = itemWidth;
			iconpar.height = imageHeight;
			gv.gridIcon.setLayoutParams(iconpar);
			convertView.setLayoutParams(itemPar);
			convertView.setTag(gv);
		} else {
			gv = (GridViewHolder) convertView.getTag();
		}
		CardPicBean bean = gridList.get(position);
		// For a null element, nothing is loaded into the cell.
		if (null != bean) {
			ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), gv.gridIcon,
					itemWidth, imageHeight);
		}
		return convertView;
	}

	static class GridViewHolder {
		RoundedImageView gridIcon;
	}
}
