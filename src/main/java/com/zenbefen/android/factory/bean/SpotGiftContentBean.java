/*
 * Holds eight text values of one sent gift, each with a getter and a setter and no logic; every
 * value is null until it is set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A gift that a member sent to a live.
 */
public class SpotGiftContentBean {
    private String id;
    private String send_user_id;
    private String send_user_name;
    private String goods_title;
    private String goods_img;
    /**
     * A count kept as text, so nothing here checks that it is a number; a caller that adds or
     * multiplies must parse it and handle null or non-numeric values.
     */
    private String goods_num;
    /**
     * Text here, unlike the int value in SpotLiveGiftBean, so the two can't be compared without
     * parsing.
     */
    private String goods_value;
    /**
     * A time stored as given; this class fixes no format or unit.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
