package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Color;

import com.zenbefen.android.factory.bean.CardItemBean;

/**
 * The title row of attrs/cardTitleStyle 4: as the plain one (CardHeaderView), but it shows its title in white on the scheme colour.
 */
public class CardHeaderStyleFiveView extends CardHeaderView {

    public CardHeaderStyleFiveView(Context context) {
        super(context);
    }

    public static CardHeaderStyleFiveView getInstance(Context context) {
        return new CardHeaderStyleFiveView(context);
    }

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        // Replaces the colour super.setData chose, including a card's own front colour. The whole
        // row takes the scheme colour as its background.
        holder.header_text.setTextColor(Color.WHITE);
        holder.card_item_layout.setBackgroundColor(colorScheme);
    }
}
