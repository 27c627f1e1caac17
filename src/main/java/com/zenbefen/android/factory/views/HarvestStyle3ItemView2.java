/*
 * List item variant using harvest_style3_item_2, with a 2:1 picture that spans nearly the full
 * width and a square head image.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class HarvestStyle3ItemView2 extends HarvestStyle3ItemViewBase {

    public HarvestStyle3ItemView2(Context context) {
        super(context);
    }

    public static HarvestStyle3ItemView2 getInstance(Context mContext) {
        return new HarvestStyle3ItemView2(mContext);
    }

    @Override
    protected int getResId() {
        return R.layout.harvest_style3_item_2;
    }

    @Override
    public void setImageSize() {
        // If Variable.WIDTH is 1080 and Util.toDip(32) gives 96, the picture is 984 by 492, and
        // the head is Util.toDip(30) on each side.
        imgWidth = Variable.WIDTH - Util.toDip(32);
        imgHeight = imgWidth / 2;
        headWidth = Util.toDip(30);
        headHeight = headWidth;
    }

}
