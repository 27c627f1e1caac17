/*
 * Stand-in for Pili's PLDroidPlayer SDK (com.pili.pldroid.player, 2.1 API), which no registry serves.
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_OPEN_FAILED = -2;

    /** @return true when handled */
    boolean onError(int errorCode);
}
