package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A grid of module buttons (a style of it is named by the module's
 * attrs/CompModule/compUIStyleUniqueid).
 */
public abstract class CompModuleBase extends FrameLayout {
    public interface INavigatorListener {
        void handleCompModuleView(boolean isShow);
    }

    public CompModuleBase(Context context) {
        super(context);
    }

    /**
     * Made through CompUtil.getCompModule, which returns null when the named style cannot be made.
     */
    public abstract void initData(List items, INavigatorListener listener);
}
