/*
 * Binds a column's VodBean items into a RecyclerView grid of cover and title, built on
 * BaseSimpleRecycleAdapter, whose inherited inflater, mContext and items are used here. The cover
 * size is fixed at construction from the screen width, set on each new item's image view, and
 * reused when loading the picture. A tap builds an id and title map, joins it with the item's
 * module id, and passes that with the outlink to Go2Util.goTo.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * A column's videos two in a row: cover and title; a tap opens the video as the single-column
 * list does for the same screen (the item's module with id and title, or its outlink).
 */
public class VodNewTwoWayListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private final int width;
    private final int height;
    private String className;

    public VodNewTwoWayListAdapter(Context context, Map<String, String> module_data) {
        super(context);
        // Two covers share the width less a 30 margin from Util.toDip; for example a width of 1080
        // with toDip(30) giving 90 yields (1080 - 90) / 2 = 495.
        width = (Variable.WIDTH - Util.toDip(30)) / 2;
        // 16:9 in integer arithmetic: 495 * 9 / 16 = 4455 / 16, so 278.
        height = width * 9 / 16;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.vod_detail_twoway_list_item, null);
        // The size is set once when a holder is created; bound holders keep it.
        view.findViewById(R.id.vod_newdetail_list_item_image).getLayoutParams().width = width;
        view.findViewById(R.id.vod_newdetail_list_item_image).getLayoutParams().height = height;
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final VodBean bean = (VodBean) items.get(position);
        holder.setImageView(R.id.vod_newdetail_list_item_image, bean.getIndexpic(), width, height);
        holder.setTextView(R.id.vod_newdetail_list_item_title, bean.getTitle());
        // A new listener is set on every bind, so a recycled holder opens the bean now at its
        // position.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
            }
        });
    }
}
