/*
 * Detail list item that inflates harvest_style3_list_item2 into the base view and sizes the index
 * picture at four fifteenths of the screen width with a 4:3 ratio.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.variable.Variable;

public class HarvestStyle3DetailItemView2 extends HarvestStyle3DetailItemViewBase {

    public HarvestStyle3DetailItemView2(Context context) {
        super(context);
        View view = mLayoutInflater.inflate(R.layout.harvest_style3_list_item2, null, false);
        addView(view);
    }

    public static HarvestStyle3DetailItemView2 getInstance(Context context) {
        return new HarvestStyle3DetailItemView2(context);
    }

    @Override
    public void setImageSize() {
        // For Variable.WIDTH 1080: 1080 * 4 / 15 = 288 wide and 288 * 3 / 4 = 216 high.
        width = Variable.WIDTH * 4 / 15;
        height = width * 3 / 4;
    }
}
