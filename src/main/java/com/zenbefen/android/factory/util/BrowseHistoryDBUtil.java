package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

/**
 * The browse history in the local store: one row per content, the latest visit last.
 */
public class BrowseHistoryDBUtil {

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time) {
        if (fdb == null) {
            return;
        }
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.setContent_id(content_id);
        bean.setData_id(id);
        bean.setContent_fromid(content_fromid);
        bean.setImg_url(imgUrl);
        bean.setOutlink(outlink);
        bean.setModule_id(module_id);
        bean.setTitle(title);
        bean.setPublish_time(publish_time);
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        fdb.deleteByWhere(BrowseHistoryBean.class, "content_id=? and module_id=?",
                new String[]{String.valueOf(content_id), String.valueOf(module_id)});
        fdb.save(bean);
    }
}
