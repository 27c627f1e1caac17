/*
 * Serializable holder for one help question and its reply: ids, titles, poster and handler
 * details, counters, status strings, audio and video references, and picture lists. All values are
 * strings except the four ArrayLists. Each getter and setter reads or writes one field directly,
 * with no validation, conversion or copying, so counts, flags, durations and times stay text that
 * callers must parse, and any field not set is null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes that id and stops earlier serialized instances from being read back.
 */
public class CardHelpListDetailBean implements Serializable {
	private String id; //问题id
	private String title;//问题标题
	private String account_name;
	private String account_id;
	private String pass_time;  //问题最后处理时间
	private String create_time;//问题发布时间
	private String member_name; //问题发布人
	private String member_avatar; //问题发布人头像
	/**
	 * Counters such as comment_num, attention_num, joint_num and stampNum are strings, so convert
	 * them before doing arithmetic and handle null when unset.
	 */
	private String comment_num; //问题评论数
	private String attention_num; //关注数
	private String video_pic;
	private String m3u8;  //视频播放
	/**
	 * is_audio and replyIsAudio are separate strings for the question and the reply, and neither
	 * is derived from the other.
	 */
	private String is_audio;//是否语音
	private String status_name;
	private String joint_num;
	private String is_reply; //是否有问题回复
	private String is_recommend; //是否是推荐 0否1是
	/**
	 * state, status and status_name are three independent fields; no accessor keeps them
	 * consistent with one another.
	 */
	private String state;
	private String status;
	private String replyMemberId;//处理人memberId
	/**
	 * Stored as text, so sorting by rank needs numeric parsing; a plain string compare puts "10"
	 * before "9".
	 */
	private String topNum;//排名
	private String isProficient;//是否掌握 0否1是
	private String memberId;
	private String replyId;
	private String replyAvatar;//处理人的头像
	private String replyDuration;//语音回复时长
	private String isPush;
	private String reply;
	private String replyM3u8;
	/**
	 * duration and replyDuration are separate fields; setting one leaves the other unchanged.
	 */
	private String duration;
	private String replyTime;
	private String content;
	private String replyIsAudio;
	private String replyVideoPic; //回复视频截图
	private String stampNum;
	
	private String replyUserName;
	/**
	 * Both String lists are kept by reference, so a caller that changes the list it passed in or
	 * got back changes this bean's data too.
	 */
	private ArrayList<String> pic;
	private ArrayList<String> replyPic; //回复图片
	/**
	 * These ImageData lists are stored apart from pic and video_pic, and nothing here keeps
	 * picImageData in step with pic or videoImageData with video_pic.
	 */
	private ArrayList<ImageData> picImageData;
	private ArrayList<ImageData> videoImageData;
	
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getTopNum() {
		return topNum;
	}
	public void setTopNum(String topNum) {
		this.topNum = topNum;
	}

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public String getPass_time() {
		return pass_time;
	}
	public void setPass_time(String pass_time) {
		this.pass_time = pass_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getMember_avatar() {
		return member_avatar;
	}
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}
	public String getComment_num() {
		return comment_num;
	}
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
	public String getAttention_num() {
		return attention_num;
	}
	public void setAttention_num(String attention_num) {
		this.attention_num = attention_num;
	}

	/**
	 * Returns the stored list itself, which may be null when it was never set.
	 */
	public ArrayList<String> getPic() {
		return pic;
	}
	public void setPic(ArrayList<String> pic) {
		this.pic = pic;
	}
	public String getVideo_pic() {
		return video_pic;
	}
	public void setVideo_pic(String video_pic) {
		this.video_pic = video_pic;
	}
	public String getM3u8() {
		return m3u8;
	}
	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}
	public String getIs_audio() {
		return is_audio;
	}
	public void setIs_audio(String is_audio) {
		this.is_audio = is_audio;
	}
	public String getJoint_num() {
		return joint_num;
	}
	public void setJoint_num(String joint_num) {
		this.joint_num = joint_num;
	}
	 
	 
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getIs_reply() {
		return is_reply;
	}
	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}
	public String getIs_recommend() {
		return is_recommend;
	}
	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReplyMemberId() {
		return replyMemberId;
	}
	public void setReplyMemberId(String replyMemberId) {
		this.replyMemberId = replyMemberId;
	}
	public String getIsProficient() {
		return isProficient;
	}
	public void setIsProficient(String isProficient) {
		this.isProficient = isProficient;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
 
	public String getReplyId() {
		return replyId;
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public String getReplyDuration() {
		return replyDuration;
	}
	public void setReplyDuration(String replyDuration) {
		this.replyDuration = replyDuration;
	}
	public String getIsPush() {
		return isPush;
	}
	public void setIsPush(String isPush) {
		this.isPush = isPush;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getReplyM3u8() {
		return replyM3u8;
	}
	public void setReplyM3u8(String replyM3u8) {
		this.replyM3u8 = replyM3u8;
	}
	public String getReplyIsAudio() {
		return replyIsAudio;
	}
	public void setReplyIsAudio(String replyIsAudio) {
		this.replyIsAudio = replyIsAudio;
	}
	public String getReplyUserName() {
		return replyUserName;
	}
	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getReplyAvatar() {
		return replyAvatar;
	}
	public void setReplyAvatar(String replyAvatar) {
		this.replyAvatar = replyAvatar;
	}
	/**
	 * Same reference handling as getPic; the reply's pictures are kept apart from the question's
	 * own pic list.
	 */
	public ArrayList<String> getReplyPic() {
		return replyPic;
	}
	public void setReplyPic(ArrayList<String> replyPic) {
		this.replyPic = replyPic;
	}
	public String getReplyVideoPic() {
		return replyVideoPic;
	}
	public void setReplyVideoPic(String replyVideoPic) {
		this.replyVideoPic = replyVideoPic;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * May return null, and returns the stored list, so changes made by a caller affect this bean.
	 */
	public ArrayList<ImageData> getPicImageData() {
		return picImageData;
	}
	public void setPicImageData(ArrayList<ImageData> picImageData) {
		this.picImageData = picImageData;
	}
	public ArrayList<ImageData> getVideoImageData() {
		return videoImageData;
	}
	public void setVideoImageData(ArrayList<ImageData> videoImageData) {
		this.videoImageData = videoImageData;
	}
	/**
	 * stampNum is text like the other counters and is null until setStampNum runs.
	 */
	public String getStampNum() {
		return stampNum;
	}
	public void setStampNum(String stampNum) {
		this.stampNum = stampNum;
	}

}
