/*
 * Turns JSON response strings into bean lists: home background image URLs, login and register
 * settings, system messages, point records with nested items, and leaderboard entries. Missing
 * keys become empty strings through parseJsonBykey. Image URLs are built by joining host, dir,
 * filepath and filename, in getHomeBg and in parsePic, which the point-item and leaderboard
 * parsers share. getMessageList also reads a FinalDb table to mark messages as read and adds their
 * ids to the shared Variable.READED_ITEM_IDS collection.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.MyBillboardBean;
import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.bean.PicBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonUtil {

	/**
	 * Gives "" instead of throwing when obj is null, the key is absent or getString fails, so
	 * callers can read optional fields without their own try blocks.
	 */
	public static String parseJsonBykey(JSONObject obj, String key) {
		String res = "";
		if (obj != null && obj.has(key)) {
			try {
				res = obj.getString(key);
			} catch (JSONException e) {
			}
		}
		return res;
	}

	

	/**
	 * @Description:获得背景图片列表
	 */
	public static List<String> getHomeBg(String json) throws Exception {
		List<String> rlist = new ArrayList<String>();
		// Malformed json or a non-object element throws out of the method, so no partial list is
		// returned.
		JSONArray array = new JSONArray(json);
		int l = array.length();
		for (int i = 0; i < l; i++) {
			JSONObject obj = array.getJSONObject(i);
			String host = parseJsonBykey(obj, "host");
			String dir = parseJsonBykey(obj, "dir");
			String path = parseJsonBykey(obj, "filepath");
			String name = parseJsonBykey(obj, "filename");
			// No separators are inserted: host "h/", dir "d/", filepath "2/" and filename "b.jpg"
			// give "h/d/2/b.jpg", so each part must carry its own slashes.
			String url = host + dir + path + name;
			rlist.add(url);
		}
		return rlist;
	}

	/**
	 * @Description:获取登陆和注册的配置信息
	 */
	public static ArrayList<UserConfigBean> getSettingConfigList(String json)
			throws Exception {
		// Returns an empty list for empty json, null when "config" is missing or empty, and
		// otherwise up to two beans, register first and then login.
		JSONObject object;
		ArrayList<UserConfigBean> list = new ArrayList<UserConfigBean>();
		if (!TextUtils.isEmpty(json)) {
			object = new JSONObject(json);
			// 解析登录，注册的配置参数
			if (!TextUtils.isEmpty(parseJsonBykey(object, "config"))) {
				JSONObject config = new JSONObject(parseJsonBykey(object, "config"));
				if (config != null) {
					// Each block has its own try, so a malformed regConfig still lets loginConfig
					// be parsed.
					try {
						if (!Util.isEmpty(parseJsonBykey(config, "regConfig"))) {
							UserConfigBean regConfig = new UserConfigBean();
							JSONObject regConfigObj = config
									.getJSONObject("regConfig");
							if (regConfigObj != null) {
								regConfig.setType("register");
								regConfig.setUrl(parseJsonBykey(regConfigObj, "url"));
								// The raw "close" string is stored through setOpened without
								// conversion.
								regConfig.setOpened(parseJsonBykey(regConfigObj,
										"close"));
								regConfig.setText(parseJsonBykey(regConfigObj,
										"title"));
								list.add(regConfig);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (!Util.isEmpty(parseJsonBykey(config, "loginConfig"))) {
							UserConfigBean loginConfig = new UserConfigBean();
							JSONObject loginConfigObj = config
									.getJSONObject("loginConfig");
							if (loginConfigObj != null) {
								loginConfig.setType("login");
								loginConfig.setUrl(parseJsonBykey(loginConfigObj,
										"url"));
								loginConfig.setOpened(parseJsonBykey(
										loginConfigObj, "close"));
								loginConfig.setText(parseJsonBykey(loginConfigObj,
										"title"));
								loginConfig.setPassword_hint(parseJsonBykey(
										loginConfigObj, "password_hint"));
								loginConfig.setMember_name_hint(parseJsonBykey(
										loginConfigObj, "member_name_hint"));
								list.add(loginConfig);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning here keeps the list from being replaced by null below.
					return list;
				}
			}
			// Reached only when json is not empty but has no usable "config".
			list = null;
		}
		return list;
	}

	/**
	 * @Description:获得系统消息列表
	 */
	public static ArrayList<UserMessageBean> getMessageList(FinalDb fdb,
			String json) {
		UserMessageBean bean;
		ArrayList<UserMessageBean> list = new ArrayList<UserMessageBean>();
		JSONArray array;
		try {
			// A JSONException here or on any element is caught below, and the messages parsed
			// before it are returned.
			array = new JSONArray(json);
			if (array != null && array.length() > 0) {
				int l = array.length();
				for (int i = 0; i < l; i++) {
					JSONObject obj = array.getJSONObject(i);
					if (obj == null) {
						return null;
					}
					bean = new UserMessageBean();
					bean.setId(parseJsonBykey(obj, "id"));
					bean.setTitle(parseJsonBykey(obj, "title"));
					bean.setTime(parseJsonBykey(obj, "send_time"));
					bean.setDetail(parseJsonBykey(obj, "content"));
					try {
						// Matches a local row whose dataId equals the message id; single quotes
						// are doubled so the id stays one SQL string literal, e.g. a'b becomes
						// 'a''b'.
						List<DBReadedBean> rs = fdb.findAllByWhere(DBReadedBean.class,"dataId='"+bean.getId().replace("'", "''")+"'");
						// Any exception from the lookup leaves the read flag unset, and the
						// message is still added to the list.
						if(rs!=null && rs.get(0)!=null){
							bean.setRead(true);
							Variable.READED_ITEM_IDS.add(bean.getId());
						}else{
							bean.setRead(false);
						}
					} catch (Exception e) {
					}
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * @Description:获取我的积分
	 */
	public static ArrayList<MyJiFenBean> parseMyjiFen(String json)
			throws Exception {
		// Stays null for empty json or an empty array; otherwise holds one bean per object
		// element, each grouping its items under one "dateline".
		ArrayList<MyJiFenBean> list = null;
		if(!TextUtils.isEmpty(json)){
			JSONArray arr = new JSONArray(json);
			if(arr!=null && arr.length()!=0){
				list = new ArrayList<MyJiFenBean>();
				int l = arr.length();
				JSONObject obj;
				MyJiFenBean jfBean;
				for(int i=0;i<l;i++){
					obj = arr.getJSONObject(i);
					if(obj!=null){
						jfBean = new MyJiFenBean();
						jfBean.setDateline(JsonUtil.parseJsonBykey(obj, "dateline"));
						try {
							// The "lists" value is itself a JSON array string; if parsing it
							// fails, the bean is still added without items.
							jfBean.setLists(parseMyJiFenItem(JsonUtil.parseJsonBykey(obj, "lists")));
						} catch (Exception e) {
							e.printStackTrace();
						}
						list.add(jfBean);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns null for an empty array and throws for unparsable json, which parseMyjiFen catches.
	 */
	public static ArrayList<MyJiFenItemBean> parseMyJiFenItem(String json) throws Exception{
		ArrayList<MyJiFenItemBean> list;
		JSONArray arr = new JSONArray(json);
		if(arr!=null && arr.length()!=0){
			list = new ArrayList<MyJiFenItemBean>();
			int l = arr.length();
			JSONObject obj;
			MyJiFenItemBean iBean;
			for(int i=0;i<l;i++){
				obj = arr.getJSONObject(i);
				if(obj!=null){
					iBean = new MyJiFenItemBean();
					iBean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
					iBean.setRemark(JsonUtil.parseJsonBykey(obj, "remark"));
					iBean.setCredit1(JsonUtil.parseJsonBykey(obj, "credit1"));
					iBean.setCredit2(JsonUtil.parseJsonBykey(obj, "credit2"));
					iBean.setDateline(JsonUtil.parseJsonBykey(obj, "dateline"));
					try {
						// getJSONObject throws when "icon" is missing or not an object; that is
						// caught and the icon stays unset.
						JSONObject indexObj = obj.getJSONObject("icon");
						if (indexObj != null) {
							iBean.setIcon(parsePic(indexObj));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					list.add(iBean);
				}
			}
		}else{
			list = null;
		}
		return list;
	}
	public static PicBean parsePic(JSONObject indexObj){
		// Same four-part concatenation as getHomeBg; width and height stay strings.
		String url = JsonUtil.parseJsonBykey(indexObj, "host")+ JsonUtil.parseJsonBykey(indexObj, "dir")
				+ JsonUtil.parseJsonBykey(indexObj, "filepath")+ JsonUtil.parseJsonBykey(indexObj, "filename");
		
		String imgwidth = JsonUtil.parseJsonBykey(indexObj, "imgwidth");
		String imgheight = JsonUtil.parseJsonBykey(indexObj, "imgheight");

			PicBean pBean = new PicBean();
			pBean.setUrl(url);
			pBean.setImgheight(imgheight);
			pBean.setImgwidth(imgwidth);
			return pBean;
	}
	/**
	 * Returns an empty list for malformed or empty json; a missing avatar is skipped without a
	 * log.
	 */
	public static ArrayList<MyBillboardBean> getMyBillboardData(String json){
		MyBillboardBean bean;
		ArrayList<MyBillboardBean> list = new ArrayList<MyBillboardBean>();
		JSONArray array;
		try {
			array = new JSONArray(json);
			if(array!=null && array.length()>0){
				int l = array.length();
				for(int i=0;i<l;i++){
					JSONObject obj = array.getJSONObject(i);
					if(obj!=null){
						bean = new MyBillboardBean();
						bean.setU_id(parseJsonBykey(obj, "u_id"));
						bean.setCredit1(parseJsonBykey(obj, "credit1"));
						bean.setNick_name(parseJsonBykey(obj, "nick_name"));
						bean.setDigital(parseJsonBykey(obj, "digital"));
						bean.setDigitalname(parseJsonBykey(obj, "digitalname"));
						try {
							JSONObject avatar = obj.getJSONObject("avatar");
							if (avatar != null) {
								bean.setAvatar(UserJsonUtil.parsePic(avatar));
							}
						} catch (JSONException e) {
						}
						list.add(bean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
