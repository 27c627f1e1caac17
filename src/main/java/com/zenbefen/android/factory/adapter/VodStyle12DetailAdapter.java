/*
 * Shows VodBean entries as a cover image plus a name, each sized to half the screen width, and
 * opens a second-level detail screen for the tapped entry. The constructor computes one image size
 * that every row shares. onCreateViewHolder applies that size to the inflated layout, and
 * onBindViewHolder passes it again to the image load before attaching a click that routes through
 * Go2Util with the sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class VodStyle12DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    private int width, height;

    public VodStyle12DetailAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        // Two columns fit across the screen minus 10dp. For example, with Variable.WIDTH 1080 and
        // dp2px(10) returning 30, width is (1080 - 30) / 2 = 525 and height is (int) (525 * 0.546)
        // = 286.
        width = (Variable.WIDTH - SizeUtils.dp2px(10)) / 2;
        height = (int) (width * 0.546);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_style12_detail1_item, null);
        ImageView image = convertView.findViewById(R.id.item_style12_detail1_indexpic);
        // The ImageView's layout params are edited in place, so every row reserves the same box
        // before any image is loaded.
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = height;
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int pos, boolean b) {
        super.onBindViewHolder(holder, pos, b);
        final VodBean bean = (VodBean) items.get(pos);

        // The same width and height are passed to the loader, so the requested size matches the
        // box set at creation.
        holder.setImageView(R.id.item_style12_detail1_indexpic, bean.getIcon(),width,height);
        holder.setTextView(R.id.item_style12_detail1_name, bean.getName());

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // Only the entry id is handed to the next screen, under the key "id". The route is
                // the constructor's sign joined with the page name.
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle12Detail2", null),
                        "", "", bundle);
            }
        });
    }
}
