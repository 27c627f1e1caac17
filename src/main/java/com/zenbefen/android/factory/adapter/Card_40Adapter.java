/*
 * Shows CardPicBean items as fixed-size picture tiles in a RecyclerView, with tile size derived
 * once from the screen width. Items only grow through appendData or empty through clearData, and
 * both redraw the whole list. A tile click passes its bean to the registered listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 40样式卡片
 */
public class Card_40Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private List items = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int index_pic_width;
    private int index_pic_height;

    public Card_40Adapter(Context context) {
        this.context = context;
        // Worked example: with Variable.WIDTH 1080, the width is (int)(1080 * 0.3866) = 417 and
        // the height is (int)(417 * 0.517) = 215.
        index_pic_width = (int) (Variable.WIDTH * 0.3866);  //图片宽度
        index_pic_height = (int) (index_pic_width * 0.517);  //图片高度
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Adds after the existing items; a null list makes addAll throw.
     */
    public void appendData(ArrayList items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        contentView = LayoutInflater.from(context).inflate(R.layout.home_40_item, parent, false);
		// Makes the whole tile exactly as wide as its picture.
		contentView.getLayoutParams().width=index_pic_width;
        return new RVBaseViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final CardPicBean cardPicBean = (CardPicBean) items.get(position);

		// The picture size is set again on each bind, and the same size is passed to the image
		// loader below.
		holder.retrieveView(R.id.card_index_pic_iv).getLayoutParams().width=index_pic_width;
        holder.retrieveView(R.id.card_index_pic_iv).getLayoutParams().height=index_pic_height;
        holder.setTextView(R.id.card_title_tv, cardPicBean.getTitle());
        holder.setImageView(R.id.card_index_pic_iv, cardPicBean.getUrl(),index_pic_width,index_pic_height);
        // A new listener on each bind captures the bean for this position; with no listener
        // registered, a click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(cardPicBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(CardPicBean cardBean);
    }
}
