/*
 * Shows a channel's programme list for the second channel style by subclassing
 * LiveInteractiveProgramFragment, which does the work, and supplying only its own row adapter.
 */
package com.zenbefen.android.factory.fragment;

import com.zenbefen.android.factory.adapter.LiveInteractiveProgramAdapter;
import com.zenbefen.android.factory.adapter.LiveInteractiveProgramTypeTwoAdapter;

import java.util.Map;

/**
 * The programme page of the second channel style: the same list in that style's rows.
 */
public class LiveInteractiveProgramTypeTwoFragment extends LiveInteractiveProgramFragment {

    public LiveInteractiveProgramTypeTwoFragment(Map<String, String> module_data, String channel_name, String id,
                                                 int nowPosition, boolean isFirst, boolean isAudio, int day) {
        // The argument order changes here: day is passed to the parent before nowPosition, while
        // this constructor takes day last.
        super(module_data, channel_name, id, day, nowPosition, isFirst, isAudio);
    }

    @Override
    protected LiveInteractiveProgramAdapter createAdapter() {
        // Rows come from the type-two adapter; everything else about the list is left to the
        // parent fragment.
        return new LiveInteractiveProgramTypeTwoAdapter(mContext);
    }
}
