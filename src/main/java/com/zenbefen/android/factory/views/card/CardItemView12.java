/*
 * Binds a weather card, using the same four stacked layouts as the other cards with
 * home_cardnew_12 as the body. setData applies container and padding for style 12. It writes the
 * city from Variable.LOCATION_CITY_NAME and a date-plus-weekday line. It then gives the
 * temperature, details and icon views, together with the adapter, to CardSpecialUtil.initWeather.
 * Tapping the card calls goWeather with the holder.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 天气
 *
 */
public class CardItemView12 extends BaseCardItemView {

    private int cssid = 12;

    public CardItemView12(Context context) {
        super(context);
        init();
    }

    public static CardItemView12 getInstance(Context context) {
        return new CardItemView12(context);
    }

    private void init() {
        // 顶部区域
        View toplineview = mInflater.inflate(
                R.layout.home_cardnew_topline, null);
        addView(toplineview);
        // 卡片区域
        View view = mInflater.inflate(R.layout.home_cardnew_12, null);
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

        // Stays empty if any date call throws, so the weekday row shows blank text instead of the
        // bind failing.
        String week = "";
        try {
            // The text is today's date in the yyyy年MM月dd日 pattern, then four spaces, then the
            // weekday that dayForWeek derives from the same date read back in yyyy-MM-dd form.
            week = DataConvertUtil.getNowTime("yyyy年MM月dd日") + "    " + DataConvertUtil.dayForWeek(DataConvertUtil.getNowTime("yyyy-MM-dd"), "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The city comes from a static field, so every weather card shows the same value at bind
        // time.
        holder.card_weather_city.setText(Variable.LOCATION_CITY_NAME);
        holder.card_weather_week.setText(week);

        CardSpecialUtil.initWeather(mContext, holder.card_weather_city, holder.card_weather_temperature, holder.card_weather_details, holder.card_weather_icon, adapter);
        // A plain OnClickListener, unlike the OnClickEffectiveListener used by the article cards.
        holder.card_item_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeather(holder);
            }
        });

    }
}
