/*
 * Shows subscription details as HarvestStyle3ItemView4 rows that know their neighbours. On each
 * bind the previous and next beans are passed into the row's configuration together with the
 * module sign, main color, API map and a line-break flag. appendData sets that flag for every bind
 * that follows, and the adapter passes itself to the row's listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.views.HarvestStyle3ItemView4;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.Map;

public class ModHarvestStyle3SubscribeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    /**
     * Set only through appendData(data, flag), and false until then; it applies to all rows bound
     * after that call, not only the new ones.
     */
    private boolean needChangeLine;
    private int main_color;
    private Map<String, String> api_data;

    public ModHarvestStyle3SubscribeAdapter(Context context, String sign, int main_color, Map<String, String> api_data) {
        super(context);
        this.sign = sign;
        this.main_color = main_color;
        this.api_data = api_data;
    }

    /**
     * Returns null for a negative position or one at or past getAdapterItemCount(), for example
     * position 5 when there are 5 items.
     */
    public ModHarvestDetailBean getItemData(int position) {
        if (position < 0 || getAdapterItemCount() <= position) {
            return null;
        }
        return (ModHarvestDetailBean) items.get(position);
    }

    public void appendData(ArrayList data, boolean needChangeLine) {
        super.appendData(data);
        // The flag is set after the base append, and it applies to every row bound afterwards.
        this.needChangeLine = needChangeLine;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int i) {
        return super.getAdapterItemViewType(i);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row uses the same view class, so the view type is never read here.
        HarvestStyle3ItemView4 itemView = HarvestStyle3ItemView4.getInstance(mContext);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        if (items == null || items.size() == 0) {
            return;
        }
        ModHarvestDetailBean bean = (ModHarvestDetailBean) items.get(position);
        // The cast needs holder.itemView to be a HarvestStyle3ItemView4, which onCreateViewHolder
        // always provides.
        HarvestStyle3ItemView4 view = (HarvestStyle3ItemView4) holder.itemView;
        // The previous bean is null for the first row, the next bean null for the last row.
        view.initConfig(sign, main_color, api_data,
                position > 0 ? (ModHarvestDetailBean) items.get(position - 1) : null,//当前条目的上一个条目
                position + 1 < getAdapterItemCount() ? (ModHarvestDetailBean) items.get(position + 1) : null,//当前条目的下一个条目
                needChangeLine
        );
        // Configuration with the neighbour beans has to come first, so that the image size, data
        // and listeners can use it.
        view.setImageSize();
        view.setData(holder, bean, position);
        // The adapter passes itself, so the row's listener can act on this adapter.
        view.setListener(holder, bean, this);
    }
}
