package com.zenbefen.android.factory.views.card;

import android.content.Context;

import com.zenbefen.android.factory.bean.CardItemBean;

/**
 * The title row of attrs/cardTitleStyle 3: as the plain one (CardHeaderView), but it shows its title in the scheme colour.
 */
public class CardHeaderStyleFourView extends CardHeaderView {

    public CardHeaderStyleFourView(Context context) {
        super(context);
    }

    public static CardHeaderStyleFourView getInstance(Context context) {
        return new CardHeaderStyleFourView(context);
    }

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        // Set after super.setData, so the scheme colour wins over both the title colour and a
        // card's own front colour.
        holder.header_text.setTextColor(colorScheme);
    }
}
