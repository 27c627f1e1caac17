package com.zenbefen.android.factory.bean;

/**
 * A gift that can be sent to a live: its value in the member's currency, title, id and picture.
 */
public class SpotLiveGiftBean {
    private String goods_id;
    private String goods_title;
    /**
     * An int that is 0 until set, so an unset value and a real 0 look the same.
     */
    private int goods_value;
    /**
     * Null until set, so check it before calling getMedium_image().
     */
    private SpotGoodsImgBean goods_img;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public int getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(int goods_value) {
        this.goods_value = goods_value;
    }

    public SpotGoodsImgBean getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(SpotGoodsImgBean goods_img) {
        this.goods_img = goods_img;
    }
}
