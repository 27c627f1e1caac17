/*
 * Shows a list of harvest entries as rows, each with a name, the time and title of its latest
 * content, and a 50dp index picture. Tapping a row opens the detail screen for that entry's id
 * under this module's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class ModHarvestStyle3MyListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private Context mContext;
    /**
     * Set to 17% of Variable.WIDTH, cut to a whole number before it is stored as a float.
     */
    private float width;

    public ModHarvestStyle3MyListAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.width = (int) (Variable.WIDTH * 0.17);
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
        // The layout is inflated with no parent, so attributes that depend on a parent layout are
        // not applied to the row root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.harvest_style3_my_list_item, null);
        RVBaseViewHolder holder = new RVBaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Stops binding when the list is missing or the position is past its end, so the row keeps
        // whatever it showed before.
        if (items == null || items.size() <= position) {
            return;
        }

        final ModHarvestDataBean bean = (ModHarvestDataBean) items.get(position);

        holder.setTextView(R.id.gov_mygov_item_name, bean.getName());

        holder.setTextView(R.id.gov_mygov_item_time, bean.getLatest_content_time_text());

        holder.setTextView(R.id.gov_mygov_item_title, bean.getLatest_content_title());

        // A missing index picture passes an empty URL, so the default harvest icon is shown at the
        // 50dp by 50dp size.
        holder.setImageView(R.id.gov_mygov_item_img, bean.getIndexpic() != null ? bean.getIndexpic().normalUrl() : "",
                Util.toDip(50), Util.toDip(50), R.drawable.harvest_style3_sub_default_icon);

        // The listener captures the bean for this bind, so a recycled row always opens the entry
        // it was last bound to.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // Only the entry id is sent in the bundle; "ModHarvestStyle3List" is passed to
                // Go2Util as a fixed string with the sign.
                Go2Util.startDetailActivity( mContext,  sign, "ModHarvestStyle3List", null, bundle);
            }
        });
    }

}
