/*
 * Binds a focus-image slider built from the item's child pictures, optionally ending with one CDSP
 * ad slide. initLayoutParams requests the banner, and its success callback stores the ad view in
 * cdspAdView. setData appends the ad slide only if that view is already present when it runs.
 * setData builds one title/brief entry per slide and a wrapped picture list with extra copies at
 * both ends, then creates the slider through CompUtil.getSliderImage. initImageView loads each
 * page from the wrapped list and reports bitmaps to imageLoadListener, and page selection reports
 * in-feed ads through upLoadAdData.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.library.CoreImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 焦点图卡片，末尾可追加CDSP广告
 */
public class CardItemView17 extends BaseCardItemView {
    private int cssid = 17;

    /**
     * Set asynchronously by the banner request in initLayoutParams. While it is null, setData adds
     * no ad slide.
     */
    protected View cdspAdView;

    /**
     * Slider page height. Both initLayoutParams and setData write it, and the image-load callback
     * reads it back through CardItemView17.this.height.
     */
    private int height = 0;
    /**
     * Receives the slider height in setData and each loaded bitmap keyed by its wrapped-list
     * index. It is also handed to the slider itself. When null, both reports are skipped.
     */
    private SliderImageLoadListener imageLoadListener;
    private HashMap<String, View> viewMap;

    public CardItemView17(Context context) {
        super(context);
        init();

        viewMap = new HashMap<>();
    }

    public static CardItemView17 getInstance(Context context) {
        return new CardItemView17(context);
    }

