/*
 * Binds a module grid card in style 21 from the item's own child entries. It uses the same
 * home_cardnew_20_21 layout and the same CardSpecialUtil.initModulePagerGridViews call as style
 * 20, which reads the user's channels instead.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

import java.util.ArrayList;
import java.util.List;

public class CardItemView21 extends BaseCardItemView {

    private int cssid = 21;

    public CardItemView21(Context context) {
        super(context);
        init();
    }

    public static CardItemView21 getInstance(Context context) {
        return new CardItemView21(context);
    }

    private void init() {
        // 顶部区域
        View toplineview = mInflater.inflate(
                R.layout.home_cardnew_topline, null);
        addView(toplineview);
        // 卡片区域
        View view = mInflater.inflate(R.layout.home_cardnew_20_21, null);
        addView(view);
        // 底部区域
        View baselineview = mInflater.inflate(
                R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        // 间隔区域
        View spce = mInflater.inflate(
                R.layout.home_cardnew_space, null);
        addView(spce);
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
        List picbean = bean.getChilds_data();
        // With no children the bind stops after the container and padding, and the grid helper is
        // not called.
        if (picbean == null || picbean.size() == 0) {
            return;
        }
        // Uses the same raw ArrayList cast as style 20, so getChilds_data must return an ArrayList
        // instance here. cssid again fills two argument positions.
        CardSpecialUtil.initModulePagerGridViews(mContext, module_data, cardWidth, cssid, holder, (ArrayList) picbean, moduleIconPercent, cssid);
    }

}
