package com.zenbefen.android.factory.constants;

/**
 * Attribute keys for the vod module; unlike the others this class does not extend ModuleData.
 */
public class VodModuleData {
    /******
     * 视频播放器类型配置（1：scalVideoView，2：imVideoView,3：IjkPlayer） ITwo Phone Player 支持以上三种
     *******/
    public static final String VOD_DETAIL_TYPE = "attrs/vod_detail_type";// xml 配置点播播放参数：1：scalVideoView，2：imVideoView,3：IjkPlayer  Ttwo phone player 支持以上三种
    public static final String vod_thirdDetail_type = "attrs/vod_thirdDetail_type";// xml 配置第三方点播播放器：0：ITwoPhonePlayer <p/>
    public static final String COLUMNSET = "attrs/columnSet";//点播功能总开关，是否显示底部评论，菜单等
    public static final String showVodCommentNum = "attrs/showVodCommentNum";//点播列表评论数是否显示
    public static final String showVodPayNum = "attrs/showVodPayNum";//点播列表支持数是否显示
    public static final String INITIALPLAYER = "attrs/initialPlayer";//初始播放器
    public final static String VODDETAILLINENUM = "attrs/vodDetailLineNum";//要缩减显示的行数
    public static final String comment_should_vote = "attrs/comment_should_vote";//开启评论点赞功能（vod模块）
    public static final String audioPlayDetailStyle = "attrs/audioPlayDetailStyle";//音频详情样式（xml_tag_b_audioPlayDetailStyle）
    public static final String showColumnDetailTopView = "attrs/showColumnDetailTopView";//是否显示上图下文

}
