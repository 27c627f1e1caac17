/*
 * Maps constant names to class names given as simple names with no package part. The classes are
 * style, adapter, detail and player names for the video-on-demand screens. Nothing here computes
 * or checks a value, so each string must match the class name exactly as it is declared. The
 * constant suffixes do not reliably follow the style number inside the value. Read the value
 * itself rather than inferring it from the constant name.
 */
package com.zenbefen.android.factory.constants;

public class ClassNameConstants {
    public static final String VOD_2 = "ModVodStyle2";
    public static final String VOD_3 = "ModVodStyle3";
    public static final String VOD_4 = "ModVodStyle4";
    public static final String VOD_5 = "VodTypeFiveAdapter";
    public static final String VOD_6 = "VodTypeSix";
    public static final String VOD_7 = "VodTypeSeven";
    public static final String VOD_8 = "ModVodStyle8";
    public static final String VOD_9 = "ModVodStyle9";
    public static final String VOD_13 = "ModVodStyle13";
    /**
     * VOD has no number suffix, yet its value is the style 1 name, so it and VOD_DETAIL1 and
     * VOD_DETAIL2 all belong to style 1.
     */
    public static final String VOD = "ModVodStyle1";//点播
    public static final String VOD_AUDIO = "VodAudioDetails";//音频详情
    public static final String VideoDetail = "VideoDetail";//统一Adapter 文章、头图
    /**
     * VideoDetail2 resolves to a style 4 name and VideoDetail3 to a style 3 name, so here the
     * digit after VideoDetail is not the style number.
     */
    public static final String VideoDetail2 = "ModVodStyle4Detail1";//统一Adapter 直播
    public static final String VideoDetail3 = "ModVodStyle3Detail1";//统一Adapter 点播
    public static final String VideoDetail7 = "ModVodStyle7Detail1";//点播7统一Adapter
    public static final String VideoDetail9 = "ModVodStyle9Detail1";//点播9统一adapter
    public static final String VideoDetail13 = "ModVodStyle13Detail";
    public static final String VideoDetail14 = "ModVodStyle14Detail";
    public static final String VOD_DETAIL_Info = "VodPlayDetailInfo";//点播1详情 直播
    public static final String VOD_LIST = "VodShowDetailInfo";//点播列表 标题和发布时间等  直播栏目
    public static final String VOD_7_AUDIO_DETAIL = "ModVodStyle7AudioDetails2";
    public static final String VOD_DETAIL_Player = "ModVodStyle4Detail1Player";//点播4播放器
    public static final String VodStyle8_VodDetail1 = "ModVodStyle8Detail1";
    public static final String VodStyle8_VodDetail2 = "ModVodStyle8Detail2";
    public static final String VOD_DETAIL1 = "ModVodStyle1Detail1";
    public static final String VOD_DETAIL2 = "ModVodStyle1Detail2";
    public static final String VOD_DETAIL = "VodDetails";//点播新样式详情（音频）
    public static final String VOD_DETAIL_Chat = "VodChatDetail";//聊天室详情
    public static final String VOD_DETAIL_STYLE9_DETAIL2 = "ModVodStyle9Detail2";
    public static final String VIDEO_PLAYER = "VideoPlayer";//视频播放页面
}
