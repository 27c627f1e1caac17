package com.zenbefen.android.factory.fragment;

import java.util.Map;

/**
 * The theme page ("直播主题") of the second channel style: the channel's brief.
 */
public class LiveInteractiveDetailTypeTwoFragment extends LiveInteractiveDetailFragment {

    public LiveInteractiveDetailTypeTwoFragment(Map<String, String> module_data, String id) {
        // No pager in this style; the brief shows as in the base.
        super(module_data, id, null);
    }
}
