/*
 * Shows harvest news with two row views chosen by the item's module id: "tuji" items get
 * HarvestStyle3ItemView3 and all other items get HarvestStyle3ItemView2. Both views share the
 * HarvestStyle3ItemViewBase contract. On each bind the adapter configures the view, sizes its
 * image, fills in the data and then attaches listeners.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.views.HarvestStyle3ItemView2;
import com.zenbefen.android.factory.views.HarvestStyle3ItemView3;
import com.zenbefen.android.factory.views.HarvestStyle3ItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ModHarvestStyle3NewsAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder>{

    private String sign ;
    /**
     * View type for items whose module id is "tuji"; 12 covers every other item, including a null
     * bean.
     */
    private final int TYPE_TUJI = 11 ;
    private final int TYPE_NORMAL = 12 ;

    public ModHarvestStyle3NewsAdapter(Context context,String sign){
        super(context);
        this.sign = sign ;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A null bean falls through to TYPE_NORMAL, because the "tuji" check only runs on a
        // non-null bean.
        ModHarvestDataBean itembean = (ModHarvestDataBean) items.get(position);
        if(itembean != null && "tuji".equals(itembean.getModule_id())){
            return TYPE_TUJI ;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RVBaseViewHolder holder;
        if(viewType == TYPE_TUJI){
            // The view type alone picks the row class, so any type other than TYPE_TUJI, 11,
            // builds a HarvestStyle3ItemView2.
            HarvestStyle3ItemViewBase itemView = HarvestStyle3ItemView3.getInstance(mContext);
            holder = new RVBaseViewHolder(itemView);
        }else{
            HarvestStyle3ItemViewBase itemView = HarvestStyle3ItemView2.getInstance(mContext);
            holder = new RVBaseViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Only an empty or missing list stops the bind; the position is then used directly as an
        // index.
        if(items == null || items.size() ==0){
            return;
        }
        ModHarvestDataBean bean = (ModHarvestDataBean) items.get(position);
        HarvestStyle3ItemViewBase view = (HarvestStyle3ItemViewBase) holder.itemView;

        // A FinalDb is created from the context on every bind and passed in with the sign before
        // the image size, data and listeners are set.
        view.initConfig(sign, FinalDb.create(mContext));
        view.setImageSize();
        view.setData(holder, bean, position);
        view.setListener(holder, bean);
    }
}
