/*
 * Builds a card's footer from three inflated layouts: the row named by getLayout, a base line and
 * a spacer. Subclasses swap the row by overriding getLayout with a constant, as
 * CardBottomTwoItemView does. setData shows each of the two links according to the card's flags
 * and sets their click handlers on each bind, replacing any set before.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

/**
 * A card's footer row (attrs/cardChangeStyle 0): "more", which opens the card's more link, and
 * "换一换", which asks the list for the card's next batch (the event "change" with the row, whose
 * fid is the card's id).
 */
public class CardBottomItemView extends BaseCardItemView {

    public CardBottomItemView(Context context) {
        super(context);
        // getLayout runs here, before any subclass fields are set, so an override must not depend
        // on its own state.
        addView(mInflater.inflate(getLayout(), null));
        addView(mInflater.inflate(R.layout.home_cardnew_baseline, null));
        addView(mInflater.inflate(R.layout.home_cardnew_space, null));
    }

    protected int getLayout() {
        return R.layout.home_cardnew_bottom;
    }

    public static CardBottomItemView getInstance(Context context) {
        return new CardBottomItemView(context);
    }

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        boolean more = ConvertUtils.toBoolean(bean.getShowMore());
        boolean change = ConvertUtils.toBoolean(bean.getShowChange());
        Util.setVisibility(holder.card_to_more_link_layout, more ? View.VISIBLE : View.GONE);
        Util.setVisibility(holder.card_to_change_data_layout, change ? View.VISIBLE : View.GONE);
        // An empty more text keeps the label the layout already has.
        if (!TextUtils.isEmpty(bean.getMoreText())) {
            holder.card_to_more_link.setText(bean.getMoreText());
        }
        holder.card_to_more_link_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetailByMore(bean.getMore_link());
            }
        });
        holder.card_to_change_data_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The change request is posted under the card's sign together with the whole bean.
                EventUtil.getInstance().post(sign, "change", bean);
            }
        });
    }
}
