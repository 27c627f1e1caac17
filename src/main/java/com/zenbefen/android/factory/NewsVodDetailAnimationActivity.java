package com.zenbefen.android.factory;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;

/**
 * The news of the list that a news detail pages through: the list hands it each further page it
 * loads for the detail. This app holds no news detail screen; the news wait here for one.
 */
public class NewsVodDetailAnimationActivity {
    private static final ArrayList<NewsBean> list = new ArrayList<>();

    /**
     * Pages are appended in the order given. The list is static and is never cleared here.
     */
    public static void addList(ArrayList<NewsBean> newItems) {
        list.addAll(newItems);
    }
}
