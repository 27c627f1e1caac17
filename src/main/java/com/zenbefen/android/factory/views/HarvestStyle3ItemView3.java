/*
 * Renders a harvest list row that shows up to three index images side by side. The base class
 * binds the title, time, comment count, mark, type badge, avatar and click handlers, and this
 * class then fills the three image slots from the bean's picture list. setImageSize must run
 * before setData, because the image loads and slot heights use imgWidth and imgHeight.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.List;

/**
 * 类功能  三图布局
 */
public class HarvestStyle3ItemView3 extends HarvestStyle3ItemViewBase {


    public HarvestStyle3ItemView3(Context context) {
        super(context);
    }

    public static HarvestStyle3ItemView3 getInstance(Context mContext) {
        return new HarvestStyle3ItemView3(mContext);
    }

    @Override
    protected int getResId() {
        return R.layout.harvest_style3_item_3;
    }

    @Override
    public void setData(RVBaseViewHolder holder, ModHarvestDataBean bean, int position) {
        super.setData(holder, bean, position);
        ImageView indexpic_1 = holder.retrieveView(R.id.index_img_1);
        ImageView indexpic_2 = holder.retrieveView(R.id.index_img_2);
        ImageView indexpic_3 = holder.retrieveView(R.id.index_img_3);

        // A null or empty list hides all three slots with GONE, so the row collapses to its text.
        List<ModHarvestIndexPicBean> imgs = bean.getIndexpicList();
        if (imgs == null || imgs.size() == 0) {
            Util.setVisibility(indexpic_1, View.GONE);
            Util.setVisibility(indexpic_2, View.GONE);
            Util.setVisibility(indexpic_3, View.GONE);
        } else {
            Util.setVisibility(indexpic_1, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, getImageUrl(imgs.get(0)), indexpic_1, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            // All three heights are set even when a slot ends up hidden, so a recycled row keeps a
            // consistent image height.
            indexpic_1.getLayoutParams().height = imgHeight;
            indexpic_2.getLayoutParams().height = imgHeight;
            indexpic_3.getLayoutParams().height = imgHeight;

            // More than three pictures still shows only the first three.
            if (imgs.size() > 2) {
                Util.setVisibility(indexpic_2, View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, getImageUrl(imgs.get(1)), indexpic_2, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
                Util.setVisibility(indexpic_3, View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, getImageUrl(imgs.get(2)), indexpic_3, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            } else if (imgs.size() > 1) {
                Util.setVisibility(indexpic_2, View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, getImageUrl(imgs.get(1)), indexpic_2, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
                // INVISIBLE keeps the empty slot's space in the layout, unlike GONE, so the shown
                // images keep their size and position.
                Util.setVisibility(indexpic_3, View.INVISIBLE);
            } else {
                Util.setVisibility(indexpic_2, View.INVISIBLE);
                Util.setVisibility(indexpic_3, View.INVISIBLE);
            }
        }
    }

    @Override
    public void setImageSize() {
        // Subtracts 32 dip and twice 9 dip from the screen width, then divides by three. For
        // example, with WIDTH 1080, toDip(32)=96 and toDip(9)=27, the result is (1080-96-54)/3 =
        // 310.
        imgWidth = (Variable.WIDTH - Util.toDip(32) - Util.toDip(9) * 2) / 3;
        // Keeps a 107:80 width-to-height ratio with integer division, so 310 gives 310*80/107 =
        // 231.
        imgHeight = imgWidth * 80 / 107;
        headWidth=Util.toDip(30);
        headHeight=headWidth;
    }

    /**
     * Adds nothing to the base handlers: the avatar opens the source and the row opens the
     * content.
     */
    @Override
    public void setListener(RVBaseViewHolder holder, ModHarvestDataBean bean) {
        super.setListener(holder, bean);
    }
}
