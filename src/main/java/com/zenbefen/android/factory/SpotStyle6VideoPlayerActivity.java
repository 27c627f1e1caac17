/*
 * Inherits all behavior from ModSpotLivePlayActivity without adding members.
 */
package com.zenbefen.android.factory;

public class SpotStyle6VideoPlayerActivity extends ModSpotLivePlayActivity{
}
