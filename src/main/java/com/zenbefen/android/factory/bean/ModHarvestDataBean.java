/*
 * Carries one record of text fields together with nested ModHarvestDetailBean and
 * ModHarvestIndexPicBean values, exposed only through getters and setters that store and return
 * values unchanged. Because the class is Serializable, it can be written with Java object
 * serialization. That succeeds only if every non-null nested bean and list it holds at that moment
 * is itself serializable. Field declarations are interleaved with accessors in places, which
 * changes nothing at runtime because no field has an initializer.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime computes one from the class structure. Adding,
 * removing or retyping members changes it, and earlier serialized instances then fail to
 * deserialize with InvalidClassException.
 */
public class ModHarvestDataBean implements Serializable {
    private String column_name;//所属栏目
    private String name;
    private String id;
    private String has_live;
    private String tag;

    /**
     * This accessor appears before its field's declaration below, which Java allows for fields
     * used inside method bodies.
     */
    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    private String css_id;
    private String type;
    private String pub_time;
    /**
     * These counts are text, and nothing here parses them, so callers must handle null and
     * non-numeric values themselves.
     */
    private String pics_num;
    private String comment_num;
    private String click_num;
    private String outlink;
    private String praise_num;
    private String title;
    /**
     * Longitude and latitude are two independent strings, and nothing checks that both are present
     * or within range, so a caller may see one set and the other null.
     */
    private String baidu_longitude;
    private String baidu_latitude;
    /**
     * Flag-like values such as is_have_video and has_live are strings, so their meaning depends on
     * the text the caller compares against, and null means unset.
     */
    private String is_have_video;
    private String module_id;
    private String tag_color;
    private String latest_content_title;
    /**
     * latest_content_time and latest_content_time_text are set separately, and neither is computed
     * from the other, so they can disagree.
     */
    private String latest_content_time;
    private String duration;
    private String latest_content_recommend;
    private String latest_content_time_text;

    /**
     * This nested bean is part of the serialized state, so it must be serializable whenever it is
     * non-null at write time.
     */
    private ModHarvestDetailBean head_data;

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    private String content_fromid;
    /**
     * sub_id, sub_indexpic and sub_name are stored independently, and nothing requires them to be
     * set together.
     */
    private String sub_id;
    private ModHarvestIndexPicBean sub_indexpic;
    private String sub_name;

    public ModHarvestIndexPicBean getColumn_avatar() {
        return column_avatar;
    }

    public void setColumn_avatar(ModHarvestIndexPicBean column_avatar) {
        this.column_avatar = column_avatar;
    }

    private ModHarvestIndexPicBean column_avatar;//栏目头像
    private ModHarvestIndexPicBean indexpic;
    /**
     * Kept separately from the single indexpic above, with no synchronization between the two.
     */
    private List<ModHarvestIndexPicBean> indexpicList;

    public ModHarvestDetailBean getHead_data() {
        return head_data;
    }

    public void setHead_data(ModHarvestDetailBean head_data) {
        this.head_data = head_data;
    }

    public String getLatest_content_time_text() {
        return latest_content_time_text;
    }

    public void setLatest_content_time_text(String latest_content_time_text) {
        this.latest_content_time_text = latest_content_time_text;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatest_content_title() {
        return latest_content_title;
    }

    public void setLatest_content_title(String latest_content_title) {
        this.latest_content_title = latest_content_title;
    }

    public String getLatest_content_recommend() {
        return latest_content_recommend;
    }

    public void setLatest_content_recommend(String latest_content_recommend) {
        this.latest_content_recommend = latest_content_recommend;
    }

    public String getLatest_content_time() {
        return latest_content_time;
    }

    public void setLatest_content_time(String latest_content_time) {
        this.latest_content_time = latest_content_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ModHarvestIndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ModHarvestIndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public ModHarvestIndexPicBean getSub_indexpic() {
        return sub_indexpic;
    }

    public void setSub_indexpic(ModHarvestIndexPicBean sub_indexpic) {
        this.sub_indexpic = sub_indexpic;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public List<ModHarvestIndexPicBean> getIndexpicList() {
        return indexpicList;
    }

    /**
     * Stores the caller's list reference without copying, so changes made to that list later are
     * visible through getIndexpicList, and through the getter the bean's state can be changed in
     * turn.
     */
    public void setIndexpicList(List<ModHarvestIndexPicBean> indexpicList) {
        this.indexpicList = indexpicList;
    }

    public String getHas_live() {
        return has_live;
    }

    public void setHas_live(String has_live) {
        this.has_live = has_live;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

}
