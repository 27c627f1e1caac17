package com.zenbefen.android.factory.view;

import android.content.Context;

/**
 * A row of a picture-set ("tuji") list, which takes the styles 21, 32 and 33 by turns: here a
 * big picture with its title and date, as ItemView12.
 */
public class ItemView33 extends ItemView12 {

    public ItemView33(Context context) {
        super(context);
    }

    /**
     * A new view on each call; the look is ItemView12's, unchanged.
     */
    public static ItemView33 getInstance(Context context) {
        return new ItemView33(context);
    }
}
