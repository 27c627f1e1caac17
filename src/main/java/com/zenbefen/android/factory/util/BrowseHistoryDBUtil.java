/*
 * Records a content's opening in the local FinalDb store. Every save overload ends in the
 * ten-argument one, which replaces any earlier row with the same content_id, so each content keeps
 * one row stamped with its latest save time.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

/**
 * The browse history: the contents the user opened, the latest opening of each.
 */
public class BrowseHistoryDBUtil {
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time, String duration) {
        // Without a content id the row could not be matched for replacement later, so nothing is
        // stored.
        if (content_id == null) {
            return;
        }
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.setContent_id(content_id);
        bean.setId(id);
        bean.setContent_fromid(content_fromid);
        bean.setImgUrl(imgUrl);
        bean.setOutlink(outlink);
        bean.setModule_id(module_id);
        bean.setTitle(title);
        bean.setPublish_time(publish_time);
        bean.setDuration(duration);
        // Milliseconds since the epoch, stored as text.
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        // Deleting before saving keeps one row per content_id, so saving the same content twice
        // leaves only the second row.
        fdb.deleteByWhere(BrowseHistoryBean.class, "content_id=?", new String[]{content_id});
        fdb.save(bean);
    }
    public static void save(FinalDb fdb, String id, String content_fromid, String imgUrl, String outlink,
                            String module_id, String title) {
        // The id doubles as content_id, and publish time and duration are stored empty.
        save(fdb, id, id, content_fromid, imgUrl, outlink, module_id, title, "", "");
    }

    /** A content that has no duration. */
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time) {
        save(fdb, content_id, id, content_fromid, imgUrl, outlink, module_id, title, publish_time, "");
    }
}
