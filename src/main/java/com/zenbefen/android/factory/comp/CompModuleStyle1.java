/*
 * Fills one horizontal row with a button per NewsBean, each showing an icon loaded from the bean's
 * image URL above its title. initData clears the row first, so calling it again rebuilds the row
 * rather than appending to it. It then tells the listener whether any buttons were made.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.comp.CompModuleBase;

import java.util.List;

/**
 * The plain module buttons: the items' icons with their names under them, sharing one row.
 */
public class CompModuleStyle1 extends CompModuleBase {
    private final LinearLayout row;

    public CompModuleStyle1(Context context) {
        super(context);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static CompModuleStyle1 getInstance(Context context) {
        return new CompModuleStyle1(context);
    }

    @Override
    public void initData(List items, INavigatorListener listener) {
        row.removeAllViews();
        for (Object item : items) {
            // Each element must be a NewsBean, or the cast throws ClassCastException.
            NewsBean bean = (NewsBean) item;
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, Util.dip2px(10), 0, Util.dip2px(10));
            ImageView icon = new ImageView(getContext());
            // The image is requested at the same 40 dp square that the icon's layout params give
            // it below.
            ImageLoaderUtil.loadingImg(getContext(), bean.getImgUrl(), icon, Util.dip2px(40), Util.dip2px(40));
            button.addView(icon, new LinearLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40)));
            TextView name = new TextView(getContext());
            name.setText(bean.getTitle());
            button.addView(name);
            // Width 0 with weight 1 shares the row evenly among the buttons. For example, four
            // items each take a quarter of the width.
            row.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (listener != null) {
            // Passes true only when at least one button was built. An empty list clears the row
            // and passes false.
            listener.handleCompModuleView(!items.isEmpty());
        }
    }
}
