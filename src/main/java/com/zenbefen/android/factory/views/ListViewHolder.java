package com.zenbefen.android.factory.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a mixed-list row that its item view binds.
 */
public class ListViewHolder {
    public TextView title_tv;
    public TextView time_tv;
    public ImageView index_pic;
    public ImageView mark_icon;
    /**
     * For styles with three pictures. They stay null in other styles.
     */
    public ImageView pic_1, pic_2, pic_3;
}
