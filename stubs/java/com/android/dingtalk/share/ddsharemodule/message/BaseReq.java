/*
 * Stand-in for DingTalk's share SDK (not served by any registry): only the members this app calls.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseReq {
}
