/*
 * Builds the style-7 card: one image above a title and a brief. The constructor inflates four
 * layouts into the view. setData sizes the image from the card width and scale and chooses its
 * URL. It then applies the shared styling through CardItemUIUtil and sets a click that opens the
 * detail and marks the title as read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * V7样式
 * 布局：
 *
 * 一个image，一个文字条目，一个文字描述。
 */
public class CardItemView7 extends BaseCardItemView {

    private int index_pic_width;
    private int index_pic_height;
    private int cssid = 7;


    public CardItemView7(Context context) {
        super(context);
        init();
    }

    public static CardItemView7 getInstance(Context context) {
        return new CardItemView7(context);
    }

    /**
     * The order of the addView calls fixes the vertical order: top line, card body, base line,
     * spacer.
     */
    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_7, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View space = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(space);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        // The image fills the card width, and its height is width times cardScale truncated by the
        // int cast, e.g. 720 × 0.56 = 403.2 becomes 403.
        super.setData(holder, bean);

        //宽度取卡片宽度
        index_pic_width = cardWidth;
        //高度由比例得出
        index_pic_height = (int) (cardWidth * cardScale);

        String indexPicUrl = "";
        // An ad uses its material string as the image URL. Otherwise the index picture's URL is
        // used, or an empty string when there is no index picture.
        if (bean.isAD()) { //广告则使用广告图
            indexPicUrl = bean.getMaterial();
        } else {
            indexPicUrl = bean.getIndexpic() != null ? bean.getIndexpic().getUrl() : "";
        }

        //设置基础样式 start (白色背景，线等)
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        //如果有，获取对应数据，并设置到相应view
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.getBrief(), true, bean.isAD());
        CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
        // false draws the title in its unread state; the click handler below repeats this call
        // with true.
        CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
        //设置基础样式 end (白色背景，线等)

        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, indexPicUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);

        // The listener captures the final holder and bean, so after goDetail it can update this
        // row's title to the read state in place.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
                CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
            }
        });


    }


}
