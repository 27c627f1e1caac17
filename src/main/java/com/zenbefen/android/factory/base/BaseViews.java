package com.zenbefen.android.factory.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.R;

/**
 * The loading and loading-failure views that screens show over their content while a request
 * runs or after it failed.
 */
class BaseViews {
    final View requestLayout;
    final View loadingFailureLayout;
    final View failureRetryText;

    BaseViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        requestLayout = inflater.inflate(R.layout.base_request_layout, null);
        loadingFailureLayout = inflater.inflate(R.layout.base_loading_failure_layout, null);
        failureRetryText = loadingFailureLayout.findViewById(R.id.failure_retry_text);
        // Both views stay hidden until show is called.
        loadingFailureLayout.setVisibility(View.GONE);
        requestLayout.setVisibility(View.GONE);
    }

    /** Puts the views over the content of the group (once). */
    void attach(View parent) {
        // The request view's parent marks the views as attached, so a second content view gets
        // nothing. They are added last and draw over the group's other children.
        if (parent instanceof ViewGroup && requestLayout.getParent() == null) {
            ViewGroup group = (ViewGroup) parent;
            group.addView(requestLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(loadingFailureLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows one state: loading, the content, or the failure; the content view is hidden unless it holds these views. */
    void show(boolean loading, boolean content, boolean failure, View contentView) {
        requestLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingFailureLayout.setVisibility(failure ? View.VISIBLE : View.GONE);
        // When the content view is the group holding these views, hiding it would hide them too,
        // so it is left as is.
        if (contentView != null && contentView != requestLayout.getParent()) {
            contentView.setVisibility(content ? View.VISIBLE : View.GONE);
        }
    }
}
