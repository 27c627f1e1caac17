/*
 * Binds a list row with a small index icon beside the title and brief, plus a bottom comment area,
 * between the shared top-line, base-line and spacing layouts. Unlike style 1, the style id comes
 * from the item's own cssid when present. The title is recoloured once the item has been read.
 * Items with a non-empty getYoudao_ad_id lose the play icon, the label and the click handler.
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
import com.zenbefen.android.util.ConvertUtils;

public class CardItemView2 extends BaseCardItemView {

    /**
     * Default style id. setData overwrites it on every bind, and a missing cssid resets it to 2
     * rather than keeping the previous item's value.
     */
    private int cssid = 2;
    private int index_pic_width;
    private int index_pic_height;

    public CardItemView2(Context context) {
        super(context);
        init();
    }

    public static CardItemView2 getInstance(Context context) {
        return new CardItemView2(context);
    }

    private void init() {
        // 顶部区域
        View toplineview = mInflater.inflate(
                R.layout.home_cardnew_topline, null);
        addView(toplineview);
        // 卡片区域
        View view = mInflater.inflate(R.layout.home_cardnew_2, null);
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
        // A cssid of "5" makes every CardItemUIUtil call below use style 5.
        cssid = !Util.isEmpty(bean.getCssid()) ? ConvertUtils.toInt(bean
                .getCssid()) : 2;
        // 图标宽高
        index_pic_width = Util.toDip(78.0F);
        index_pic_height = Util.toDip(58.0F);

        String imgUrl = "";
        // Ads use getMaterial for the image and getAd_brief for the brief. Other items use the
        // index picture URL, or an empty string, and getBrief.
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
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false,
                bean.getTitle(), bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false, bean.isAD());
        // 底部评论区域
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet,
                holder, bean);
        // The icon is loaded at the fixed size above, with ImageLoaderUtil.loading_50 passed in.
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet,
                holder.card_index_img_layout, holder.card_index_img, imgUrl,
                index_pic_width, index_pic_height, ImageLoaderUtil.loading_50,
                this);

        // 本地广告不做跳转和播放图标处理
        if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
            // The check reads the inherited itemBean field. The listener is cleared so that a
            // reused holder keeps no previous handler.
            Util.setVisibility(holder.card_playBtn_img, View.GONE);
            Util.setVisibility(holder.modulelab_tv, View.GONE);
            holder.card_item_layout.setOnClickListener(null);
        } else {
            // 阅读后的文件字体变色
            CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
            // 播放图标
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder,
                    bean.getModule_id());
            CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
            // On click the detail opens first. The title is then restyled with true, the same call
            // that was made with false at bind time.
            holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetail(bean);
                    // 阅读后的文件字体变色
                    CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
                }
            });
        }
    }
}
