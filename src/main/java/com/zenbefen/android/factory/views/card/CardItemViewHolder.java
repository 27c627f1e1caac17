/*
 * Holds public references to the views a card row can show, so card views and CardItemUIUtil read
 * and set them directly. It has no methods or logic. Every field is null until assigned, so code
 * using a field must know the current layout contains that view.
 */
package com.zenbefen.android.factory.views.card;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.views.MarqueeView;

public class CardItemViewHolder {

    /**
     * 控件的公用样式，2条线
     */
    public View mCardTopLine;
    public View mCardBaseLine;

    /**
     * card_title_tv:标题
     * card_index_img:图片
     * card_index_img_layout:图片的容器
     * time_tv:时间
     * header_text:标题栏标题
     * header_more:标题栏更多
     * mBottomLine:横线
     * click_num_tv:阅读数
     * praise_num_tv:点赞数
     */

    //   分割线
    public View mBottomLine;
    //阅读数评论数点赞数
    public TextView click_num_tv, comment_num_tv, praise_num_tv;
    /**
     * Title and brief are set by setCardTitleBrief, and card_title_tv also switches to its read
     * state after a click.
     */
    public TextView card_title_tv, card_brief_tv, time_tv, tag_tv, module_lab_tv, click_tv;
    public TextView modulelab_tv;

    public LinearLayout card_item_main_layout;
    public TextView footer_lab_moudletext, footer_lab_text;
    public View mTopView;
    public LinearLayout card_content_layout;
    /**
     * A ViewGroup, so any layout type can serve as the row's click target; style 7 sets its click
     * listener here.
     */
    public ViewGroup card_item_layout;
    public ImageView card_index_img;
    /**
     * Container for card_index_img, passed together with the image to setIndexImage.
     */
    public RelativeLayout card_index_img_layout;
    public ImageView card_playBtn_img;
    public ImageView mark_icon;

    public LinearLayout indicator_layout;
    public TextView header_text;
    public View card_item_space;
    public ImageView header_more;

    //更新提示、天气、股票
    public LinearLayout card_to_more_link_layout, card_to_change_data_layout;
    public TextView card_to_more_link, card_to_change_data, card_is_top_tv, card_pic_nums;

    public CircleImageView card_subscribe_image;
    public TextView subscribe_name;

    public ImageView card_weather_icon;
    public TextView card_weather_week, card_weather_city, card_weather_temperature, card_weather_details;

    /**
     * Three fixed sets of stock name, number and range views, one per row.
     */
    public TextView card_stock1_name, card_stock1_num, card_stock1_range;
    public TextView card_stock2_name, card_stock2_num, card_stock2_range;
    public TextView card_stock3_name, card_stock3_num, card_stock3_range;

    public ImageView card_marquee_default_pic;
    public MarqueeView card_item_marquee;

    public ViewPager card_pagerview;
    /**
     * Style 8 sets this grid's columns, adapter, item click and an explicit height.
     */
    public NoScrollGridView card_gridview;

    /**
     * Three separate picture slots, numbered 1 to 3.
     */
    public ImageView pic_1, pic_2, pic_3;

    public View home_card_header_mark;

    public TextView source_tv;
    public ImageView comment_icon, praise_icon;
}
