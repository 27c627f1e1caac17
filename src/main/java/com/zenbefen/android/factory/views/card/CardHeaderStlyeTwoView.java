package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.util.Util;

/**
 * The title row of attrs/cardTitleStyle 1: as the plain one (CardHeaderView), but it has no mark.
 */
public class CardHeaderStlyeTwoView extends CardHeaderView {

    public CardHeaderStlyeTwoView(Context context) {
        super(context);
    }

    public static CardHeaderStlyeTwoView getInstance(Context context) {
        return new CardHeaderStlyeTwoView(context);
    }

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        // Must follow super.setData, which makes the mark visible on every call.
        Util.setVisibility(holder.home_card_header_mark, View.GONE);
    }
}
