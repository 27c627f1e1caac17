/*
 * Holds one card entry as plain mutable state layered on CustomAdBean. Every field here is read
 * and written only through its own getter and setter, with no validation, conversion or
 * cross-field logic. Counts, flags, colors and times are all kept as strings exactly as set. The
 * boolean fields start false, and the object and list fields start null until a setter runs. One
 * CardPicBean and a list of them hang off the card, and the bean keeps whatever references it is
 * handed, so the caller and the bean share those objects.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is used, and it calls CustomAdBean's
 * no-argument constructor.
 */
public class CardItemBean extends CustomAdBean {

	/**
	 * content_id and cardId are two separate identifiers, and nothing here keeps them in step or
	 * requires either one to be non-null.
	 */
	private String content_id;
	private String cardId;
	/**
	 * Stored as text with no parsing, so its format is whatever the caller supplied, and null
	 * means it was never set.
	 */
	private String create_time;
	private String module_id;
	private String module_name;

	private String title;
	private String brief;
	private String outlink;
	private String source_from;

	/** 是否标记为已读 **/
	private boolean isRead;

	private String material;

	/** 最近更新文字标记 **/
	private String card_mark;
	private String card_mark_color;

	private String cssid;

	/**
	 * A single picture held apart from childs_data below, and neither is derived from the other.
	 */
	private CardPicBean indexpic;

	/** 幻灯含子节点相关数据字段 **/
	private List<CardPicBean> childs_data;

	/** 列表最后一项布尔类型标示 **/
	private boolean isLastItem;
	
	/**
	 * Like isLastItem, these start false, and nothing in this class works them out from a list
	 * position, so whoever builds the list must set all three.
	 */
	private boolean isFirstSlider;
	private boolean isFirstItem;

	/**
	 * Flag-like values are held as strings rather than booleans, so callers compare text, and null
	 * stands for unset.
	 */
	private String is_title;
	private String is_front_title;
	private String front_color;
	private String dingbian_outer_show;
	private String dingbian_inner_show;
	private String is_top;
	private String more_link;
	private String moreText;
	private String showChange;
	private String showMore;
	private String fid; //接口返回的栏目id

	/**
	 * Counts are kept as text, and nothing here parses or checks them, so null or non-numeric
	 * values pass through untouched to whoever displays or parses them.
	 */
	private String comment_num;
	private String praise_num;
	private String tag;
	private String tag_color;

	/**
	 * change_type and display_num are plain strings with no range or format check.
	 */
	private String change_type;
	private String display_num;
	private String subscribe_logo;
	private String subscribe_name;
	private String duration;
	private String live_status;
    private String title_icon;

	private String itemTag;

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public String getSource_from() {
		return source_from;
	}

	public void setSource_from(String source_from) {
		this.source_from = source_from;
	}

	/**
	 * Under JavaBeans naming, isRead() and setRead() form a property called "read", not "isRead",
	 * so bean introspection sees it under that name. The same applies to the other boolean
	 * accessors.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getCard_mark() {
		return card_mark;
	}

	public void setCard_mark(String card_mark) {
		this.card_mark = card_mark;
	}

	public String getCard_mark_color() {
		return card_mark_color;
	}

	public void setCard_mark_color(String card_mark_color) {
		this.card_mark_color = card_mark_color;
	}

	public String getCssid() {
		return cssid;
	}

	public void setCssid(String cssid) {
		this.cssid = cssid;
	}

	public CardPicBean getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(CardPicBean indexpic) {
		this.indexpic = indexpic;
	}

	public List<CardPicBean> getChilds_data() {
		return childs_data;
	}

	/**
	 * The list reference is stored as given, so later changes to that list by the caller show
	 * through getChilds_data, and the getter hands back that same list.
	 */
	public void setChilds_data(List<CardPicBean> childs_data) {
		this.childs_data = childs_data;
	}

	/**
	 * Returns false unless setLastItem(true) was called, since nothing else here writes the field.
	 */
	public boolean isLastItem() {
		return isLastItem;
	}

	public void setLastItem(boolean isLastItem) {
		this.isLastItem = isLastItem;
	}

	public String getIs_title() {
		return is_title;
	}

	public void setIs_title(String is_title) {
		this.is_title = is_title;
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

	public String getMore_link() {
		return more_link;
	}

	public void setMore_link(String more_link) {
		this.more_link = more_link;
	}

	public boolean isFirstSlider() {
		return isFirstSlider;
	}

	public void setFirstSlider(boolean isFirstSlider) {
		this.isFirstSlider = isFirstSlider;
	}

	public boolean isFirstItem() {
		return isFirstItem;
	}

	public void setFirstItem(boolean isFirstItem) {
		this.isFirstItem = isFirstItem;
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

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag_color() {
		return tag_color;
	}

	public void setTag_color(String tag_color) {
		this.tag_color = tag_color;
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

	public String getSubscribe_logo() {
		return subscribe_logo;
	}

	public void setSubscribe_logo(String subscribe_logo) {
		this.subscribe_logo = subscribe_logo;
	}

	public String getSubscribe_name() {
		return subscribe_name;
	}

	public void setSubscribe_name(String subscribe_name) {
		this.subscribe_name = subscribe_name;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getLive_status() {
		return live_status;
	}

	public void setLive_status(String live_status) {
		this.live_status = live_status;
	}

	public String getTitle_icon() {
		return title_icon;
	}

	public void setTitle_icon(String title_icon) {
		this.title_icon = title_icon;
	}

	public String getItemTag() {
		return itemTag;
	}

	public void setItemTag(String itemTag) {
		this.itemTag = itemTag;
	}
}
