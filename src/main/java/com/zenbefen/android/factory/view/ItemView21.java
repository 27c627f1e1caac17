package com.zenbefen.android.factory.view;

import android.content.Context;

/**
 * A row of a picture-set ("tuji") list, which takes the styles 21, 32 and 33 by turns: here a
 * big picture with its title and date, as ItemView12.
 */
public class ItemView21 extends ItemView12 {

    public ItemView21(Context context) {
        super(context);
    }

    /**
     * A new view on each call; the look is ItemView12's, unchanged.
     */
    public static ItemView21 getInstance(Context context) {
        return new ItemView21(context);
    }
}
