package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;

/**
 * The columns of a list as the user sorts them.
 */
public class TagSortUtil {
    /** Told the columns in their new order and the index of the column to show. */
    public interface ITagSort {
        /**
         * The index points into the list as passed, in its new order.
         */
        void callBack(ArrayList<TagBean> list, int index);
    }
}
