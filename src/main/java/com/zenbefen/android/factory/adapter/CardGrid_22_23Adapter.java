/*
 * Binds CardPicBean items into grid cells for card templates 22 and 23, using the settings and
 * sizes the base class reads. The constructor computes the cell height from those settings and
 * wraps it in itemPar. getView inflates a template-specific layout only for a new cell, sizes its
 * image area to itemWidth by imageHeight and caches the child views in a CardItemViewHolder tag.
 * Each bind then applies the title, brief and click settings, loads the image through
 * ImageLoaderUtil and lets CardItemUIUtil set up the play icon.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import java.util.List;
import java.util.Map;

/**
 * GridView数据适配器，用于模板22和模板23
 *
 */
public class CardGrid_22_23Adapter extends CardGridBaseAdapter {

    /**
     * Corner radius for the count badge background, converted once through Util.toDip.
     */
    private int corner = Util.toDip(3);

    private Context mContext;
    private LayoutInflater mInflater;

    public CardGrid_22_23Adapter(Context mContext,
                                 Map<String, String> module_data, List<CardPicBean> gridList,
                                 int column, int cardWidth, int horizontalSpacing, int cssid) {
        super(module_data, gridList, column, cardWidth, horizontalSpacing, cssid);

        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.gridList = gridList;

        // item的高度
        if (22 == cssid) {
            // Template 22 cells show only the image, so the cell is exactly as tall as the image.
            itemHeight = imageHeight;
        } else {
            // Template 23 adds text rows below the image. A shown title adds 16 dip plus (font
            // size + line gap) for each title line, and a shown brief adds (font size + line gap)
            // for each brief line. Example with the fallbacks: imageHeight + toDip(16) + toDip(14)
            // + toDip(4) + toDip(12) + toDip(0). When the title is hidden, the 16 dip is dropped
            // as well.
            itemHeight = (showTitle ? (imageHeight + Util.toDip(16) + (Util.toDip(titleFontSize) * titleLineNum + Util.toDip(titleLineDistance) * titleLineNum)) : imageHeight)
                    + (showBrief ? (Util.toDip(briefFontSize) * briefLineNum + Util.toDip(briefLineDistance) * briefLineNum) : 0);
        }

        // One params object shared by every cell, so all cells get the same fixed size.
        itemPar = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }


    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardItemViewHolder baseViewHolder;
        // Only a new cell is inflated and sized; a recycled one already carries these sizes and
        // has its holder in the tag.
        if (convertView == null) {
            if (22 == cssid) {
                // Passing parent with attach set to false resolves the layout's root attributes
                // without adding the view; the root size is then replaced by itemPar.
                convertView = mInflater.inflate(R.layout.home_gridpic_22_item, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.home_gridpic_23_item, parent, false);
            }
            baseViewHolder = new CardItemViewHolder();
            baseViewHolder.card_index_img_layout = (RelativeLayout) convertView.findViewById(R.id.card_index_img_layout);
            baseViewHolder.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
            baseViewHolder.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);
            baseViewHolder.card_pic_nums = (TextView) convertView.findViewById(R.id.card_pic_nums);
            baseViewHolder.card_content_layout = (LinearLayout) convertView.findViewById(R.id.card_content_layout);
            baseViewHolder.card_title_tv = (TextView) convertView.findViewById(R.id.card_title_tv);
            baseViewHolder.card_brief_tv = (TextView) convertView.findViewById(R.id.card_brief_tv);
            baseViewHolder.click_tv = (TextView) convertView.findViewById(R.id.click_tv);
            baseViewHolder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);

            // The null checks let a layout leave out either image view; the params are changed in
            // place, and the change takes effect at the view's first layout.
            if (null != baseViewHolder.card_index_img) {
                RelativeLayout.LayoutParams iconPar = (RelativeLayout.LayoutParams) baseViewHolder.card_index_img.getLayoutParams();
                iconPar.width = itemWidth;
                iconPar.height = imageHeight;
            }
            if (null != baseViewHolder.card_index_img_layout) {
                baseViewHolder.card_index_img_layout.getLayoutParams().width = itemWidth;
                baseViewHolder.card_index_img_layout.getLayoutParams().height = imageHeight;
            }

            convertView.setLayoutParams(itemPar);
            convertView.setTag(baseViewHolder);
        } else {
            baseViewHolder = (CardItemViewHolder) convertView.getTag();
        }
        // The cast requires the list to hold CardPicBean; a null element skips the title, brief,
        // image and play icon binding below.
        CardPicBean bean = (CardPicBean) gridList.get(position);
        if (null != baseViewHolder.card_pic_nums) {
            // A new translucent rounded background is built on every bind; the eight radii are x/y
            // pairs for the four corners, all set to corner.
            GradientDrawable normal_drawable = new GradientDrawable();
            normal_drawable.setColor(0xb2333333);
            normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
            baseViewHolder.card_pic_nums.setBackgroundDrawable(normal_drawable);
        }

        // title
        if (null != baseViewHolder.card_title_tv && null != bean) {
            // Visibility is set on every bind, so a recycled cell does not keep the previous
            // cell's state.
            Util.setVisibility(baseViewHolder.card_title_tv, showTitle ? View.VISIBLE : View.GONE);

            if (showTitle) {
                CardItemUIUtil.initText(baseViewHolder.card_title_tv, titleFontSize, titleFontColor, titleLineDistance, titleLineNum);
                baseViewHolder.card_title_tv.setText(bean.getTitle());
            }
            // Gravity is applied even when the title is hidden; true centres the text
            // horizontally, false centres it vertically.
            if (titleAlign) {
                baseViewHolder.card_title_tv.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                baseViewHolder.card_title_tv.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        // detail
        if (null != baseViewHolder.card_brief_tv && null != bean) {
            Util.setVisibility(baseViewHolder.card_brief_tv, showBrief ? View.VISIBLE : View.GONE);

            if (showBrief) {
                CardItemUIUtil.initText(baseViewHolder.card_brief_tv, briefFontSize, briefFontColor, briefLineDistance, briefLineNum);
                baseViewHolder.card_brief_tv.setText(bean.getBrief());
            }
        }
        if (null != baseViewHolder.click_tv && null != baseViewHolder.click_num_tv) {
            // Only the value 1 shows the click count and its label; any other value hides both.
            if (showClick == 1) {
                baseViewHolder.click_num_tv.setVisibility(View.VISIBLE);
                baseViewHolder.click_tv.setVisibility(View.VISIBLE);
                baseViewHolder.click_num_tv.setText(bean.getClick_num());
                // With showClickImage equal to 1, the label becomes a 13 by 13 dip icon with a 2
                // dip right margin instead of text. The cast requires the label's parent to be a
                // RelativeLayout.
                if (showClickImage == 1) {
                    baseViewHolder.click_tv.setText("");
                    baseViewHolder.click_tv.setBackgroundResource(R.drawable.mix_click_num);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baseViewHolder.click_tv.getLayoutParams();
                    if (lp != null) {
                        lp.width = Util.toDip(13);
                        lp.height = Util.toDip(13);
                        lp.rightMargin = Util.toDip(2);
                        baseViewHolder.click_tv.setLayoutParams(lp);
                    }
                } else {
                    baseViewHolder.click_tv.setText("点击");
                }
            } else {
                baseViewHolder.click_num_tv.setVisibility(View.GONE);
                baseViewHolder.click_tv.setVisibility(View.GONE);
            }
        }
        if (null != bean) {
            // The image is requested at the image area's size, itemWidth by imageHeight.
            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), baseViewHolder.card_index_img, itemWidth, imageHeight);
            // The play icon depends on the cssid, the style map and the item's module id, and the
            // helper receives the whole holder.
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, baseViewHolder, bean.getModule_id());
        }

        return convertView;
    }

}
