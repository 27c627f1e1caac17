package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * The ads that the Youdao ad service gave out for the lists, by place (the card home's cards).
 */
public class YoudaoAdBean {
    /**
     * Declared as ArrayList, not List, so setCard needs an ArrayList; null until set.
     */
    private ArrayList<YouDaoeChildAdBean> card;

    public ArrayList<YouDaoeChildAdBean> getCard() {
        return card;
    }

    public void setCard(ArrayList<YouDaoeChildAdBean> card) {
        this.card = card;
    }

    /** One ad: its id and the row style it shows in. */
    public static class YouDaoeChildAdBean {
        private String ad_id;
        /**
         * The row style as text; compare it as a string.
         */
        private String cssid;

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getCssid() {
            return cssid;
        }

        public void setCssid(String cssid) {
            this.cssid = cssid;
        }
    }
}
