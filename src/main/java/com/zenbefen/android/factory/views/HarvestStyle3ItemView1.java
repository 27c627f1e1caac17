/*
 * List item variant that uses the harvest_style3_item_1 layout and shows a fixed-size index
 * picture inside index_layout.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class HarvestStyle3ItemView1 extends HarvestStyle3ItemViewBase {

    public HarvestStyle3ItemView1(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        return R.layout.harvest_style3_item_1;
    }

    public static HarvestStyle3ItemView1 getInstance(Context mContext) {
        return new HarvestStyle3ItemView1(mContext);
    }

    @Override
    protected void loadImage(RVBaseViewHolder holder, ModHarvestDataBean bean) {
        // The index_layout container, when present, gets the same size as the picture so the two
        // line up.
        RelativeLayout index_layout = (RelativeLayout) holder.retrieveView(R.id.index_layout);
        if (index_layout != null) {
            index_layout.getLayoutParams().width = imgWidth;
            index_layout.getLayoutParams().height = imgHeight;
        }
        // An index picture that yields an empty URL shows the loading_50 placeholder instead of a
        // network image.
        if (!TextUtils.isEmpty(getImageUrl(bean.getIndexpic()))) {
            holder.setImageView(R.id.index_img, getImageUrl(bean.getIndexpic()),imgWidth,imgHeight);
        } else {
            holder.setImageResource(R.id.index_img, ImageLoaderUtil.loading_50);
        }
    }

    @Override
    public void setImageSize() {
        // Util.toDip(97) wide by Util.toDip(73) high, written as sums in the code.
        imgWidth = (Util.toDip(57 + 40));
        imgHeight = (Util.toDip(43 + 30));
    }
}
