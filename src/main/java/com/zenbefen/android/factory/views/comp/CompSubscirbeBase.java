package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * A subscribe strip that a list shows among its rows (a style of it: comp.CompSubscribeStyle1).
 */
public abstract class CompSubscirbeBase extends FrameLayout {
    /**
     * Made through CompUtil.getCompSubscribe. A style that cannot be found or made yields null
     * there.
     */
    public CompSubscirbeBase(Context context) {
        super(context);
    }

    public abstract void setParams(String statiticsPreAction);

    public abstract CompSubscirbeBase setModule_data(Map<String, String> module_data);

    public abstract ArrayList setDataList(ArrayList list, Object t);

    /** The list adapter that shows the strip, told when the strip's data changes. */
    public abstract CompSubscirbeBase setAdapter(Object adapter);

    public abstract CompSubscirbeBase refreshData();

    public abstract boolean hasData();

    public abstract void setSubscribe_pos(int subscribe_pos);
}
