/*
 * Serializable data holder for a card: string fields for title, times, HTML text and size, labels,
 * and display options, plus a list of CardItemBean entries and one boolean flag. Each accessor
 * reads or writes a single field directly, with no checks or conversion, so unset strings are null
 * and numeric-looking values such as display_num stay text for the caller to parse.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class CardBean  implements Serializable {
    /**
     * A fixed version id lets serialized cards be read back while the field layout stays
     * compatible. Changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String cardId;
	private String create_time;
	private String update_time;
	private String title;
	private String contentnumber;
	private String is_title;
	private String validtime;
	/**
	 * Kept by reference: setCardItems stores the caller's list, and getCardItems returns that same
	 * object, so changes made on either side are shared.
	 */
	private List<CardItemBean> cardItems;
	private String is_html;
	private String htmltext;
	private String more_link;
	private String dingbian_outer_show;
	private String dingbian_inner_show;
	private String is_front_title;
	/** 前端标题颜色 */
	private String front_color;
	
	/**
	 * Two accessor pairs, getHtmlWidth/setHtmlWidth and getHtmlwidth/setHtmlwidth, act on this one
	 * field, and the htmlheigh field below likewise has two pairs. A value set through one pair is
	 * visible through the other.
	 */
	private String htmlwidth;
	private String htmlheigh;
	
	private String moreText;
	private String showChange;
	private String showMore;
	private String change_type;
	private String display_num;
	
	/**
	 * A primitive boolean, so it reads false until setCDSPAd is called, unlike the String fields,
	 * which start as null.
	 */
	private boolean isCDSPAd;
	
	private String title_icon;
	
	/**
	 * Returns the same field as getHtmlwidth further down; the two getters differ only in letter
	 * case.
	 */
	public String getHtmlWidth() {
		return htmlwidth;
	}
	public void setHtmlWidth(String htmlWidth) {
		this.htmlwidth = htmlWidth;
	}
	public String getHtmlHeigh() {
		return htmlheigh;
	}
	public void setHtmlHeigh(String htmlHeigh) {
		this.htmlheigh = htmlHeigh;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIs_title() {
		return is_title;
	}
	public void setIs_title(String is_title) {
		this.is_title = is_title;
	}
	public String getValidtime() {
		return validtime;
	}
	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}
	public String getContentnumber() {
		return contentnumber;
	}
	public void setContentnumber(String contentnumber) {
		this.contentnumber = contentnumber;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	/**
	 * May return null when nothing was set, so callers must check before iterating.
	 */
	public List<CardItemBean> getCardItems() {
		return cardItems;
	}
	public void setCardItems(List<CardItemBean> cardItems) {
		this.cardItems = cardItems;
	}
	public String getIs_html() {
		return is_html;
	}
	public void setIs_html(String is_html) {
		this.is_html = is_html;
	}
	public String getHtmltext() {
		return htmltext;
	}
	public void setHtmltext(String htmltext) {
		this.htmltext = htmltext;
	}
	public String getMore_link() {
		return more_link;
	}
	public void setMore_link(String more_link) {
		this.more_link = more_link;
	}
	public String getDingbian_outer_show() {
		return dingbian_outer_show;
	}
	public void setDingbian_outer_show(String dingbian_outer_show) {
		this.dingbian_outer_show = dingbian_outer_show;
	}
	public String getDingbian_inner_show() {
		return dingbian_inner_show;
	}
	public void setDingbian_inner_show(String dingbian_inner_show) {
		this.dingbian_inner_show = dingbian_inner_show;
	}
	public String getIs_front_title() {
		return is_front_title;
	}
	public void setIs_front_title(String is_front_title) {
		this.is_front_title = is_front_title;
	}
	public String getFront_color() {
		return front_color;
	}
	public void setFront_color(String front_color) {
		this.front_color = front_color;
	}
	public String getHtmlwidth() {
		return htmlwidth;
	}
	public void setHtmlwidth(String htmlwidth) {
		this.htmlwidth = htmlwidth;
	}
	public String getHtmlheigh() {
		return htmlheigh;
	}
	public void setHtmlheigh(String htmlheigh) {
		this.htmlheigh = htmlheigh;
	}
	public String getMoreText() {
		return moreText;
	}
	public void setMoreText(String moreText) {
		this.moreText = moreText;
	}
	public String getShowChange() {
		return showChange;
	}
	public void setShowChange(String showChange) {
		this.showChange = showChange;
	}
	public String getShowMore() {
		return showMore;
	}
	public void setShowMore(String showMore) {
		this.showMore = showMore;
	}
	public String getChange_type() {
		return change_type;
	}
	public void setChange_type(String change_type) {
		this.change_type = change_type;
	}
	public String getDisplay_num() {
		return display_num;
	}
	public void setDisplay_num(String display_num) {
		this.display_num = display_num;
	}
	public String getTitle_icon() {
		return title_icon;
	}
	public void setTitle_icon(String title_icon) {
		this.title_icon = title_icon;
	}
	/**
	 * The getter and setter drop the "is" prefix differently, so the property reads through
	 * isCDSPAd and writes through setCDSPAd.
	 */
	public boolean isCDSPAd() {
		return isCDSPAd;
	}
	public void setCDSPAd(boolean isCDSPAd) {
		this.isCDSPAd = isCDSPAd;
	}


}
