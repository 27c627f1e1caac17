/*
 * Binds a stack-style card in style 19. After setting the container and padding like the other
 * cards, it leaves the body inflated from home_cardnew_19 to CardSpecialUtil.getStackData, which
 * is given the inherited module_data and the holder.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

public class CardItemView19 extends BaseCardItemView {

    private int cssid = 19;

    public CardItemView19(Context context) {
        super(context);
        init();
    }

    public static CardItemView19 getInstance(Context context) {
        return new CardItemView19(context);
    }

    private void init() {
        // 顶部区域
        View toplineview = mInflater.inflate(
                R.layout.home_cardnew_topline, null);
        addView(toplineview);
        // 卡片区域
        View view = mInflater.inflate(R.layout.home_cardnew_19, null);
        addView(view);
        // 底部区域
        View baselineview = mInflater.inflate(
                R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        // 间隔区域
        View space = mInflater.inflate(
                R.layout.home_cardnew_space, null);
        addView(space);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        // 设置卡片容器
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder,
                isInnerTip, card_content_side_distance, isLast);
        // 设置paddingTop paddingRight paddingLeft
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip,
                card_content_top_distance, card_content_side_distance);
        // Reads module_data rather than the bean, so the bean passed in is used only by
        // super.setData.
        CardSpecialUtil.getStackData(mContext, module_data, holder);
    }
}
