/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, the releases with TXVodPlayer.startPlay), which no
 * registry serves.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
