/*
 * Holds plain string identifiers with no attrs/ prefix. According to their comments they name
 * local records, broadcasts, and keys for values passed between screens. Sender and receiver must
 * use the same constant, because each value is compared as text. Several values differ from their
 * constant names in case or spelling. Two names that look alike can also hold different strings.
 */
package com.zenbefen.android.factory.constants;

public class SpotStyleConstants {

    public static final String hasnewreport = "hasnewreport";//本地记录是否有新回复
    public static final String hasnewmessage = "hasnewmessage";//本地记录是否有新留言

    public static final String ModSpotRefreshList = "ModSpotRefreshList";// 新闻话题列表刷新广播
    public static final String UpdataMySpotList = "UpdataMySpotList";// 我的话题列表刷新广播
    public static final String ModSpotPusherType = "ModSpotPusherType";// 专题（主讲人）
    public static final String ModSpotTypeList = "ModSpotTypeList";// 专题（活动）

    public static final String ModSpotTypeChannelId = "spot_type_channel_id"; //活动 参数
    /**
     * The value is spot_type_name, even though the constant name is spelled Nme.
     */
    public static final String ModSpotTypeNme = "spot_type_name"; //活动名称
    public static final String ModSpotTypeExternalPath = "spot_type_external_path"; //活动页面外联路径

    public static final String ModSpotCreatePusherType = "ModSpotCreatePusherType";// 创建推主（主讲人）
    public static final String ModSpotCreatePusherTypeResult = "ModSpotCreatePusherTypeResult";// 创建推主主讲人选择结果


    /**
     * SpotType and CreateSpotType hold different strings, SPOT_TYPE and CREATE_SPOT_TYPE, so a
     * value stored under one cannot be read back under the other.
     */
    public static final String SpotType = "SPOT_TYPE";//创建话题的类型
    public static final String UPDATE_NOTICE_TOTAL_NUM = "updateNoticeTotalNum";//记录被推主的预约总数
    public static final String CreateSpotType = "CREATE_SPOT_TYPE";// 创建话题的类型
    public static final String DanMuContent = "DanMu_Content";//弹幕内容
    public static final String Reward = "is_reward";//是否进行打赏
    public static final String Comment = "is_comment";//是否进行评论
    public static final String CommentSuccess = "CommentSuccess";//评论成功
    public static final String ReportSuccess = "ReportSuccess";//举报成功
    public static final String SpotReportAuthority = "SpotReportAuthority";//报料权限
    public static final String IS_OPEN_LIVE = "isOpenLive";//是否开通直播
    public static final String OPEN_LIVE_TYPE = "openLiveType";//直播还是针对点播开启
    public static final String LIVE_TYPE = "LIVE_TYPE";//直播类型
    public static final String CANCEL_REMIND = "cancelRemind";
    public static final String FINISH_COMMENT = "finishComment";//直播详情页面的评论线程已结束
}
