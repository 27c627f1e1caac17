/*
 * Keeps a local FinalDb table of TagBean columns in step with the server's column list and with
 * the user's subscriptions. getComparedList is the main entry: when sorting is on it saves,
 * deletes, inserts and renames rows, then reads the subscribed rows back from the database.
 * Depending on bundleSubscribeSign those reads cover every row or only rows carrying this
 * instance's sign. Subscribing and unsubscribing rewrite a row by deleting it by id and saving a
 * changed copy. getComparedDBList moves database subscriptions to the end of a server list. Every
 * value placed in a where clause passes through escapeSql first.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Merges column (TagBean) lists from the server with the local FinalDb table; ids are mostly matched
 * by substring search in space-joined strings, so an id that is a substring of another id can also
 * count as present.
 */
public class ColumnSortUtil {

    /**
     * All reads and writes in this class go through this database, always on the TagBean table.
     */
    private FinalDb fdb;
    /**
     * Stamped on rows saved from server lists and on new subscriptions, and used as the filter by
     * every BySign query.
     */
    private String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its quoted SQL literal: O'Neil becomes
        // O''Neil. A null passes through and is concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public boolean isListEmpty(List<TagBean> netlist) {
        return netlist == null || netlist.size() == 0;
    }

    /**
     * 服务器栏目数据与本地数据库比较
     *
     * @param isOpenSort            是否开启栏目排序
     * @param localSubscribeTagBean 本地订阅栏目
     */
    public List<TagBean> getComparedList(ArrayList<TagBean> netlist, String isOpenSort,
                                         TagBean localSubscribeTagBean, String bundleSubscribeSign) {
        // When isOpenSort is anything but "1", null included, the server list is returned as given
        // and the database is untouched.
        List<TagBean> resultlist = netlist;
        if ("1".equals(isOpenSort)) {
            String net_listString = "";
            String all_listString = "";
            String netname_listString = "";//判断栏目名称是否相同
            List<TagBean> updatelist = new ArrayList<>();

            // An empty server list writes nothing and returns the stored subscriptions.
            if (isListEmpty(netlist)) {
                // A non-empty bundleSubscribeSign reads across all rows; an empty one limits reads
                // to rows with this instance's sign.
                if (!Util.isEmpty(bundleSubscribeSign)) {
                    resultlist = getSelectedTag();//筛选出来已经订阅的栏目
                } else {
                    resultlist = getSelectedTagBySign();//筛选出来已经订阅的栏目
                }
                return resultlist;
            }
            List<TagBean> all_dblist = null;
            if (!Util.isEmpty(bundleSubscribeSign)) {
                all_dblist = getAllTag();//获取数据库中的所有栏目信息（订阅的和没有订阅的）
            } else {
                all_dblist = getAllTagBySign();
            }
            // On first use, with an empty table, the whole server list is stored through
            // saveColumn, which marks items whose is_dy is "1" as subscribed.
            if (isListEmpty(all_dblist)) {
                saveColumn(netlist);
                if (!Util.isEmpty(bundleSubscribeSign)) {
                    resultlist = getSelectedTag();//筛选出来已经订阅的栏目
                } else {
                    resultlist = getSelectedTagBySign();//筛选出来已经订阅的栏目
                }
                return resultlist;
            }
            // Ids are joined with trailing spaces, for example "12 34 ". Names are joined with no
            // separator, so "News" and "Sports" give "NewsSports", and the later name check is a
            // substring test on that joined text.
            for (int i = 0, l = netlist.size(); i < l; i++) {
                net_listString += netlist.get(i).getId() + " ";
                netname_listString += netlist.get(i).getName();
            }
            for (int i = 0, l = all_dblist.size(); i < l; i++) {
                all_listString += all_dblist.get(i).getId() + " ";
            }
            // 本地栏目数据与接口比较，如果接口中已经删除且未订阅，同时删除数据表
            for (TagBean tagBean : all_dblist) {
                if (TextUtils.isEmpty(tagBean.getId())) {//接口如果未返回栏目id，那么不进行订阅处理。
                    continue;
                }
                // A row survives when it is subscribed or its id appears among the server ids. Any
                // other row is deleted unless it equals localSubscribeTagBean.
                if (TextUtils.equals("1", tagBean.getSubscribe()) || net_listString.contains(tagBean.getId())) {//判断本地安装的订阅栏目
                    //判断栏目名称是否相同
                    if (!netname_listString.contains(tagBean.getName()) && net_listString.contains(tagBean.getId())) {
                        updatelist.add(tagBean);
                    }
                } else {
                    if (localSubscribeTagBean != null && localSubscribeTagBean.equals(tagBean)) {
                        continue;
                    }
                    fdb.delete(tagBean);
                }
            }
            // 接口有本地没有,插入本地
            for (TagBean tagBean : netlist) {
                if (TextUtils.isEmpty(tagBean.getId())) {//接口如果未返回栏目id，那么不进行订阅处理。
                    continue;
                }
                // Padding both sides with spaces makes this a whole-id match: for all_listString
                // "12 34 ", id "3" looks for " 3 " in " 12 34 " and is inserted, while id "34" is
                // found and skipped.
                if (!(" " + all_listString).contains(" " + tagBean.getId() + " ")) {
                    // New rows are marked subscribed only in bundle mode; otherwise their
                    // subscribe value stays as the server sent it.
                    if (!Util.isEmpty(bundleSubscribeSign)) {
                        tagBean.setSubscribe("1");
                    }
                    tagBean.setSign(sign);
                    fdb.save(tagBean);
                }
            }
            //更新不同步的栏目名称
            for (TagBean localTagBean : updatelist) {
                for (TagBean netTagBean : netlist) {
                    // Here ids must match exactly, and the first matching server item supplies the
                    // new name.
                    if (TextUtils.equals(localTagBean.getId(), netTagBean.getId())) {
                        localTagBean.setName(netTagBean.getName());
                        fdb.update(localTagBean);
                        break;
                    }
                }
            }
            //筛选订阅列表
            if (!Util.isEmpty(bundleSubscribeSign)) {
                // The result is read back after the writes above, so rows inserted or renamed in
                // this call are included.
                resultlist = getSelectedTag();
            } else {
                resultlist = getSelectedTagBySign();//筛选出来已经订阅的栏目
            }
        }
        return resultlist;
    }

    /**
     * 保存栏目数据
     */
    public void saveColumn(List<TagBean> tagBeanlist) {
        for (TagBean tagBean : tagBeanlist) {
            if (tagBean != null && TextUtils.equals("1", tagBean.getIs_dy())) {
                tagBean.setSubscribe("1");
            }
            tagBean.setSign(sign);
            // Deleting by id before saving leaves one row per id, even when the same list is saved
            // twice.
            fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(tagBean.getId()) + "'");
            fdb.save(tagBean);
        }
    }

    /**
     * 删除所有栏目数据
     */
    public void deleteAllColumn() {
        fdb.deleteByWhere(TagBean.class, null);
    }

    /**
     * 删除栏目数据
     */
    public void deleteColumn(TagBean tagBean) {
        fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(tagBean.getId()) + "'");
    }

    /**
     * 获取已经删除的栏目
     */
    public List<TagBean> getHideTagList() {
        // A row whose is_dy is NULL matches neither this query nor is_dy!='0', because SQL
        // comparisons with NULL are never true.
        return fdb.findAllByWhere(TagBean.class, "is_dy='0'");
    }

    /**
     * 获取已经删除的栏目 根据sign区分
     */
    public List<TagBean> getHideTagListBySign() {
        return fdb.findAllByWhere(TagBean.class, "is_dy='0' and sign='" + escapeSql(sign) + "'");
    }

    /**
     * 获取订阅的栏目
     */
    public List<TagBean> getSelectedTag() {
        return fdb.findAllByWhere(TagBean.class, "is_dy!='0'");
    }

    /**
     * 获取订阅的栏目 根据sign区分
     */
    public List<TagBean> getSelectedTagBySign() {
        return fdb.findAllByWhere(TagBean.class, "is_dy!='0' and sign='" + escapeSql(sign) + "'");
    }

    /**
     * 获取所有栏目
     */
    public List<TagBean> getAllTag() {
        return fdb.findAllByWhere(TagBean.class, null);
    }

    /**
     * 获取所有栏目 根据sign区分
     */
    public List<TagBean> getAllTagBySign() {
        return fdb.findAllByWhere(TagBean.class,
                "sign='" + escapeSql(sign) + "'");
    }

    /**
     * 订阅栏目：已存在则标记为订阅，否则新建保存
     *
     * @param tagId   不为空
     */
    public void saveSubscribeColumn(String tagId, String tagName) {
        String db_IDString = "";
        String all_IDString = "";
        // Subscribed here means subscribe='1', which can differ from the is_dy test used by
        // getSelectedTag.
        List<TagBean> subscribed = getSubscribeColumn();
        List<TagBean> allTags = getAllTag();
        for (int i = 0, l = subscribed.size(); i < l; i++) {
            db_IDString += subscribed.get(i).getId() + " ";
        }
        for (int i = 0, l = allTags.size(); i < l; i++) {
            all_IDString += allTags.get(i).getId() + " ";
        }
        // Nothing is saved when tagId is already subscribed.
        if (TextUtils.isEmpty(db_IDString) || !(" " + db_IDString).contains(" " + tagId + " ")) {
            // If the id is stored but not subscribed, its first row is rewritten with is_dy and
            // subscribe set to "1". Any other id gets a new row with new_tag "1", so that
            // unsubscribing later deletes it instead of keeping it.
            if ((" " + all_IDString).contains(" " + tagId + " ")) {
                List<TagBean> selectedbean = getTagBeanList(tagId);
                TagBean selectedTagBean = selectedbean.get(0);
                fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(tagId) + "'");
                selectedTagBean.setIs_dy("1");
                selectedTagBean.setSubscribe("1");
                fdb.save(selectedTagBean);
            } else {
                TagBean selectedTagbean = new TagBean();
                selectedTagbean.setSign(sign);
                selectedTagbean.setId(tagId);
                selectedTagbean.setSubscribe("1");
                selectedTagbean.setNew_tag("1");
                selectedTagbean.setName(tagName);
                fdb.save(selectedTagbean);
            }
        }
    }

    /**
     * 删除订阅的栏目
     */
    public void deleteSubscribeColumn(String tagID) {
        // Rows created by saveSubscribeColumn (new_tag "1") are deleted outright. Any other row is
        // rewritten with is_dy and subscribe "0", so it stays in the table and is listed by
        // getHideTagList.
        List<TagBean> tagbeans = fdb.findAllByWhere(TagBean.class, "id='" + escapeSql(tagID) + "' and new_tag='1'");
        if (tagbeans == null || tagbeans.size() == 0) {
            List<TagBean> tagBeans = getTagBeanList(tagID);
            // The first stored row for this id is kept and rewritten, so at least one row with
            // this id must exist.
            TagBean tagBean = tagBeans.get(0);
            fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(tagID) + "'");
            tagBean.setIs_dy("0");
            tagBean.setSubscribe("0");
            fdb.save(tagBean);
        } else {
            fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(tagID) + "'");
        }

    }

    public boolean ishideList(String tagID) {
        // A row created by subscription is deleted and false is returned; for any other id the
        // table is unchanged and the result is true.
        List<TagBean> tagbeans = fdb.findAllByWhere(TagBean.class, "id='" + escapeSql(tagID) + "' and new_tag='1'");
        boolean ishide = true;
        if (tagbeans != null && tagbeans.size() != 0) {
            ishide = false;
            fdb.deleteByWhere(TagBean.class, "id='" + escapeSql(tagID) + "'");
        }
        return ishide;
    }

    /**
     * 获取订阅的栏目
     */
    public List<TagBean> getSubscribeColumn() {
        return fdb.findAllByWhere(TagBean.class, "subscribe='1'");
    }

    /**
     * 根据ID获取TagBean对象
     */
    public List<TagBean> getTagBeanList(String id) {
        if (!TextUtils.isEmpty(id)) {
            return fdb.findAllByWhere(TagBean.class, "id='" + escapeSql(id) + "'");
        }
        // An empty or null id gives null, not an empty list.
        return null;
    }

    /**
     * 删除 搜索删除页面的搜索结果
     */
    public void delectSearchTag(String keyword) {
        fdb.deleteByWhere(TagBean.class, "keyword='" + escapeSql(keyword) + "'");
    }

    /**
     * 是否已经进行订阅或栏目增加到首页
     */
    public boolean getIsSubscribeList(String tagId) {
        if (!TextUtils.isEmpty(tagId)) {
            List<TagBean> tagBeans = getTagBeanList(tagId);
            if (tagBeans != null && tagBeans.size() > 0) {
                TagBean tagBean = tagBeans.get(0);
                // Only the first row for the id decides, and only a subscribe value of exactly "1"
                // counts.
                if (!TextUtils.isEmpty(tagBean.getSubscribe()) && TextUtils.equals("1", tagBean.getSubscribe())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 获取关键字搜索栏目
     */
    public List<TagBean> getIsKeyWordColumn() {
        return fdb.findAllByWhere(TagBean.class, "isKeyWord='1'");
    }

    /**
     * 接口数据和本地数据库进行比较
     */
    public ArrayList<TagBean> getComparedDBList(ArrayList<TagBean> tag_list,
                                                TagBean localSubscribeTagBean, TagBean recommendTagBean) {
        if (tag_list.size() == 0) {
            // An empty input gives a new empty list rather than the list passed in.
            tag_list = new ArrayList<>();
        } else {
            if (recommendTagBean != null) {
                // Removal uses TagBean.equals, as do all the removals below.
                tag_list.remove(recommendTagBean);
            }
            List<TagBean> subscribedInDb = getSubscribeColumn();//获取数据库已经订阅的栏目
            if (subscribedInDb != null && subscribedInDb.size() > 0) {
                int l, m;
                String net_listString = "";
                for (l = tag_list.size(), m = 0; m < l; m++) {
                    net_listString += tag_list.get(m).getId() + " ";
                }
                for (m = 0, l = subscribedInDb.size(); m < l; m++) {
                    if (!Util.isEmpty(subscribedInDb.get(m).getId()) && net_listString.contains(subscribedInDb.get(m).getId())) {
                        if (localSubscribeTagBean == null || (subscribedInDb.get(m) != null && (!localSubscribeTagBean.equals(subscribedInDb.get(m))))) {
                            // A subscription found among the server ids is taken out here and
                            // added back at the end below, unless it equals localSubscribeTagBean.
                            tag_list.remove(subscribedInDb.get(m));//去除已经订阅的部分
                        }
                    } else {
                        // A subscription missing from the server ids is removed only when it has a
                        // keyword, that is, when it came from a search.
                        if (!Util.isEmpty(subscribedInDb.get(m).getKeyword())) {//网络数据中不存在但属于搜索结果的栏目，同样移除
                            tag_list.remove(subscribedInDb.get(m));
                        }
                    }
                }
                // Every database subscription is appended after the remaining server items, in
                // database order: server [A, B, C] with B subscribed gives [A, C, B].
                for (TagBean tagBean : subscribedInDb) {
                    tag_list.add(tagBean);
                }
            }
        }
        return tag_list;
    }

}
