/*
 * Binds a module grid card in style 20 from the user's channel list, which ChannelManage holds for
 * fdb. It shares layout home_cardnew_20_21 with style 21. After the container and padding are set,
 * a null or empty channel list ends the bind. Otherwise CardSpecialUtil.initModulePagerGridViews
 * receives the list along with cardWidth and moduleIconPercent.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.ChannelManage;

import java.util.ArrayList;
import java.util.List;

public class CardItemView20 extends BaseCardItemView {
    private int cssid = 20;

    public CardItemView20(Context context) {
        super(context);
        init();
    }

    public static CardItemView20 getInstance(Context context) {
        return new CardItemView20(context);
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
        List baseModel = ChannelManage.getManage(fdb).getUserChannel();
        // An empty list returns after the container and padding are set, so the grid helper is not
        // called for this bind.
        if (baseModel == null || baseModel.size() == 0) {
            return;
        }
        // cssid is passed in two argument positions. The list is cast to a raw ArrayList, so
        // getUserChannel must return an ArrayList instance or the cast throws.
        CardSpecialUtil.initModulePagerGridViews(mContext, module_data, cardWidth, cssid, holder, (ArrayList) baseModel, moduleIconPercent, cssid);
    }

}
