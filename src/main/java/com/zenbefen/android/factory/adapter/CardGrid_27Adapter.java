/*
 * Binds CardPicBean items for card template 27, a grid of image cells with a title, a brief and
 * two optional corner labels. The constructor chooses a fallback image ratio by column count,
 * reads the font sizes and colours, and computes the cell width, the image size and a cell layout
 * whose height wraps its content. getCount limits the grid to 4 items for 2 columns and 6 items
 * for 3 columns. getView applies the fixed sizes and text styles only when a cell is inflated,
 * then binds the text, labels and image on each call.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class CardGrid_27Adapter extends BaseAdapter {
	private List<CardPicBean> gridList = null;
	private Context mContext;
	private LayoutInflater mInflater;
	private int cssid;
	/**
	 * The column count drives the fallback ratio, the item cap in getCount and the label styling;
	 * only 2 and 3 have their own cases.
	 */
	private int column;

	private Map<String, String> listStyleSet;

	private float imageHeightAsWidthRatio;
	private int titleFontSize;
	private int briefFontSize;

	private int titleFontColor;
	private int briefFontColor;
	private int itemWidth;
	private int imageHeight;
	private int imageWidth;
	private AbsListView.LayoutParams itemPar;// modCardge自定义Item的Layout属性

	public CardGrid_27Adapter(Context mContext, Map<String, String> module_data,
			List<CardPicBean> gridList, int column, int cardWidth,
			int verticalSpacing, int horizontalSpacing, int cssid) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.gridList = gridList;
		this.cssid = cssid;
		this.column = column;

		String _listStyleSet = ConfigureUtils.getMultiValue(module_data,
				"attrs/_listStyleSet", "");
		listStyleSet = ConfigureUtils.toMap(_listStyleSet);
		// The fallback ratio depends on the column count: 0.56 for 2 columns, 1.41 for 3, and 1
		// for any other count.
		imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils
				.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map,
						cssid + "/imageHeightAsWidthRatio",
						"imageHeightAsWidthRatio",
						this.column == 2 ? "0.56" : (this.column == 3 ? "1.41"
								: "1")));

		titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/titleFontSize",
				"titleFontSize", 14);
		briefFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/briefFontSize",
				"briefFontSize", 12);

		titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/titleFontColor",
				"titleFontColor", "#030303");
		briefFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/briefFontColor",
				"briefFontColor", "#999999");

		// item的宽度
		itemWidth = (cardWidth - (column - 1) * horizontalSpacing) / column;
		// The image height; the item itself uses WRAP_CONTENT so the text
		// below can add to it. Example: 2 columns at width 350 gives 350 * 0.56 = 196.
		imageHeight = (int) (itemWidth * imageHeightAsWidthRatio);
		// The image is 5 dip narrower than the cell; this width is also used for the image
		// container and for the load request.
		imageWidth = itemWidth - Util.toDip(5);
		// The height wraps content, so the title and brief below the image set the final cell
		// height.
		itemPar = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);

	}

	@Override
	public int getCount() {
		// Caps the count: 2 columns show at most 4 items, 3 columns at most 6, and any other
		// column count shows nothing. Example: 7 items with 3 columns gives 6. A null list gives
		// 0.
		if (column == 2) {
			return gridList == null ? 0 : (gridList.size() < 4 ? gridList.size() : 4);
		} else if (column == 3) {
			return gridList == null ? 0 : (gridList.size() >= 6 ? 6 : gridList
					.size());
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return gridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder gv = new GridViewHolder();
		if (convertView == null) {
			// Inflated without a parent, so itemPar, set below, provides the root's size.
			convertView = mInflater.inflate(R.layout.home_gridpic_27_item, null);

			gv.grid_layout = (RelativeLayout) convertView
					.findViewById(R.id.grid_layout);
			gv.grid_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.grid_item_layout);
			gv.grid_icon = (RoundedImageView) convertView.findViewById(R.id.grid_icon);
			gv.grid_num = (TextView) convertView.findViewById(R.id.grid_num);
			gv.grid_title = (TextView) convertView.findViewById(R.id.grid_title);
			gv.gird_biref = (TextView) convertView.findViewById(R.id.gird_biref);
			gv.grid_item_lable = (TextView) convertView.findViewById(R.id.grid_right_lable);
			gv.grid_lable_bg = (ImageView) convertView.findViewById(R.id.grid_lable_bg);

			// The casts require the icon's parent to be a FrameLayout and the container's parent
			// to be a RelativeLayout; both are sized to the image width, and the container's
			// height wraps its content.
			FrameLayout.LayoutParams iconpar = (FrameLayout.LayoutParams) gv.grid_icon
					.getLayoutParams();
			iconpar.width = imageWidth;
			iconpar.height = imageHeight;
			RelativeLayout.LayoutParams iconlayoutPar = (RelativeLayout.LayoutParams) gv.grid_item_layout
					.getLayoutParams();
			iconlayoutPar.width = imageWidth;
			iconlayoutPar.height = AbsListView.LayoutParams.WRAP_CONTENT;
			gv.grid_icon.setLayoutParams(iconpar);

			convertView.setLayoutParams(itemPar);

			// The text sizes and colours are fixed for the whole adapter, so they are set once per
			// inflated cell; setTextSize called with a plain number uses sp units.
			gv.grid_title.setTextSize(titleFontSize);
			gv.gird_biref.setTextSize(briefFontSize);
			gv.grid_title.setTextColor(titleFontColor);
			gv.gird_biref.setTextColor(briefFontColor);
			convertView.setTag(gv);
		} else {
			gv = (GridViewHolder) convertView.getTag();
		}
		CardPicBean bean = gridList.get(position);
		if (null != bean) {
			ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), gv.grid_icon,
					imageWidth, imageHeight);
			// Without a brief, the title may use two lines; with a brief, it is held to one line.
			gv.grid_title.setLines(TextUtils.isEmpty(bean.getBrief()) ? 2 : 1);
			gv.grid_title.setText(bean.getTitle());
			gv.gird_biref.setText(bean.getBrief());
			// The lower-left label and its background image show only when the label text is
			// non-empty; otherwise both are hidden, so a recycled cell does not keep an old label.
			if (!TextUtils.isEmpty(bean.getLable_left_down())) {
				gv.grid_num.setText(bean.getLable_left_down());
				gv.grid_num.setVisibility(View.VISIBLE);
				gv.grid_lable_bg.setVisibility(View.VISIBLE);
			} else {
				gv.grid_num.setVisibility(View.GONE);
				gv.grid_lable_bg.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(bean.getLable_right_up())) {
				gv.grid_item_lable.setText(bean.getLable_right_up());
				gv.grid_item_lable.setVisibility(View.VISIBLE);
				// Label styling depends on the column count: 2 columns get one background, 4 dip
				// side padding, 2 dip bottom padding and a 20 dip height; 3 columns get only a
				// different background.
				if (column == 2) {
					gv.grid_item_lable.setBackgroundResource(R.drawable.card_grid_colum2_bg);
					gv.grid_item_lable.setPadding(Util.toDip(4), 0, Util.toDip(4), Util.toDip(2));
					gv.grid_item_lable.getLayoutParams().height = Util.toDip(20);
				} else if (column == 3){
					gv.grid_item_lable.setBackgroundResource(R.drawable.card_grid_colum3_bg);
				}
			} else {
				gv.grid_item_lable.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the cell's child views in the tag, so a recycled cell skips findViewById.
	 */
	static class GridViewHolder {
		RelativeLayout grid_item_layout;
		RelativeLayout grid_layout;
		RoundedImageView grid_icon;
		TextView grid_num;
		TextView grid_title;
		TextView gird_biref;
		TextView grid_item_lable;
		ImageView grid_lable_bg;
	}
}
