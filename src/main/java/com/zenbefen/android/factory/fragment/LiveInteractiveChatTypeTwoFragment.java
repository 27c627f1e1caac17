package com.zenbefen.android.factory.fragment;

import com.zenbefen.android.factory.views.VideoViewLayout;

import java.util.Map;

/**
 * The chat room ("聊天室") and the hosts' page ("主持人") of the second channel style.
 */
public class LiveInteractiveChatTypeTwoFragment extends LiveInteractiveChatFragment {

    public LiveInteractiveChatTypeTwoFragment(Map<String, String> module_data, String id, boolean isHost,
                                              VideoViewLayout videoLayout, Object unused1, Object unused2) {
        // This style has no top image, so top_bg is null here; the chat works as in the base.
        super(module_data, id, isHost, null);
    }
}
