/*
 * Collects the string keys for the spot module. Three of them are bare class names, in the same
 * form as those in ClassNameConstants. All the rest are attrs/ keys in the lookup form used with
 * ConfigureUtils. Nothing here holds logic, so a key only works when its value matches the
 * configuration text exactly. In several entries that text differs from the constant name, so
 * search for the value when tracing a setting.
 */
package com.zenbefen.android.factory.constants;

public class ModSpotModuleData extends ModuleData {
    /**
     * These three values are class names with no attrs/ prefix, so they are not keys of the attrs/
     * kind.
     */
    public static final String className_detail = "ModSpotDefaultDetail";
    public static final String className_liveDetail = "ModSpotDefaultLiveDetail";
    public static final String className_liveDetail2 = "ModSpotDefaultLiveDetail2";
    public static final String useSpotDetails = "attrs/useSpotDetails";//是否有线上详情

    //UI主题样式配置
    public static final String spotLiveDetailStyle = "attrs/spotLiveDetailStyle";//直播状态标志  列表点击时前后页面展示
    public final static String newSpotTextColor = "attrs/newSpotTextColor";//副标题字体颜色
    public final static String newSpotChatBgColor = "attrs/newSpotChatBgColor";//聊天模块背景颜色
    public final static String newSpotCameraBgColor = "attrs/newSpotCameraBgColor";//镜号模块背景颜色
    public final static String newSpotCommentBgColor = "attrs/newSpotCommentBgColor";//评论模块背景颜色
    public final static String newSpotCommentColor = "attrs/newSpotCommentColor";//评论模块字体颜色

    public static final String isShowChat = "attrs/isShowChat";//是否显示聊天模块
    public static final String isShowLiveType = "attrs/isShowLiveType";//是否显示直播，点播标签
    public static final String newSpotChatOrder = "attrs/newSpotChatOrder";//聊天室位置排序(聊天室、简介、回顾)

    public static final String isTextAndLiveDetail = "attrs/isTextAndLiveDetail";//是否图直详情都有
    public static final String isHavePusherSelection = "attrs/isHavePusherSelection";//创建话题选择主持人
    /**
     * These two values switch to snake case after the prefix, create_spot_hostlive_tv and
     * create_spot_activity_tv, unlike the camelCase keys around them.
     */
    public static final String createSpotHostliveTv="attrs/create_spot_hostlive_tv";
    public static final String createSpotActivityTv="attrs/create_spot_activity_tv";
    public static final String tuwenol_should_establish = "attrs/tuwenol_should_establish";//是否要求直播先建后审
    /**
     * The key text is tuwenol_should_report, not isOpenReport, so configuration must use that
     * spelling.
     */
    public static final String isOpenReport = "attrs/tuwenol_should_report";//是否开启举报功能
    public static final String isOpenShare = "attrs/isOpenShare";//是否开启分享功能
    public static final String isShowReward = "attrs/isShowReward";//是否开启支持功能
    public static final String isShowBrief = "attrs/isShowBrief";//分享出去是否隐藏简介
    /**
     * The lookup text is spot_detail_foot_type, not footerType.
     */
    public static final String footerType = "attrs/spot_detail_foot_type";//模块继承详情时显示跟帖库标识

    /**
     * These values use capitals and underscores, and String keys compare case-sensitively under
     * equals, so Spot_TV_Channel_More and spot_tv_channel_more are different keys.
     */
    public static final String spotTVChannelMoreLink = "attrs/Spot_TV_Channel_More";
    public static final String spotTVContentMoreLink = "attrs/Spot_TV_Content_More";
    public static final String spotTVHotChannelLink = "attrs/Spot_TV_Hot_Channel_Link";
    /**
     * The stored key carries spot2, so it reads spot2MoreListStyle even though the constant says
     * spotMoreListStyle.
     */
    public static final String spotMoreListStyle = "attrs/spot2MoreListStyle";//样式2列表按钮布局


    //行为配置
    public static final String contenSortType = "attrs/contentSortType";
    public static final String showMapEnter = "attrs/showMapEnter";//是否显示地图入口
    public static final String showOpenDevice = "attrs/showOpenDevice";//是否允许上传镜号
    public static final String showOpenComment = "attrs/showOpenComment";//是否允许评论
    public static final String hasReportFunction = "attrs/hasReportFunction";//是否显示已处理举报
    public static final String showSpotCompere="attrs/showSpotCompere";//是否显示主持人

    public static final String spotListSideMargin = "attrs/spotListSideMargin";//	列表的左右margin
    public static final String spotListPicScale = "attrs/spotListPicScale";//	列表的左图右图的图片比例
    public static final String showSpotListTitle = "attrs/showSpotListTitle";//	列表的标题

    public static final String newSpotDetailConfigTitle = "attrs/newSpotDetailConfigTitle";//"新闻版直播详情配置的黑条标题"


}
