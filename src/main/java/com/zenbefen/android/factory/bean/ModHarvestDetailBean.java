/*
 * Holds one subscription source, and is Serializable so it can be passed between screens in a
 * Bundle. Most fields are text with plain accessors. The one boolean, subscribing, is client state
 * kept beside the text flag is_subscribe, and nothing links the two. The sliders list is kept by
 * reference.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A subscription source (an account of the harvest module): its card, its column, its subscription
 * state and latest content; a list row's head_data carries the sliders.
 */
public class ModHarvestDetailBean implements Serializable {
    private String id;
    private String name;
    private String title;
    private String content;
    private String brief;
    /**
     * background and indexpic are picture addresses as given; nothing here checks or builds them.
     */
    private String background;
    private String indexpic;
    /**
     * css_id is spelled with an underscore here, unlike cssid in ItemBaseBean, so code shared
     * between the two beans cannot read one name for both.
     */
    private String css_id;
    private String column_id;
    /**
     * current_num is text; parse it before comparing or adding.
     */
    private String current_num;
    /**
     * is_subscribe is text, so compare it with equals. It is set apart from subscribing below.
     */
    private String is_subscribe;
    /**
     * The names keep the spelling "lastest" as they stand, so renaming them would break every
     * caller of these accessors.
     */
    private String lastest_content;
    private String lastest_time_text;
    /**
     * Defaults to false. It is a plain field rather than transient, so it is written with the
     * bean, and nothing resets it when is_subscribe changes.
     */
    private boolean subscribing;
    /**
     * SliderDataBean is Serializable, but the List given must be a Serializable implementation
     * such as ArrayList for the bean to serialize. The setter keeps the caller's list itself.
     */
    private List<SliderDataBean> sliders;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getLastest_content() {
        return lastest_content;
    }

    public void setLastest_content(String lastest_content) {
        this.lastest_content = lastest_content;
    }

    public String getLastest_time_text() {
        return lastest_time_text;
    }

    public void setLastest_time_text(String lastest_time_text) {
        this.lastest_time_text = lastest_time_text;
    }

    public boolean isSubscribing() {
        return subscribing;
    }

    public void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
    }

    public List<SliderDataBean> getSliders() {
        return sliders;
    }

    public void setSliders(List<SliderDataBean> sliders) {
        this.sliders = sliders;
    }
}
