/*
 * Binds VodBean items into recycler rows with a fixed-size thumbnail, title, click count and
 * publish time. A tap opens ModVodStyle12Detail3 with the item id under the given sign. The
 * thumbnail size is computed once in the constructor. It is applied to each inflated view in
 * onCreateViewHolder and reused as the image request size in onBindViewHolder.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class VodStyle12Detail2Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private int width;
    private int height;
    private String sign;

    public VodStyle12Detail2Adapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // Width is 260/750 of the screen width, and height keeps a 260:140 ratio, both using
        // integer division. For example, a WIDTH of 1080 gives width 374 (280800/750 rounded down)
        // and height 374*140/260 = 201.
        width = Variable.WIDTH * 260 / 750;
        height = width * 140 / 260;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.vod_style12_detail2_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_detail2_indexpic);
        // Sizing is done here at inflation, so each holder's image view keeps these dimensions
        // across every bind.
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // A null list or a position at or past its size leaves the row as it was, with no new
        // listener.
        if (items != null && items.size() > position) {
            final VodBean bean = (VodBean) items.get(position);
            ((TextView) holder.retrieveView(R.id.item_detail2_title)).setMaxLines(2);
            ((TextView) holder.retrieveView(R.id.item_detail2_title)).setEllipsize(TextUtils.TruncateAt.END);
            holder.setTextView(R.id.item_detail2_clicknum, bean.getClick_num());
            holder.setTextView(R.id.item_detail2_time, bean.getPublish_time());
            holder.setTextView(R.id.item_detail2_title, bean.getTitle());
            holder.setImageView(R.id.item_detail2_indexpic, bean.getIndexpic(), width, height);
            // The listener captures this row's bean and replaces the one from the holder's
            // previous item.
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle12Detail3", null), "", "", bundle);
                }
            });
        }
    }
}
