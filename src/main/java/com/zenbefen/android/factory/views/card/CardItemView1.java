/*
 * Binds one card as a wide index picture under a title, placed between the shared top-line,
 * base-line and spacing layouts that the constructor inflates once. On each bind, setData sizes
 * the picture from the inherited cardWidth and cardScale and picks the image URL according to
 * whether the item is an ad. It then hands the holder's views to CardItemUIUtil with style id 1.
 * Items with a non-empty getYoudao_ad_id get no play icon, no label and no click handler; every
 * other item opens its detail through goDetail.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class CardItemView1 extends BaseCardItemView {

    /**
     * Style id handed to every CardItemUIUtil call in setData.
     */
    private int cssid = 1;
    private int index_pic_width;
    private int index_pic_height;

    public CardItemView1(Context context) {
        super(context);
        init();
    }

    public static CardItemView1 getInstance(Context context) {
        return new CardItemView1(context);
    }

    /**
     * Adds the inflated layouts as children in this order: top line, card body, base line,
     * spacing. Inflating with a null root means the root tags' layout attributes are not applied.
     */
    private void init() {
        // 顶部区域
        View toplineview = mInflater.inflate(
                R.layout.home_cardnew_topline, null);
        addView(toplineview);
        // 卡片区域
        View view = mInflater.inflate(R.layout.home_cardnew_1, null);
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
        // The picture fills the card width, and its height follows cardScale and is truncated:
        // cardWidth 1000 with cardScale 0.56 gives a 1000 x 560 picture.
        index_pic_width = cardWidth;
        index_pic_height = (int) (cardWidth * cardScale);

        String imgUrl = "";
        // Ads take their image from getMaterial. Other items use the index picture's URL, or an
        // empty string when the item has no index picture.
        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        } else {
            imgUrl = bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : "";
        }
        // 设置卡片容器
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder,
                isInnerTip, card_content_side_distance, isLast);
        // 设置paddingTop paddingRight paddingLeft
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip,
                card_content_top_distance, card_content_side_distance);
        // 标题 brief
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true,
                bean.getTitle(), bean.isAD() ? "" : bean.getBrief(), false, bean.isAD());
        // Ads were given an empty brief above. The picture is loaded at the size computed at the
        // top of setData, with ImageLoaderUtil.loading_400 passed in.
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout,
                holder.card_index_img, imgUrl, index_pic_width,
                index_pic_height, ImageLoaderUtil.loading_400, this);

        // 本地广告不做跳转和播放图标处理
        if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
            // The check reads the inherited itemBean field, not the bean parameter.
            Util.setVisibility(holder.card_playBtn_img, View.GONE);
            Util.setVisibility(holder.modulelab_tv, View.GONE);
            // The listener is cleared so that a holder reused from an earlier item keeps no
            // previous click handler.
            holder.card_item_layout.setOnClickListener(null);
        } else {
            // 播放图标
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder,
                    bean.getModule_id());
            // Fills module_lab_tv, which is a different view from the modulelab_tv hidden in the
            // ad branch.
            CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
            holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {

                    // goDetail receives the bean captured when this bind ran.
                    goDetail(bean);
                }
            });
        }
    }
}
