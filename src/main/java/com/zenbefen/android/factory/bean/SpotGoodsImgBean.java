/*
 * Holds one picture address as text, null until set; SpotLiveGiftBean keeps one of these.
 */
package com.zenbefen.android.factory.bean;

/**
 * A gift's pictures.
 */
public class SpotGoodsImgBean {
    private String medium_image;

    public String getMedium_image() {
        return medium_image;
    }

    public void setMedium_image(String medium_image) {
        this.medium_image = medium_image;
    }
}
