/*
 * Holds one live channel's data as a mutable bean with twenty private fields, each read and
 * written only through its own plain getter and setter. No field is validated, defaulted or
 * derived. Anything never set stays at the Java default: null for references and 0 for the two
 * ints. Whatever BaseBean adds is inherited unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * Silences the "serial" lint warning, which is why no serialVersionUID is declared in this class.
 */
@SuppressWarnings("serial")

public class LiveChannelBean extends BaseBean{

	private String id;

	private String logo;// 直播频道logo

	private String logo_square;// 直播频道logo

	private String name;

	private String m3u8;

	private String save_time;

	private String brief;

	/**
	 * Kept as a String rather than a boolean, so callers must test its text; nothing here checks
	 * the value.
	 */
	private String audio_only;// 是否是纯音频

	private String cur_program_time;// 当前正在播出时间段
	private String cur_program_name;// 当前正在播出节目名称
	private String next_program_time;// 下一场播出时间段
	private String next_program_name;// 下一场节目名称
	private String copywriting_credit;
	private String share_url;

	/**
	 * Both ratio ints start at 0 and nothing here enforces a positive pair, so code that divides
	 * by them must handle zero.
	 */
	private int ratioWidth;
	private int ratioHeight;
	/**
	 * Null until setChannel_stream runs; there is no empty-list default.
	 */
	private ArrayList<VideoRateBean>channel_stream;
	private String content_url;
	/**
	 * Both ad beans stay null until their setters run, so readers must allow for a channel with no
	 * ads.
	 */
	private AdBean pause_ad;
	private AdBean start_ad;

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getId() {
		return id;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo_square() {
		return logo_square;
	}

	public void setLogo_square(String logo_square) {
		this.logo_square = logo_square;
	}

	public String getM3u8() {
		return m3u8;
	}

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}

	public int getRatioWidth() {
		return ratioWidth;
	}

	public void setRatioWidth(int ratioWidth) {
		this.ratioWidth = ratioWidth;
	}

	public int getRatioHeight() {
		return ratioHeight;
	}

	public void setRatioHeight(int ratioHeight) {
		this.ratioHeight = ratioHeight;
	}

	public String getSave_time() {
		return save_time;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}

	public String getAudio_only() {
		return audio_only;
	}

	public void setAudio_only(String audio_only) {
		this.audio_only = audio_only;
	}

	public String getCur_program_time() {
		return cur_program_time;
	}

	public void setCur_program_time(String cur_program_time) {
		this.cur_program_time = cur_program_time;
	}

	public String getCur_program_name() {
		return cur_program_name;
	}

	public void setCur_program_name(String cur_program_name) {
		this.cur_program_name = cur_program_name;
	}

	public String getNext_program_time() {
		return next_program_time;
	}

	public void setNext_program_time(String next_program_time) {
		this.next_program_time = next_program_time;
	}

	public String getNext_program_name() {
		return next_program_name;
	}

	public void setNext_program_name(String next_program_name) {
		this.next_program_name = next_program_name;
	}


	public String getCopywriting_credit() {
		return copywriting_credit;
	}

	public void setCopywriting_credit(String copywriting_credit) {
		this.copywriting_credit = copywriting_credit;
	}

	public ArrayList<VideoRateBean> getChannel_stream() {
		return channel_stream;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show through
	 * getChannel_stream.
	 */
	public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
		this.channel_stream = channel_stream;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public AdBean getPause_ad() {
		return pause_ad;
	}

	public void setPause_ad(AdBean pause_ad) {
		this.pause_ad = pause_ad;
	}

	public AdBean getStart_ad() {
		return start_ad;
	}

	public void setStart_ad(AdBean start_ad) {
		this.start_ad = start_ad;
	}
}
