/*
 * Binds ModHarvestDataBean items to harvest detail row views in a RecyclerView built on
 * BaseSimpleRecycleAdapter. Each bind configures the row in a fixed order: config and database,
 * main color, image size, then data and listeners. The main color comes from the global
 * configuration, not from the caller.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.HarvestStyle3DetailItemView2;
import com.zenbefen.android.factory.views.HarvestStyle3DetailItemView3;
import com.zenbefen.android.factory.views.HarvestStyle3DetailItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ModHarvestStyle3ListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    private int main_color;

    public ModHarvestStyle3ListAdapter(Context context,String sign) {
        super(context);
        mContext = context;
        this.sign = sign;
        // Read from "attrs/colorScheme" in ConfigureUtils.config_map, falling back to "#ffffff".
        this.main_color= ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#ffffff");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every item reports type 0, so onCreateViewHolder always builds
        // HarvestStyle3DetailItemView2.
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        HarvestStyle3DetailItemViewBase view;
        if(viewType==0){
            view= HarvestStyle3DetailItemView2.getInstance(mContext);
        }else{
            view= HarvestStyle3DetailItemView3.getInstance(mContext);
        }
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // A position past the current items is skipped, leaving the row as the base bind left it.
        if (items!=null&&items.size()>position) {
            ModHarvestDataBean item = (ModHarvestDataBean) items.get(position);
            HarvestStyle3DetailItemViewBase itemView = (HarvestStyle3DetailItemViewBase) holder.itemView;
            // A FinalDb is created on every bind and passed in along with the sign.
            itemView.initConfig(sign, FinalDb.create(mContext));
            itemView.setParams(main_color);
            itemView.setImageSize();
            itemView.setData(holder, item,position);
            itemView.setListener(holder, item);
        }
    }


}
