/*
 * Keeps the member's favourites in FinalDb, one row per pair of content id and module. addFavor
 * deletes any matching row before saving, and isFavor checks whether such a row exists.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * The member's favourites in the local store, by content id and module.
 */
public class FavoriteUtil {
    private static final String WHERE = "content_id=? and module_id=?";

    public static boolean isFavor(FinalDb fdb, String id, String module) {
        // A null id or module answers false without a query.
        if (id == null || module == null) {
            return false;
        }
        List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, WHERE, new String[]{id, module});
        return list != null && !list.isEmpty();
    }

    public static void removeFavor(FinalDb fdb, String id, String moduleId) {
        fdb.deleteByWhere(FavorBean.class, WHERE, new String[]{id, moduleId});
    }

    public static void addFavor(FinalDb fdb, FavorBean bean) {
        // Deleting first keeps a second favouriting from leaving a duplicate row.
        removeFavor(fdb, bean.getContent_id(), bean.getModule_id());
        fdb.save(bean);
    }
}
