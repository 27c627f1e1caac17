/*
 * Detail list item that inflates harvest_style3_list_item3 and sizes its index picture to nearly
 * the full screen width with a 7:4 ratio.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class HarvestStyle3DetailItemView3 extends HarvestStyle3DetailItemViewBase {

    public HarvestStyle3DetailItemView3(Context context) {
        super(context);
        View view = mLayoutInflater.inflate(R.layout.harvest_style3_list_item3, null, false);
        addView(view);
    }

    public static HarvestStyle3DetailItemView3 getInstance(Context context) {
        return new HarvestStyle3DetailItemView3(context);
    }

    @Override
    public void setImageSize() {
        // If Variable.WIDTH is 1080 and Util.toDip(24) gives 72, the width is 1008 and the height
        // is 1008 * 4 / 7 = 576; integer division drops any remainder.
        width = Variable.WIDTH - Util.toDip(24);
        height = width * 4 / 7;
    }
}
