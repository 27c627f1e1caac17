/*
 * Feeds a ListView of cards by mapping each CardItemBean to a row view type and building that row
 * from card view classes. getItemViewType and getViewByCssid check the same things in the same
 * order: the title flag, then the change or more flag, then the cssid. That keeps a recycled row
 * the same class as the item it is given. Two cards skip this path: card id "subscribedata" shows
 * the injected subscribe component, and "helpdata" shows the injected help view. Slider views made
 * while binding are kept by position, so appendData can destroy them before new data replaces the
 * list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardBottomItemView;
import com.zenbefen.android.factory.views.card.CardBottomTwoItemView;
import com.zenbefen.android.factory.views.card.CardHeaderStlyeTwoView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleFiveView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleFourView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleThreeView;
import com.zenbefen.android.factory.views.card.CardHeaderView;
import com.zenbefen.android.factory.views.card.CardHelpView;
import com.zenbefen.android.factory.views.card.CardItemView17;
import com.zenbefen.android.factory.views.card.CardItemView2;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardListTypeTwoAdapter extends DataListAdapter {

    /**
     * Passed to each newly built card view through its setParams, so set it before rows are
     * created.
     */
    private String statiticsPreAction_column;
    private Map<String, String> module_data;
    private Context mContext;
    /**
     * Holds the slider view of each bound row, keyed by list position. A rebound position
     * overwrites its entry, and appendData destroys and clears the whole set.
     */
    private SparseArray<SliderImageViewBase> slideImageViews = new SparseArray<SliderImageViewBase>();

    protected CardHelpView cardHelpView;
    protected CompSubscirbeBase compSubscirbeBase;
    private SliderImageLoadListener imageLoadListener;

    /**
     * Chooses the header style: values 0 to 4 pick a header class, and any other value falls back
     * to CardHeaderView.
     */
    private int cardTitleStyle;
    private String subscribeLine;
    /**
     * 0 picks CardBottomItemView; any other number picks CardBottomTwoItemView.
     */
    private int cardChangeStyle;  //换份的样式


    public CardListTypeTwoAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // Each attribute falls back to "0" when module_data lacks it, so both styles default to 0,
        // and the subscribe line defaults to "".
        cardTitleStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardTitleStyle", "0"));
        cardChangeStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardChangeStyle", "0"));
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
    }

    public void setParams(String statiticsPreAction_column){
        this.statiticsPreAction_column = statiticsPreAction_column;
    }

    public SparseArray<SliderImageViewBase> getSlideImageViews() {
        return slideImageViews;
    }

    @Override
    public void appendData(ArrayList items) {
        // A null list changes nothing, including the old sliders and ad records.
        if (items != null) {
            // Every recorded slider is destroyed before the data changes, since positions in the
            // new list no longer match the old rows.
            int j = slideImageViews.size();
            for (int i = 0; i < j; i++) {
                SliderImageViewBase view = slideImageViews.valueAt(i);
                if (view != null) {
                    view.destoryView();
                }
            }
            slideImageViews.clear();
            // Ad records are reset too, so the new list starts with an empty map.
            adReportedMap.clear();
            super.appendData(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        CardItemBean cardItemBean = (CardItemBean) items.get(position);
        String cssid = cardItemBean.getCssid();
        // With no cssid, the type comes from the same flags getViewByCssid checks: a title card
        // maps to 0, a change or more card to -1, and any other card to 2.
        if (TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("tuji", cssid)) {
                cssid = "4";
            } else if (ConvertUtils.toBoolean(cardItemBean.getIs_title())) {
                cssid = "0";
            } else if (ConvertUtils.toBoolean(cardItemBean.getShowChange()) || ConvertUtils.toBoolean(cardItemBean.getShowMore())) {
                cssid = "-1";
            } else {
                cssid = "2";
            }
        }

        // Special card ids override any cssid: the subscribe card gets 100 and the help card 99,
        // both inside the range allowed by getViewTypeCount.
        if (TextUtils.equals("subscribedata", cardItemBean.getCardId())) {
            cssid = "100";
        }

        if (TextUtils.equals("helpdata", cardItemBean.getCardId())) {
            cssid = "99";
        }

        // For example, cssid "17" yields type 17; 2 is the default argument given to
        // ConvertUtils.toInt.
        return ConvertUtils.toInt(cssid, 2);
    }

    @Override
    public int getViewTypeCount() {
        // Allows types 0 to 100, so a cssid above 100 would fall outside the declared range.
        return 101;
    }

    /**
     * Cleared in appendData and exposed through getAdReportedMap; nothing in this class adds to
     * it.
     */
    private HashMap<String, CustomAdBean> adReportedMap = new HashMap<>();


    public HashMap<String, CustomAdBean> getAdReportedMap() {
        return adReportedMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardItemBean cardItemBean = (CardItemBean) items.get(position);

        try {
            // The subscribe component itself is returned as the row, or an empty View while it has
            // no data. Any exception here falls through to the normal card path.
            if (compSubscirbeBase != null && TextUtils.equals("subscribedata", cardItemBean.getCardId())) {
                if (!compSubscirbeBase.hasData()) {
                    return new View(mContext);
                } else {
                    return compSubscirbeBase;
                }
            }
        } catch (Exception e) {
        }
        try {
            if (cardHelpView != null && TextUtils.equals("helpdata", cardItemBean.getCardId())) {
                // The help card has its own type, 99, so a recycled convertView here can only be
                // the help view and is returned unchanged.
                return convertView == null ? cardHelpView : convertView;
            }
        } catch (Exception e) {
        }

        // The cast relies on ListView handing back only a convertView of the same view type, and
        // on getItemViewType matching getViewByCssid.
        BaseCardItemView view = (BaseCardItemView) convertView;
        CardItemViewHolder holder = null;

        // A new row is built, configured and tagged with its holder once; recycled rows take that
        // holder back from the tag.
        if (view == null) {
            holder = new CardItemViewHolder();

            view = getViewByCssid(cardItemBean);
            view.setParams(statiticsPreAction_column);
            view.initView(position, this, holder, view, Util.getFinalDb());
            view.setModuleDate(module_data);
            view.setTag(holder);
        } else {
            holder = (CardItemViewHolder) view.getTag();
        }
        try {
            // A recycled CardItemView17 still owns the slider of its previous item, which is
            // destroyed before the new data is bound.
            if (view instanceof CardItemView17 && view.getSlideImageView() != null) {
                view.getSlideImageView().destoryView();
            }


            view.setData(holder, cardItemBean);

            // Recorded after setData so the map holds the slider now shown. A view without a
            // slider stores null, which appendData skips.
            slideImageViews.put(position, view.getSlideImageView());

        } catch (Exception e) {
            // Bind errors are only logged, and the row is still returned with its listener set.
            e.printStackTrace();
        }
        view.setSliderImageLoadListener(imageLoadListener);

        return view;
    }

    /**
     * Builds a new row view for the item. The title flag wins over the change and more flags,
     * which win over the cssid.
     */
    public BaseCardItemView getViewByCssid(CardItemBean cardItemBean) {
        BaseCardItemView view = null;
        if (ConvertUtils.toBoolean(cardItemBean.getIs_title())) {

            switch (cardTitleStyle) {
                case 0:
                    return CardHeaderView.getInstance(mContext);
                case 1:
                    return CardHeaderStlyeTwoView.getInstance(mContext);
                case 2:
                    return CardHeaderStyleThreeView.getInstance(mContext);
                case 3:
                    return CardHeaderStyleFourView.getInstance(mContext);
                case 4:
                    return CardHeaderStyleFiveView.getInstance(mContext);
                default:
                    return CardHeaderView.getInstance(mContext);
            }
        }

        if (ConvertUtils.toBoolean(cardItemBean.getShowChange()) || ConvertUtils.toBoolean(cardItemBean.getShowMore())) {
            if(cardChangeStyle==0) {
                return CardBottomItemView.getInstance(mContext);
            }else{
                return CardBottomTwoItemView.getInstance(mContext);
            }
        }


        String cssid = cardItemBean.getCssid();
        if (!TextUtils.isEmpty(cssid)) {
            // The cssid is used as a class-name suffix: cssid "17" builds CardItemView17 through
            // its getInstance(Context).
            view = (BaseCardItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.card.CardItemView" + cssid,
                    new Class[]{Context.class}, new Object[]{mContext}, "getInstance",
                    new Class[]{Context.class}, new Object[]{mContext});
        }
        // An empty cssid, or reflection that yields no view, falls back to CardItemView2, the view
        // that type 2 also gets.
        if (view == null) {
            view = CardItemView2.getInstance(mContext);
        }
        return view;
    }



    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
        // The component also receives this adapter. Passing null clears the field, and getView
        // then builds the subscribe card like an ordinary card.
        if (compSubscirbeBase != null) {
            compSubscirbeBase.setAdapter(this);
        }
    }

    public void setCardHelpView(CardHelpView cardHelpView) {
        this.cardHelpView = cardHelpView;
    }


    /**
     * Applied to each row on every getView, so a listener set later reaches rows as they are
     * rebound.
     */
    public void setSliderImageLoadListener(SliderImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }
}
