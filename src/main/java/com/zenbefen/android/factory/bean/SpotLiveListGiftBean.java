/*
 * Wraps a single list of SpotLiveGiftBean; the list is stored and returned as the same reference,
 * and it may be null.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The gift list answer.
 */
public class SpotLiveListGiftBean {
    private List<SpotLiveGiftBean> result;

    public List<SpotLiveGiftBean> getResult() {
        return result;
    }

    public void setResult(List<SpotLiveGiftBean> result) {
        this.result = result;
    }
}
