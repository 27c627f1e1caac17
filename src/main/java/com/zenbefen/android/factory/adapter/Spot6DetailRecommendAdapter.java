/*
 * Shows a live's sources as a RecyclerView of name labels, one per SpotLiveInfo, with one selected
 * position. Tapping a label posts its position under the "refresh_spot_program" event for this
 * sign; the adapter does not move the selection itself, which waits for setSelectedItem.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.modspotstyle6.R;

import java.util.ArrayList;

/**
 * The sources (cameras) of a live under its player; a tap switches the player to that source
 * through the "refresh_spot_program" event.
 */
public class Spot6DetailRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final String sign;
    private final ArrayList<SpotLiveInfo> infos;
    /**
     * Starts at 0, so the first source shows as selected until setSelectedItem is called.
     */
    private int selected;

    public Spot6DetailRecommendAdapter(Context context, String sign, ArrayList<SpotLiveInfo> infos) {
        mContext = context;
        this.sign = sign;
        this.infos = infos;
    }

    public void setSelectedItem(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot6_detail_recommend_item, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The inflated layout's root must be a TextView, or this cast fails.
        TextView name = (TextView) holder.itemView;
        name.setText(infos.get(position).getName());
        name.setSelected(position == selected);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.getInstance().post(sign, "refresh_spot_program", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }
}
