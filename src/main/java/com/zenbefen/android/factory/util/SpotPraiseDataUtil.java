/*
 * Stores and looks up, in the device database, a member's likes on messages, matched on sign,
 * comment id and user id together.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpotPraiseBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The likes this member gave chat messages, kept on the device so a message is liked once.
 */
public class SpotPraiseDataUtil {

    public static ArrayList<SpotPraiseBean> getSupportDate(FinalDb fdb, String sign, String commentId, String userId) {
        List<SpotPraiseBean> list = fdb.findAllByWhere(SpotPraiseBean.class, "sign=? and comment_id=? and user_id=?",
                new String[]{sign, commentId, userId});
        // A null query result becomes an empty list, and a found list is copied into a fresh
        // ArrayList.
        return list == null ? new ArrayList<SpotPraiseBean>() : new ArrayList<>(list);
    }

    /**
     * Adds a row without looking for one first; calling it twice stores two rows.
     */
    public static void saveSupportDate(FinalDb fdb, String sign, String commentId, String userId) {
        SpotPraiseBean bean = new SpotPraiseBean();
        bean.setSign(sign);
        bean.setComment_id(commentId);
        bean.setUser_id(userId);
        fdb.save(bean);
    }
}
