package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.util.Util;

/**
 * The title row of attrs/cardTitleStyle 2: as the plain one (CardHeaderView), but it shows its title in the middle.
 */
public class CardHeaderStyleThreeView extends CardHeaderView {

    public CardHeaderStyleThreeView(Context context) {
        super(context);
    }

    public static CardHeaderStyleThreeView getInstance(Context context) {
        return new CardHeaderStyleThreeView(context);
    }

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        // Both changes follow super.setData, which makes the mark visible again on every call. The
        // title's gravity is set to centre here.
        Util.setVisibility(holder.home_card_header_mark, View.GONE);
        holder.header_text.setGravity(Gravity.CENTER);
    }
}
