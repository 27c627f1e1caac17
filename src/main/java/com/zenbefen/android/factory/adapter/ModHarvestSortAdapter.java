/*
 * Renders a row of sort tabs from ModHarvestSortBean items and tracks the chosen one. The selected
 * flag lives on the beans themselves, and lastSortBean points at the bean chosen last. That lets
 * setCheckedPosition and tab clicks clear the old flag before moving on. Selected tabs draw their
 * text and underline in the main color, and the others use fixed grays.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.modharveststyle3.R;

import java.util.ArrayList;

public class ModHarvestSortAdapter extends RecyclerView.Adapter<ModHarvestSortAdapter.Holder> {

    private Context mContext;
    private ArrayList<ModHarvestSortBean> mList;
    /**
     * The most recently chosen bean; it can still belong to a list that setData has replaced.
     */
    private ModHarvestSortBean lastSortBean;
    private int main_color;
    private int default_line_color;
    private int default_text_color;
    private onItemClickListener listener;

    public ModHarvestSortAdapter (Context mContext,int main_Color,ArrayList<ModHarvestSortBean> list) {
        super();
        this.mContext = mContext;
        this.mList = list;
        this.main_color =main_Color;
        // Opaque ARGB colors for unselected tabs: a light gray underline and mid-gray text.
        this.default_line_color = 0xffe7eaef;
        this.default_text_color = 0xff666666;
    }

    public void setCheckedPosition(int pos){
        // Positions at or past the end are ignored; a negative position reaches mList.get and
        // throws.
        if(getItemCount() > pos) {
            if(lastSortBean != null){
                lastSortBean.setSelected(false);
            }
            mList.get(pos).setSelected(true);
            lastSortBean = mList.get(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored and the old one kept; lastSortBean is not reset either way.
     */
    public void setData(ArrayList<ModHarvestSortBean> list) {
        if(list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.harvest_style3_sort_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ModHarvestSortBean bean = mList.get(position);
        holder.itemSortName.setText(bean.getTitle());
        if(bean.isSelected()) {
            holder.itemSortName.setTextColor(main_color);
            holder.itemSortLine.setBackgroundColor(main_color);
        }else {
            holder.itemSortName.setTextColor(default_text_color);
            holder.itemSortLine.setBackgroundColor(default_line_color);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing chosen yet, the first tab counts as the previous choice, so
                // clicking another tab clears the first tab's flag.
                if(lastSortBean == null) {
                    lastSortBean = mList.get(0);
                }
                // Clicking the tab already chosen keeps its flag. The click changes flags only and
                // does not redraw, so colors change on the next bind.
                if(lastSortBean != bean) {
                   lastSortBean.setSelected(false);
                }

                // The clicked bean is recorded only when a listener is set. This click never sets
                // the new bean's selected flag; setCheckedPosition does that.
                if(listener != null) {
                    listener.onItemClickListener(bean,position);
                    lastSortBean = bean;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView itemSortName;
        private View itemSortLine;

        private void assignViews(View itemView) {
            itemSortName = (TextView) itemView.findViewById(R.id.item_sort_name);
            itemSortLine = itemView.findViewById(R.id.item_sort_line);

        }

        public Holder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }
    }

    public interface onItemClickListener {
        void onItemClickListener(ModHarvestSortBean bean,int position);
    }

}
