/*
 * Binds ModHarvestDataBean items to one kind of harvest row, HarvestStyle3ItemView1, through
 * BaseSimpleRecycleAdapter. The caller supplies the sign and main color. Every bind then sets the
 * color, config and database, image size, data and listeners on the row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.views.HarvestStyle3ItemView1;
import com.zenbefen.android.factory.views.HarvestStyle3ItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ModHarvestStyle3MapListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private int main_color;

    public ModHarvestStyle3MapListAdapter(Context context,String sign,int main_color) {
        super(context);
        this.sign = sign;
        this.main_color = main_color;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {

        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The type comes from the base adapter; onCreateViewHolder ignores it and always builds
        // the same view.
        return super.getAdapterItemViewType(position);

    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        HarvestStyle3ItemViewBase itemView = HarvestStyle3ItemView1.getInstance(mContext);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // An empty or null list leaves the row as the base bind left it.
        if (items == null || items.size() == 0)
            return;
        ModHarvestDataBean item = (ModHarvestDataBean) items.get(position);
        HarvestStyle3ItemViewBase itemView = (HarvestStyle3ItemViewBase) holder.itemView;
        // The caller's color is applied on every bind, so a recycled row always takes this
        // adapter's color.
        itemView.setParams(main_color);
        itemView.initConfig(sign, FinalDb.create(mContext));
        itemView.setImageSize();
        itemView.setData(holder, item, position);
        itemView.setListener(holder, item);
    }
}
