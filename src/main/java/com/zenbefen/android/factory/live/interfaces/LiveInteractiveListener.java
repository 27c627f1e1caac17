package com.zenbefen.android.factory.live.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;

import java.util.ArrayList;

/**
 * What a channel's pages ask of the channel screen: show the programme chosen, play its stream,
 * and move to the page on either side.
 */
public interface LiveInteractiveListener {
    void setProgramText(String channel_name, String program_name);

    /**
     * path is the stream to play now; channel_stream holds the channel's other rates for it.
     */
    void loadVideoHandler(String path, ArrayList<VideoRateBean> channel_stream);

    void left2Right();

    void right2Left();
}
