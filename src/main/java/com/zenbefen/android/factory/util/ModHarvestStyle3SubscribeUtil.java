/*
 * Subscribes to or unsubscribes from one item, given by id, through the har_to_subscribe URL in
 * the component's api_data. The go* entry points go through login first when no user token is set.
 * setSubscribe and removeSubscribe build the URL, POST operation sub or unsub, and call next on
 * success or error otherwise. Toasts are shown for empty responses and network failures.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle3SubscribeUtil {
	
	/**
	 * If login never succeeds, the request is never made and the listener is not called.
	 */
	public static void goSetSubscribe(final Context mContext, final Map<String, String> api_data,final String id,final ISubscribeLustener listener) {
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			LoginUtil.getInstance(mContext).goLogin("harvest", new ILoginListener() {
				
				@Override
				public void onLoginSuccess(Context mContext) {
					setSubscribe(mContext, api_data, id, listener);
					
				}
			});
			return;
		}
		
		setSubscribe(mContext, api_data, id, listener);
	}
	
	public static void goRemoveSubscribe(final Context mContext, final Map<String, String> api_data,final String id,final ISubscribeLustener listener) {
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			LoginUtil.getInstance(mContext).goLogin("harvest", new ILoginListener() {
				
				@Override
				public void onLoginSuccess(Context mContext) {
					removeSubscribe(mContext, api_data, id, listener);
					
				}
			});
			return;
		}
		
		removeSubscribe(mContext, api_data, id, listener);
	}
	
	public static void setSubscribe(final Context mContext,final Map<String, String> api_data, final String id,final ISubscribeLustener listener){
		
		// Defaults to empty when the key is missing; the branch below then yields "/" + id.
		String har_to_subscribe = ConfigureUtils.getMultiValue(api_data,ModHarvestStyle3Api.har_to_subscribe,"");
		
		// Joins base and id with one slash: "a/sub/" and id 7 give "a/sub/7", "a/sub" gives
		// "a/sub/7", and an empty base gives "/7".
		if(!TextUtils.isEmpty(har_to_subscribe) && har_to_subscribe.endsWith("/")){
			har_to_subscribe = har_to_subscribe + id;
		}else {
			har_to_subscribe = har_to_subscribe + "/" + id;
		}
		String url = ConfigureUtils.getUrl(har_to_subscribe);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("operation", "sub");
		
		DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String data) {
				// An empty body counts as an error, with a fixed toast; otherwise only a "failure"
				// validation result is an error, and anything else calls next().
				if(Util.isEmpty(data)){
					if (null != listener) {
						listener.error();
					}
					CustomToast.showToast(mContext, "\u64cd\u4f5c\u5931\u8d25", 0);
				} else {
					String response = ModHarvestJsonUtil.isValidateData(mContext, data);
					if("failure".equals(response)){
						if (null != listener) {
							listener.error();
						}
						
						return;
					}
					
						if (null != listener) {
							listener.next();
						}
				}
			}
		},new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				if (null != listener) {
					listener.error();
				}
				
				if (!Util.isConnected()) {
					CustomToast.showToast(mContext,Util.getString(mContext, R.string.no_connection), 0);
				} else {
					CustomToast.showToast(mContext,Util.getString(mContext, R.string.error_connection), 0);
				}
			}
		},map);
		
		
	}
	
	/**
	 * Builds the URL the same way as setSubscribe but sends operation=unsub; on an empty body the
	 * toast is shown before error() is called.
	 */
	public static void removeSubscribe(final Context mContext,final Map<String, String> api_data, final String id,final ISubscribeLustener listener){
		
		String har_to_subscribe = ConfigureUtils.getMultiValue(api_data,ModHarvestStyle3Api.har_to_subscribe,"");
		
		if(!TextUtils.isEmpty(har_to_subscribe) && har_to_subscribe.endsWith("/")){
			har_to_subscribe = har_to_subscribe + id;
		}else {
			har_to_subscribe = har_to_subscribe + "/" + id;
		}
		String url = ConfigureUtils.getUrl(har_to_subscribe);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("operation", "unsub");
		
		DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String data) {
				if(Util.isEmpty(data)){
					CustomToast.showToast(mContext, "\u64cd\u4f5c\u5931\u8d25", 0);
					if (null != listener) {
						listener.error();
					}
					
				}else {
					String response = ModHarvestJsonUtil.isValidateData(mContext, data);
					if("failure".equals(response)){
						
						if (null != listener) {
							listener.error();
						}
						return;
					}
					
						if (null != listener) {
							listener.next();
						}
				}
				
			}
		},new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				if (null != listener) {
					listener.error();
				}
				
				if (!Util.isConnected()) {
					CustomToast.showToast(mContext,Util.getString(mContext, R.string.no_connection), 0);
				} else {
					CustomToast.showToast(mContext,Util.getString(mContext, R.string.error_connection), 0);
				}
				
			}
		},map);
		
		
	}
	
	/**
	 * next reports a completed request; error covers an empty body, a "failure" result and network
	 * errors.
	 */
	public interface ISubscribeLustener{
		
		void next();
		
		void error();
		
	}

}
