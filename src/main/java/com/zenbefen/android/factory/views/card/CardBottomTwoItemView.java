package com.zenbefen.android.factory.views.card;

import android.content.Context;

import com.zenbefen.android.factory.modcardbase.R;

/**
 * The footer row of attrs/cardChangeStyle 1: as CardBottomItemView, with "more" and "换一换" side
 * by side as buttons.
 */
public class CardBottomTwoItemView extends CardBottomItemView {

    public CardBottomTwoItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.home_cardnew_bottom_two;
    }

    public static CardBottomTwoItemView getInstance(Context context) {
        return new CardBottomTwoItemView(context);
    }
}
