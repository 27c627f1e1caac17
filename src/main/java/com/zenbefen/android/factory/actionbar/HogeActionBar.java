/*
 * Builds an action bar in code as a RelativeLayout: a left row aligned to the start, a centered
 * title, a right row of menus and a one-pixel divider along the bottom. Every left view and menu
 * goes through bind, which sets the view's id to the given id and routes its tap to the single
 * OnMenuClickListener with that id. The ids therefore double as the keys for replacing and
 * removing views. Back views report BACK (-2) unless addBackView is given another id.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The screens' action bar: views on the left, the title in the middle, menus on the right and a
 * divider under it. A tap on a left view or a menu reaches the listener with its id.
 */
public class HogeActionBar extends RelativeLayout {
    /**
     * Receives the id that a left view or menu was bound with, and the tapped view.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int id, View v);
    }

    /** The id that a back view reports to the listener. */
    public static final int BACK = -2;

    private final LinearLayout leftLayout;
    private final LinearLayout menuLayout;
    private final TextView titleView;
    private final View divider;
    /**
     * Read at tap time, so a listener set after views were bound still receives their taps; with
     * none set, taps do nothing.
     */
    private OnMenuClickListener listener;
    private int backId;
    /**
     * The view that setTitleView added last; it is removed again when another view replaces it.
     */
    private View customTitleView;

    public HogeActionBar(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, left);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(titleView, title);

        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams menu = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        menu.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, menu);

        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // Height 1 is in pixels, not dp.
        LayoutParams line = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, line);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** The screen's own back view in place of the left views. */
    public void setBackView(View view) {
        // A view can have only one parent, so it is detached from any previous one before joining
        // the left row.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        leftLayout.removeAllViews();
        leftLayout.addView(bind(BACK, view));
    }

    public void removeMenu(int id) {
        removeById(menuLayout, id);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void removeTitleViews() {
        titleView.setVisibility(GONE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    /** A bar that is hidden lets the screen's content show through it. */
    public void setHide_actionBar(boolean hide) {
        if (hide) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Adds a menu on the right; a menu with the same id is replaced. */
    public void addMenu(int id, View view) {
        // Removing first keeps ids unique in the row, and the replacement goes to the end: with
        // menus 1 and 2 shown, addMenu(1, v) leaves the order 2, 1.
        removeById(menuLayout, id);
        menuLayout.addView(bind(id, view));
    }

    /** Adds a menu that shows the picture. */
    public void addMenu(int id, int resId) {
        ImageView menu = new ImageView(getContext());
        menu.setImageResource(resId);
        menu.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        addMenu(id, menu);
    }

    /** Adds a menu on the right, first (leftmost) or last. */
    public void addMenu(int id, View view, boolean first) {
        removeById(menuLayout, id);
        if (first) {
            menuLayout.addView(bind(id, view), 0);
        } else {
            menuLayout.addView(bind(id, view));
        }
    }

    public void removeAllLeftView() {
        leftLayout.removeAllViews();
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /**
     * Works like addMenu with first: a left view with the same id is removed, then the new one
     * goes first or last.
     */
    public void addLeftView(int id, View view, boolean first) {
        removeById(leftLayout, id);
        if (first) {
            leftLayout.addView(bind(id, view), 0);
        } else {
            leftLayout.addView(bind(id, view));
        }
    }

    /** The back view, a word the screen can replace with its own picture. */
    public void addBackView(int id) {
        backId = id;
        TextView back = new TextView(getContext());
        back.setText(R.string.actionbar_back);
        back.setTextColor(Color.BLACK);
        back.setGravity(Gravity.CENTER);
        back.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        // Inserted first so the back text stays leftmost even if left views were added before it.
        addLeftView(id, back, true);
    }

    /** The back view as the picture, reporting id -2, in place of the left views. */
    public void setBackView(int resId) {
        ImageView back = new ImageView(getContext());
        back.setImageResource(resId);
        back.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        leftLayout.removeAllViews();
        leftLayout.addView(bind(BACK, back));
    }

    /**
     * findViewById also searches nested views, so the parent check limits removal to a direct
     * child; a nested view with that id stays.
     */
    private static void removeById(LinearLayout layout, int id) {
        View old = layout.findViewById(id);
        if (old != null && old.getParent() == layout) {
            layout.removeView(old);
        }
    }

    private View bind(final int id, View view) {
        // The id set here is what removeById later finds, which is how addMenu and addLeftView
        // replace views.
        view.setId(id);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(id, v);
                }
            }
        });
        return view;
    }

    /** A view of the screen's own in the title's place (after removeTitleViews). */
    public void setTitleView(View view) {
        // Only one custom title view is kept; the previous one leaves the bar before the new one
        // is recorded.
        if (customTitleView != null) {
            removeView(customTitleView);
        }
        customTitleView = view;
        // A view that already has a parent is recorded but left where it is. A new one gets the
        // RelativeLayout's default wrap-content params with no rules, so it sits top left unless
        // the caller adds rules.
        if (view.getParent() == null) {
            addView(view);
        }
    }

    public void setActionBarHeight(int height) {
        // Before the bar is added to a parent it has no layout params and the call does nothing;
        // BaseSimpleActivity's 48dp height applies only once the bar is added.
        if (getLayoutParams() != null) {
            getLayoutParams().height = height;
            requestLayout();
        }
    }
    private TextView dropTitle;

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A title that drops a list down when tapped, in the title's place. */
    public TextView setDropTitle(String title) {
        // The drop title is built once: the plain title is hidden and this view is added through
        // setTitleView, and later calls only change its text.
        if (dropTitle == null) {
            dropTitle = new TextView(getContext());
            dropTitle.setTextSize(18);
            dropTitle.setTextColor(Color.BLACK);
            dropTitle.setGravity(Gravity.CENTER);
            removeTitleViews();
            // Being added as a child of this bar gives it RelativeLayout params, which is why the
            // cast on the next line holds and centering can be added.
            setTitleView(dropTitle);
            ((LayoutParams) dropTitle.getLayoutParams()).addRule(CENTER_IN_PARENT);
        }
        dropTitle.setText(title);
        return dropTitle;
    }

    public TextView getDropTitle() {
        return dropTitle;
    }

    public void addLeftView(int id, View view) {
        addLeftView(id, view, false);
    }

}
