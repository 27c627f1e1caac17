package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.DBReadedBean;

import net.tsz.afinal.db.FinalDb;

/**
 * Remembers the contents the user has read, so that lists show them read.
 */
public class ReadedUtil {
    public static void saveReaded(FinalDb fdb, String type, String id) {
        // One row per id, whatever the type. An id already saved under another type is not saved
        // again, and a null id is ignored.
        if (id == null || !fdb.findAllByWhere(DBReadedBean.class, "dataId=?", new String[]{id}).isEmpty()) {
            return;
        }
        DBReadedBean bean = new DBReadedBean();
        bean.setType(type);
        bean.setDataId(id);
        fdb.save(bean);
    }
}
