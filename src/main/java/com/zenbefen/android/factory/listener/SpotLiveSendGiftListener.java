package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

/**
 * Hears the gift and the amount that the member chose to send to a live.
 */
public interface SpotLiveSendGiftListener {
    /**
     * amount is how many of the gift the member chose.
     */
    void onLiveSendGift(SpotLiveGiftBean gift, int amount);
}
