/*
 * Renders live chat messages as rows of author, text, like count and like and reply buttons,
 * caching each row's views in a ViewHolder kept as the view's tag. Whether a message shows as
 * liked is looked up on every bind: the user needs a token and the local praise store must hold a
 * record for this sign, message id and user id. Taps are not handled here but forwarded to
 * listeners the screen sets; the like listener gets the bean and its row's holder so it can update
 * that row in place. appendNewData inserts at the top, while the inherited appendData adds at the
 * bottom.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * The messages of a live's chat: who wrote what (and to whom it replies), its likes, and the like
 * and reply buttons, whose taps go to the chat page.
 */
public class Spot4ChatDetailAdapter extends DataListAdapter {
    public interface SetOnDianZanClickListener {
        /**
         * Gets the tapped message and the holder of the row that showed it when bound; the holder
         * is reused, so it belongs to whatever message that row shows later.
         */
        void onDianZanClickListener(Spot4LiveMessageBean bean, ViewHolder holder);
    }

    public interface SetOnReplyClickListener {
        /**
         * Gets only the id of the message being replied to.
         */
        void onReplyClickLsitener(String replyId);
    }

    public static class ViewHolder {
        public TextView item_left_name;
        public TextView item_left_content;
        public TextView item_left_zan_tip;
        public TextView item_left_zan;
        public ImageView item_left_zan_icon;
        public TextView item_left_reply;
    }

    private final Context mContext;
    private final String sign;
    private final FinalDb fdb;
    private SetOnDianZanClickListener dianZanClickListener;
    private SetOnReplyClickListener replyClickListener;

    public Spot4ChatDetailAdapter(Context context, String sign, FinalDb fdb) {
        mContext = context;
        this.sign = sign;
        this.fdb = fdb;
    }

    public void setOnDianZanClickListener(SetOnDianZanClickListener listener) {
        dianZanClickListener = listener;
    }

    public void setOnReplyClickListener(SetOnReplyClickListener listener) {
        replyClickListener = listener;
    }

    /** Puts messages newer than the shown ones on top. */
    public void appendNewData(ArrayList<Spot4LiveMessageBean> list) {
        // Insertion at index 0 keeps the given order ahead of the shown messages: [c, b] added to
        // [a] gives [c, b, a]. A null list throws here, whereas appendData skips null.
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.spot4_chat_item, parent, false);
            holder = new ViewHolder();
            holder.item_left_name = (TextView) view.findViewById(R.id.item_left_name);
            holder.item_left_content = (TextView) view.findViewById(R.id.item_left_content);
            holder.item_left_zan_tip = (TextView) view.findViewById(R.id.item_left_zan_tip);
            holder.item_left_zan = (TextView) view.findViewById(R.id.item_left_zan);
            holder.item_left_zan_icon = (ImageView) view.findViewById(R.id.item_left_zan_icon);
            holder.item_left_reply = (TextView) view.findViewById(R.id.item_left_reply);
            // The holder is kept as the tag so a recycled view skips the findViewById calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Spot4LiveMessageBean bean = (Spot4LiveMessageBean) items.get(position);
        Util.setText(holder.item_left_name, bean.getUser_name());
        String content = bean.getContent();
        // A reply is formatted through a string resource with the replied-to user's name and the
        // content; without a reply name the plain content is shown.
        if (!Util.isEmpty(bean.getReply_user_name())) {
            content = mContext.getString(R.string.spot_chat_reply_to, bean.getReply_user_name(), content);
        }
        Util.setText(holder.item_left_content, content);
        // An empty like count shows as "0".
        Util.setText(holder.item_left_zan, Util.isEmpty(bean.getZan()) ? "0" : bean.getZan());
        // The tip is hidden on every bind, so whatever a recycled row showed before is cleared.
        holder.item_left_zan_tip.setVisibility(View.GONE);
        // Short-circuit: with no token the praise store is not queried and the icon shows as not
        // liked.
        boolean liked = !Util.isEmpty(Variable.SETTING_USER_TOKEN)
                && !SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID).isEmpty();
        holder.item_left_zan_icon.setImageResource(liked ? R.drawable.live_interaction_like_press_icon1
                : R.drawable.live_interaction_like_icon);
        // One listener serves both the icon and the count, so either tap reports the same message.
        View.OnClickListener like = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null checks let rows be drawn before the screen registers listeners; taps
                // then do nothing.
                if (dianZanClickListener != null) {
                    dianZanClickListener.onDianZanClickListener(bean, holder);
                }
            }
        };
        holder.item_left_zan_icon.setOnClickListener(like);
        holder.item_left_zan.setOnClickListener(like);
        holder.item_left_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onReplyClickLsitener(bean.getId());
                }
            }
        });
        return view;
    }
}
