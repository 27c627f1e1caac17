package com.zenbefen.android.factory.views;

import android.content.Context;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.Map;

/**
 * The column head of a mixed list shown with a drop-down title: the column's name; and the arrow
 * of the drop-down title (down while closed, up while open, none for a single column).
 */
public class ListHeadViewForGZ extends TextView {
    public ListHeadViewForGZ(Context context) {
        super(context);
    }

    public void setDate(Map<String, String> module_data, String title) {
        setText(title);
    }

    /** The arrow under the title (state 2: open). */
    public static void setDropBottomImg(Context context, int state, int count, HogeActionBar actionBar) {
        setArrow(actionBar, state, count, true);
    }

    /** The arrow right of the title (state 2: open). */
    public static void setDropRightImg(Context context, int state, int count, HogeActionBar actionBar) {
        setArrow(actionBar, state, count, false);
    }

    private static void setArrow(HogeActionBar actionBar, int state, int count, boolean bottom) {
        TextView title = actionBar.getDropTitle();
        if (title == null) {
            return;
        }
        // One column or none gets no arrow. Resource 0 removes any earlier arrow.
        int arrow = count <= 1 ? 0 : state == 2 ? R.drawable.column_drop_up : R.drawable.column_drop_down;
        // The order is left, top, right, bottom, so the arrow goes either right of the title or
        // under it.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, bottom ? 0 : arrow, bottom ? arrow : 0);
    }
}
