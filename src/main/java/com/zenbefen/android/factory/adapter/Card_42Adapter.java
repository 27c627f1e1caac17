/*
 * Lays out CardPicBean items as two-across tiles, each with a picture, a title, the subscription
 * avatar and name, and a formatted creation time. Tile sizes are computed once from the screen
 * width in the constructor, then applied to each tile and picture on create and bind. Data is
 * appended or cleared with a full redraw, and a click hands the bean to the registered listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 两宫格
 */
public class Card_42Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private List items = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int index_pic_width ;
    private int index_pic_height ;

    public Card_42Adapter(Context context) {
        this.context = context;
        // Two tiles share the screen width minus a 3dp gap. For example, with WIDTH 1080 and a 9px
        // gap, the width is (1080 - 9) / 2 = 535 in integer division and the height is (int)(535 *
        // 0.75) = 401, a 4:3 picture.
        index_pic_width=(Variable.WIDTH-Util.dip2px(3))/2;
        index_pic_height=(int)(index_pic_width*(0.75));
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Adds after the existing items; a null list makes addAll throw.
     */
    public void appendData(ArrayList items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void clearData() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.home_cardnew_42_item_view, parent, false);
        contentView.getLayoutParams().width = index_pic_width;
        return new RVBaseViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final CardPicBean cardPicBean = (CardPicBean) items.get(position);
        holder.retrieveView(R.id.home_cardnew_42_item_pic).getLayoutParams().width = index_pic_width;
        holder.retrieveView(R.id.home_cardnew_42_item_pic).getLayoutParams().height=index_pic_height;
        holder.setTextView(R.id.home_cardnew_42_item_title,cardPicBean.getTitle());
        holder.setImageView(R.id.home_cardnew_42_item_pic,cardPicBean.getUrl(),index_pic_width,index_pic_height);
        //下面是订阅号名称、头像、时间
        CircleImageView home_cardnew_42_item_avatar= (CircleImageView) holder.retrieveView(R.id.home_cardnew_42_item_avatar);
        // The avatar is requested at 16dp by 16dp.
        ImageLoaderUtil.loadingCircleImage(context,cardPicBean.getSubscribe_logo(),home_cardnew_42_item_avatar,Util.dip2px(16),Util.dip2px(16),Util.dip2px(8),ImageLoaderUtil.loading_50);
        holder.setTextView(R.id.home_cardnew_42_item_name,cardPicBean.getSubscribe_name());
        // The create time is passed with the pattern "yyyy-MM-dd HH:mm:ss" for DataConvertUtil to
        // format.
        holder.setTextView(R.id.home_cardnew_42_item_time,DataConvertUtil.standard_MixList(cardPicBean.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));

        //item点击事件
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
