/*
 * Fills a card's title row. The title uses the card header font size plus 2, in the card's own
 * front colour when it asks for one that parses, and otherwise the shared title colour. The mark
 * is shown in the scheme colour, and the row is clickable toward the more link only when one
 * exists. Subclasses call this setData first and then change the result.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

/**
 * A card's title row (attrs/cardTitleStyle 0): a mark in the scheme colour, the title, and where
 * the card has a more link, an arrow that opens it.
 */
public class CardHeaderView extends BaseCardItemView {

    public CardHeaderView(Context context) {
        super(context);
        addView(mInflater.inflate(R.layout.home_cardnew_topline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_header, null));
    }

    public static CardHeaderView getInstance(Context context) {
        return new CardHeaderView(context);
    }

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        holder.header_text.setText(bean.getTitle());
        holder.header_text.setTextSize(cardHeaderTitleFont + 2);
        int color = cardTitleColor;
        // The card's own colour is used only when the front-title flag is true and a colour string
        // is set; a string that Color.parseColor rejects leaves cardTitleColor.
        if (ConvertUtils.toBoolean(bean.getIs_front_title()) && !TextUtils.isEmpty(bean.getFront_color())) {
            try {
                color = Color.parseColor(bean.getFront_color());
            } catch (IllegalArgumentException e) {
                // the card's own colour is no colour
            }
        }
        holder.header_text.setTextColor(color);
        // Shown again on each bind, because subclasses may hide it on the same holder.
        Util.setVisibility(holder.home_card_header_mark, View.VISIBLE);
        if (holder.home_card_header_mark != null) {
            holder.home_card_header_mark.setBackgroundColor(colorScheme);
        }
        boolean more = !TextUtils.isEmpty(bean.getMore_link());
        Util.setVisibility(holder.header_more, more ? View.VISIBLE : View.GONE);
        // Passing a null listener removes one left by an earlier card.
        holder.card_item_layout.setOnClickListener(more ? new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetailByMore(bean.getMore_link());
            }
        } : null);
        // setOnClickListener marks a view clickable even when given null, so clickability is set
        // afterwards to match whether there is a link.
        holder.card_item_layout.setClickable(more);
    }
}
