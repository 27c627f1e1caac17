/*
 * Base row view for a card list: it reads spacing, colours and slider settings from the module
 * config, binds the card's child views into the shared view holder, and applies the per-item
 * separators, margins and pinned badge. setModuleDate must run before setData, because setData
 * reads the spacing and colour fields it fills. initView must also run first, so that position,
 * the adapter and the holder views are in place. The click helpers open detail pages through
 * Go2Util, report ad clicks and impressions, and write read and browse-history records on the
 * context's handler. The adapter's notifyDataSetChanged redraws rows after a read record is saved.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.encrypt.MD5;
import com.zenbefen.android.factory.interfaces.IHomeBaseList;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class BaseCardItemView extends LinearLayout implements IHomeBaseList {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected FinalDb fdb;

    /**
     * Usable card width in pixels, recomputed in setData from the screen width minus side margins.
     */
    protected int cardWidth = 0;
    /**
     * Prefix of the statistics action name. It is null until setParams is called, and Java string
     * concatenation then yields "null" followed by the suffix.
     */
    protected String statiticsPreAction_column;//统计名称前缀
    protected String sign;

    protected CardListTypeTwoAdapter adapter;
    protected CardItemViewHolder holder;
    /**
     * Adapter position given in initView. Only position 0 gets the top margin in setData.
     */
    protected int position = 0;
    protected CardItemBean itemBean = null;
    protected View convertView;
    /**
     * Slider height-to-width ratio. It stays 0.5 if the config value fails to parse, and becomes
     * 0.563 when the key is missing.
     */
    protected float cardScale = 0.5f;

    protected int card_content_color;
    protected int card_horizontal_space;//卡片间距
    protected int card_vertical_space;
    protected int title_font_size;
    protected int card_item_baseline_color;
    protected int card_item_topline_color;
    protected int card_content_top_distance = 0;
    protected int card_content_side_distance = 0;
    protected int card_item_line_color;
    protected int colorScheme;

    /**
     * When the outer edge flag is on, setData drops both the side margins and the first card's top
     * margin.
     */
    protected boolean isOuterTip;// 是否为定边（外部）
    protected boolean isInnerTip;// 是否为定边（内部）
    /**
     * Top margin of the first card, derived from card_vertical_space unless the outer edge flag
     * clears it.
     */
    protected int firstSpace;
    /**
     * Left and right card margin in pixels, derived from card_horizontal_space unless the outer
     * edge flag clears it.
     */
    protected int lrSpace;

    protected float moduleIconPercent = 1;
    protected SliderImageViewBase slideImageView;
    protected String compUIStyleUniqueid;
    protected boolean isFirst;
    protected boolean isLast;

    protected Map<String, String> module_data;
    protected Map<String, String> listStyleSet;
    protected int cardHeaderTitleFont;
    protected int cardTitleColor;

    public BaseCardItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setModuleDate(final Map<String, String> module_data) {
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Module id and list style are read before initLayoutParams, which also fills listStyleSet
        // again from the same key.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        initLayoutParams();
    }

    protected void initLayoutParams() {
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        // Distances go through Util.toDip, so the config numbers are dp values and the fields hold
        // the converted sizes.
        card_content_top_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_top_distance", 5));
        card_content_side_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_side_distance", 5));
        card_item_topline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_topline_color", "#eeeeee");
        card_item_baseline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_baseline_color", "#eeeeee");
        card_item_line_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_line_color", "#999999");
        card_horizontal_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 15));
        card_vertical_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 15));
        // The content background comes from the global list style map, not from this module's
        // data, so every card module shares it.
        card_content_color = ConfigureUtils.getMultiColor(ConfigureUtils.list_style_map, "contentBgColor", "#ffffff");
        cardHeaderTitleFont = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardTitleFont", "14"));
        cardTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/cardTitleColor", "#999999");
        setBackgroundColor(card_content_color);

        // Both values are parsed in one block: if moduleIconPercent fails to parse, cardScale is
        // never read, and both keep their earlier values.
        try {
            moduleIconPercent=Float.valueOf(ConfigureUtils.getMultiValue(module_data,"attrs/moduleIconPercent","1"));
            cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));
        }catch (Exception e){

        }
        compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 15);

        // The accent colour is app-wide, taken from the global config map; setData uses it for the
        // pinned badge.
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
    }

    /**
     * Stores the row context and fills every holder field from convertView. findViewById gives
     * null for ids a layout lacks, which is why setData checks some of these views for null.
     */
    @Override
    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb) {
        this.adapter = adapter;
        this.fdb = fdb;
        this.holder = holder;
        this.convertView = convertView;
        this.position = position;

        holder.card_item_space = convertView.findViewById(R.id.card_item_space);
        holder.mCardTopLine= convertView.findViewById(R.id.card_item_topline);
        holder.mCardBaseLine= convertView.findViewById(R.id.card_item_baseline);
        holder.mBottomLine = convertView.findViewById(R.id.cardnew_line_e0);

        // The holder's main layout is this view itself, not a child of convertView.
        holder.card_item_main_layout = this;
        holder.card_item_layout = (ViewGroup) convertView.findViewById(R.id.card_item_layout);
        holder.home_card_header_mark = convertView.findViewById(R.id.home_card_header_mark);
        holder.header_text = (TextView) convertView.findViewById(R.id.home_card_header_text);
        holder.header_more = (ImageView) convertView.findViewById(R.id.home_card_header_more);
        holder.card_title_tv = (TextView) convertView.findViewById(R.id.card_title_tv);
        holder.card_brief_tv = (TextView) convertView.findViewById(R.id.card_brief_tv);
        holder.module_lab_tv = (TextView)convertView.findViewById(R.id.module_labext);
        holder.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
        holder.card_index_img_layout = (RelativeLayout) convertView.findViewById(R.id.card_index_img_layout);
        holder.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);
        holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
        holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
        holder.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
        holder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);
        holder.mark_icon = (ImageView) convertView.findViewById(R.id.mark_icon);
        holder.module_lab_tv = (TextView) convertView.findViewById(R.id.module_labext);
        holder.pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView) convertView.findViewById(R.id.pic_3);
        holder.card_gridview = (NoScrollGridView) convertView.findViewById(R.id.card_gridview);
        holder.card_pagerview = (ViewPager) convertView.findViewById(R.id.card_pagerview);
        holder.indicator_layout = (LinearLayout) convertView.findViewById(R.id.indicator_layout);
        holder.card_to_more_link = (TextView) convertView.findViewById(R.id.card_to_more_link);
        holder.card_to_change_data = (TextView) convertView.findViewById(R.id.card_to_change_data);
        holder.card_to_more_link_layout = (LinearLayout) convertView.findViewById(R.id.card_to_more_link_layout);
        holder.card_to_change_data_layout = (LinearLayout) convertView.findViewById(R.id.card_to_change_data_layout);
        holder.comment_icon = (ImageView) convertView.findViewById(R.id.comment_icon);
        holder.praise_icon = (ImageView) convertView.findViewById(R.id.praise_icon);
        holder.praise_num_tv = (TextView) convertView.findViewById(R.id.praise_num_tv);
        holder.card_pic_nums = (TextView) convertView.findViewById(R.id.card_pic_nums);
        holder.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);
        holder.card_item_marquee = (MarqueeView) convertView.findViewById(R.id.card_item_marquee);
        holder.card_marquee_default_pic = (ImageView) convertView.findViewById(R.id.card_marquee_default_pic);
        holder.card_weather_city = (TextView) convertView.findViewById(R.id.card_12_city);
        holder.card_weather_week = (TextView) convertView.findViewById(R.id.card_12_week);
        holder.card_weather_temperature = (TextView) convertView.findViewById(R.id.card_12_temperature);
        holder.card_weather_details = (TextView) convertView.findViewById(R.id.card_12_weatherdetails);
        holder.card_weather_icon = (ImageView) convertView.findViewById(R.id.card_12_weathericon);
        holder.card_stock1_name = (TextView) convertView.findViewById(R.id.card_stock1_name);
        holder.card_stock1_num = (TextView) convertView.findViewById(R.id.card_stock1_num);
        holder.card_stock1_range = (TextView) convertView.findViewById(R.id.card_stock1_range);
        holder.card_stock2_name = (TextView) convertView.findViewById(R.id.card_stock2_name);
        holder.card_stock2_num = (TextView) convertView.findViewById(R.id.card_stock2_num);
        holder.card_stock2_range = (TextView) convertView.findViewById(R.id.card_stock2_range);
        holder.card_stock3_name = (TextView) convertView.findViewById(R.id.card_stock3_name);
        holder.card_stock3_num = (TextView) convertView.findViewById(R.id.card_stock3_num);
        holder.card_stock3_range = (TextView) convertView.findViewById(R.id.card_stock3_range);
        holder.card_is_top_tv = (TextView) convertView.findViewById(R.id.card_is_top_tv);
        holder.card_subscribe_image = (CircleImageView) convertView.findViewById(R.id.card_subscribe_image);
        holder.subscribe_name = (TextView) convertView.findViewById(R.id.subscribe_name);
    }

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean itemBean) {
        this.itemBean = itemBean;
        isFirst = itemBean.isFirstItem();
        isLast = itemBean.isLastItem();
        //顶部分割线
        Util.setVisibility(holder.mCardTopLine, isFirst ? View.VISIBLE : View.GONE);
        if (holder.mBottomLine != null) {
            holder.mBottomLine.setBackgroundColor(card_item_line_color);
        }
        if (isFirst) {
            holder.mCardTopLine.setBackgroundColor(card_item_topline_color);
            // Separators are forced to a 1-pixel height on each bind, whatever height the layout
            // gave them.
            holder.mCardTopLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        //底部分割线
        Util.setVisibility(holder.mCardBaseLine, isLast ? View.VISIBLE : View.GONE);
        if(isLast){
            holder.mCardBaseLine.setBackgroundColor(card_item_baseline_color);
            holder.mCardBaseLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        isOuterTip = ConvertUtils.toBoolean(itemBean.getDingbian_outer_show());
        isInnerTip = ConvertUtils.toBoolean(itemBean.getDingbian_inner_show());
        lrSpace = card_horizontal_space;
        firstSpace = card_vertical_space;
        // The outer edge flag zeroes both the first card's top gap and the side margins, so the
        // card runs to the screen edge.
        if (isOuterTip) {
            firstSpace = 0;
        }
        if (isOuterTip) {
            lrSpace = 0;
        }
        // With the inner edge flag, content spans the card; without it, the inner side padding is
        // subtracted too. For example, with width 1080, lrSpace 45 and side distance 15: 1080 - 90
        // - 30 = 960.
        if (isInnerTip) {
            cardWidth = Variable.WIDTH - lrSpace * 2;
        } else {
            cardWidth = Variable.WIDTH - lrSpace * 2 - card_content_side_distance * 2;
        }

        LinearLayout.LayoutParams item_layout_params = (LinearLayout.LayoutParams) holder.card_item_layout.getLayoutParams();
        // The top margin goes only to the row at position 0; other rows get 0 above, and spacing
        // between them comes from card_item_space.
        item_layout_params.setMargins(lrSpace, position == 0 ? firstSpace : 0, lrSpace, 0);
        holder.card_item_layout.setLayoutParams(item_layout_params);

        //底部间隔
        Util.setVisibility(holder.card_item_space, isLast ? View.VISIBLE : View.GONE);
        if (holder.card_item_space != null) {
            holder.card_item_space.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f5f5f5"));
            holder.card_item_space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, card_vertical_space));
        }

        if (holder.card_is_top_tv != null) {
            // The pinned badge shows for any is_top value other than empty or "0", drawn as a
            // rounded shape in the accent colour.
            if (!TextUtils.isEmpty(itemBean.getIs_top()) && !TextUtils.equals("0", itemBean.getIs_top())) {
                holder.card_is_top_tv.setVisibility(View.VISIBLE);
                holder.card_is_top_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), colorScheme));
            } else {
                holder.card_is_top_tv.setVisibility(View.GONE);
            }
        }
    }


    //go detail when click the big item
    protected void goDetailByPicItem(final CardPicBean bean) {
        // The statistics name is the column prefix plus a fixed suffix for this big-picture entry.
        Bundle bundle = new Bundle();
        bundle.putString("Statitics_Action_Name", statiticsPreAction_column + "_大图推荐");
        // Ad items carry the bean in the bundle, report a click (type "2") and open the ad link;
        // other items open their outlink.
        if (bean.isAD()) {
            bundle.putSerializable("serializable_bean", bean);
            upLoadAdData("2", bean);
            Go2Util.goTo(mContext, "", bean.getAd_outlink(), "", bundle);
        } else {
            Go2Util.goTo(mContext, "", bean.getOutlink(), "", bundle);
        }
        // Browse history is written for every css id except "17".
        if (!TextUtils.equals("17", itemBean.getCssid())) {
            saveReadByPicItem(bean);
        }
    }

    //保存浏览记录
    protected void saveReadByPicItem(final CardPicBean picBean) {
        // Nothing is saved when the outlink is empty. The MD5 of the outlink serves as both record
        // ids, so the same link always maps to the same record.
        if (!TextUtils.isEmpty(picBean.getOutlink())) {
            Util.getHandler(mContext).post(new Runnable() {
                @Override
                public void run() {
                    BrowseHistoryDBUtil.save(fdb, MD5.getStringMD5(picBean.getOutlink()),
                            MD5.getStringMD5(picBean.getOutlink()), null, picBean.getUrl(),
                            picBean.getOutlink(), itemBean.getModule_id(), picBean.getTitle(), "", "");
                }
            });
        }
    }

    protected void goDetail(final CardItemBean bean) {
        // The ad branch reports a click, then puts the global Variable.adBean in the bundle
        // instead of this bean.
        if (bean.isAD()) {
            upLoadAdData("2", bean);
            Bundle bundle = new Bundle();
            bundle.putSerializable("serializable_bean", Variable.adBean);
            Go2Util.goTo(mContext, "", bean.getAd_outlink(), "", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Statitics_Action_Name", statiticsPreAction_column + bean.getItemTag());
            bundle.putString("column_name",bean.getSubscribe_name());
            Map<String,String> map = new HashMap<>();
            map.put("id",bean.getContent_id());
            map.put("title",bean.getTitle());
            // A fallback link is built from the module id with the content id and title, and
            // Go2Util.goTo gets it along with the bean's outlink.
            String defaulOutLink = Go2Util.join(bean.getModule_id(),"",map);
            Go2Util.goTo(mContext, defaulOutLink, bean.getOutlink(), "", bundle);

            // Read and history records are written on the handler only when there is a content id.
            // The adapter is then told to refresh so rows rebind.
            if (!TextUtils.isEmpty(bean.getContent_id())) {
                Util.getHandler(mContext).post(new Runnable() {
                    @Override
                    public void run() {
                        ReadedUtil.saveReaded(fdb, "news", bean.getContent_id());
                        BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getContent_id(),
                                null, bean.getIndexpic() == null ? null : bean.getIndexpic().getUrl(),
                                bean.getOutlink(), bean.getModule_id(), bean.getTitle(), "", "");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Reports for the item bound in setData; with no bound bean, the call below does nothing.
     */
    public void upLoadAdData(String type) {
        upLoadAdData(type, itemBean);
    }

    /**
     * Non-ad or null beans are ignored. Type "2" sends the click tracker. Type "1" sends the
     * impression tracker and posts an event, but returns early if the adapter's reported map
     * already holds this ad id. Any other type reports with no tracker URL.
     */
    public void upLoadAdData(String type, CustomAdBean adBean) {
        if (adBean != null && adBean.isAD()) {
            String secondUrl = null;
            if (TextUtils.equals(type, "2")) {
                secondUrl = adBean.getClktracker();
            } else if (TextUtils.equals(type, "1")) {
                if (adapter.getAdReportedMap().containsKey(adBean.getAd_id())) {
                    LogUtil.d("已经上报过了");
                    return;
                } else {
                    secondUrl = adBean.getImptracker();
                    EventUtil.getInstance().post(new EventBean(sign, "CustomAdBean",adBean));
                }
            }
            Util.customADStatistics(mContext, type, adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), secondUrl);
        }
    }

    protected void goDetailByMore(String morelink) {
        Go2Util.goTo(mContext, "", morelink, "", null);
    }

    /**
     * Opens the weather module link built by Go2Util.join. The holder argument is not read.
     */
    protected void goWeather(CardItemViewHolder hv) {
        Go2Util.goTo(mContext, Go2Util.join("weather", "Weather", null), "", "", null);
    }

    /**
     * Sets the prefix used by both goDetail methods when naming statistics actions.
     */
    public void setParams(String statiticsPreAction_column) {
        this.statiticsPreAction_column = statiticsPreAction_column;
    }

    @Override
    public SliderImageViewBase getSlideImageView() {
        // Returns the slider field, which this class never assigns itself.
        return slideImageView;
    }

    public void setSliderImageLoadListener(SliderImageLoadListener imageLoadListener) {

    }

}