    @Override
    public void setSliderImageLoadListener(SliderImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    private void init() {
        // 顶部区域
        View toplineview = mInflater.inflate(
                R.layout.home_cardnew_topline, null);
        addView(toplineview);
        // 卡片区域
        View view = mInflater.inflate(R.layout.home_cardnew_17, null);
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
    public void setData(CardItemViewHolder holder, final CardItemBean itemBean) {
        super.setData(holder, itemBean);
        // 设置卡片容器
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder,
                isInnerTip, card_content_side_distance, isLast);
        // 设置paddingTop paddingRight paddingLeft
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip,
                card_content_top_distance, card_content_side_distance);

        // Number of real slides. With zero children nothing below runs, and only the container and
        // padding are set.
        int tCount = itemBean.getChilds_data() == null ? 0 : itemBean.getChilds_data().size();
        if (tCount != 0) {
            List<SliderDataBean> sliderDataBeanList = new ArrayList<>();
            final List<CardPicBean> allData = new ArrayList<>();
            for (int i = 0; i < itemBean.getChilds_data().size(); i++) {
                allData.add(itemBean.getChilds_data().get(i));
            }
            // The placeholder has a blank title and the CDSP flag, which initImageView checks.
            // tCount grows by one, so three children plus an ad give four slides.
            if (cdspAdView != null) {//最后一条添加ADview
                CardPicBean bean = new CardPicBean();
                bean.setTitle("");
                bean.setCDSPAd(true);
                allData.add(bean);
                tCount++;
            }
            for (int i = 0; i < tCount; i++) {
                SliderDataBean bean = new SliderDataBean();
                // A null child still gets an empty entry so that slide positions stay aligned. An
                // empty title becomes a single space, and an empty brief becomes an empty string.
                if (allData.get(i) != null) {
                    if (!TextUtils.isEmpty(allData.get(i).getTitle())) {
                        bean.setTitle(allData.get(i).getTitle());
                    } else {
                        bean.setTitle(" ");
                    }
                    if (!TextUtils.isEmpty(allData.get(i).getBrief())) {
                        bean.setBrief(allData.get(i).getBrief());
                    } else {
                        bean.setBrief("");
                    }
                    bean.setIs_live(allData.get(i).getIs_live());
                }
                sliderDataBeanList.add(bean);
            }

            // Wraps the list for the slider: [A, B, C] becomes [C, A, B, C, A], two entries longer
            // than tCount, while sliderDataBeanList stays unwrapped. After the first insert, the
            // original first entry sits at index 1, which is why the next line reads index 1.
            allData.add(0, allData.get(allData.size() - 1));
            allData.add(allData.get(1));

            // The previous slider's children are removed before a new slider replaces it on
            // rebind.
            if (slideImageView != null) {
                slideImageView.removeAllViews();
            }
            // getSliderImage may return null, in which case no slider is added.
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
            if (slideImageView != null) {

                // Style CompSliderStyle9 shortens the page by Util.toDip(title_font_size * 2 +
                // 17); with title_font_size 16 that is toDip(49). Otherwise the height is
                // Variable.WIDTH * cardScale, truncated: 1080 with 0.5 gives 540.
                if (TextUtils.equals(compUIStyleUniqueid, "CompSliderStyle9")) {
                    height =  (int) (Variable.WIDTH  * cardScale - Util.toDip(title_font_size * 2 - 1 + 18));
                } else {
                    height = (int) ((Variable.WIDTH - 0.0F * Variable.DESITY) * cardScale);
                }
                // The listener is told the height before any picture starts loading.
                if (imageLoadListener != null) {
                    imageLoadListener.setSliderHeight(height);
                }
                // The DESITY term is multiplied by zero, so the width passed is Variable.WIDTH.
                slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - 0.0F * Variable.DESITY), height);
                slideImageView.setPageIndicator(0);
                slideImageView.setSliderData(sliderDataBeanList, null);
                // The slider asks for each of the tCount pages. Adding 1 to pos skips the copied
                // last entry, so page 0 loads A from [C, A, B, C, A].
                slideImageView.setImages(tCount, new LoadImageCallback() {
                    @Override
                    public void loadImage(final int pos, SliderImageViewItem slideItem) {
                        initImageView(allData, pos + 1, slideItem, Variable.WIDTH, CardItemView17.this.height);//根据title-brief调整高
                    }
                });
                slideImageView.getPager().setOffscreenPageLimit(1);
                slideImageView.show(mContext);
                slideImageView.setVisibility(View.VISIBLE);
                // position counts the original childs_data entries. The appended ad slide, whose
                // position equals the child count, therefore fails the bound check and reports
                // nothing. Only ads with an empty getYoudao_ad_id are sent to upLoadAdData with
                // "1".
                slideImageView.setPageSelectListener(new OnPageSelectListener() {
                    @Override
                    public void onPageSelect(int position) {
                        if (itemBean != null && itemBean.getChilds_data() != null && position < itemBean.getChilds_data().size()) {
                            CardPicBean picbean = itemBean.getChilds_data().get(position);
                            if (picbean != null && picbean.isAD() && TextUtils.isEmpty(picbean.getYoudao_ad_id())) {
                                upLoadAdData("1", picbean);
                            }
                        }
                    }
                });
                slideImageView.setSliderImageLoadListener(imageLoadListener);
                holder.card_item_layout.addView(slideImageView);
            }
        }
    }

    /**
     * pos indexes the wrapped list built in setData, not the original childs_data: the slider hands
     * each page the slide's own position, one less than its place in the wrapped list.
     */
    private void initImageView(final List<CardPicBean> childs_data, final int pos, SliderImageViewItem slideItem, int width, int height) {
        // With a null list nothing is bound, and the slide keeps whatever it already held.
        if (childs_data != null) {
            CardPicBean picbean = childs_data.get(pos);
            if (picbean.isCDSPAd() && cdspAdView != null) {// 加载ADview
                // Empties the slide before the ad view goes in.
                slideItem.removeAllViews();
                // A View can have only one parent, and addView throws if it already has one. The
                // shared ad view is therefore first detached from any slide still holding it.
                if (cdspAdView.getParent() != null) {
                    ((ViewGroup) cdspAdView.getParent()).removeView(cdspAdView);
                }
                slideItem.addView(cdspAdView);
            } else {
                ImageView imageView = slideItem.getImageView();

                String imgurl = picbean.getUrl();
                // width and height are passed to the loader as the requested size. No image is
                // loaded for the CDSP slide.
                ImageLoaderUtil.loadingImg(mContext, imgurl, imageView, ImageLoaderUtil.loading_400, new CoreImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T t) {
                        // The cast assumes a BitmapDrawable. Any exception, such as one from
                        // another drawable type, is swallowed, and that bitmap is not reported.
                        // pos is the wrapped-list index, so slide 0 reports under 1.
                        try {
                            if (imageLoadListener != null) {
                                imageLoadListener.putImageBitmap(pos, ((BitmapDrawable) t).getBitmap());
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                }, width, height);

                // A click opens the same wrapped-list entry through goDetailByPicItem.
                imageView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        final CardPicBean bean = childs_data.get(pos);
                        goDetailByPicItem(bean);
                    }
                });
            }
        }
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();

        // The ad width leaves out the horizontal card gaps and the content side padding on both
        // sides: 1080 - 2 * 20 - 2 * 30 = 980.
        final int width = Variable.WIDTH - card_horizontal_space * 2 - card_content_side_distance * 2;

        // Uses the same height rule as setData, so the field holds that value even before setData
        // runs.
        if (TextUtils.equals(compUIStyleUniqueid, "CompSliderStyle9")) {
            height =  (int) (Variable.WIDTH  * cardScale - Util.toDip(title_font_size * 2 - 1 + 18));
        } else {
            height = (int) (Variable.WIDTH * cardScale);
        }
        // successAD only stores the view, so an already bound slider gains the ad slide only on
        // its next setData. Ad clicks open their URL through Go2Util.goTo.
        CardSpecialUtil.requestCDSPBannerData(mContext, width, height, Variable.ADCDSP_Banner_CARD_POSTID, new CardSpecialUtil.AdCardCDSPResponseListener() {
            @Override
            public void successAD(View view) {
                // 加载CDSP广告
                cdspAdView = view;
            }

            @Override
            public void click(String url) {
                Go2Util.goTo(mContext, "", url, "", null);
            }
        });
    }
}
