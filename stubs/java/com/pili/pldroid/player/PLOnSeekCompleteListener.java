/*
 * Stand-in for Pili's PLDroidPlayer SDK (com.pili.pldroid.player, 2.1 API), which no registry serves.
 */
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
