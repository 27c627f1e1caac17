/*
 * Holds the member's profile as text values plus a list of BindPlatBean, with plain getters and
 * setters. Being Serializable, the whole object, list included, can be written by Java
 * serialization, which works only if every BindPlatBean in the list is serializable too; this
 * class does not check that. No serialVersionUID is declared, so the runtime computes one from the
 * class shape, and adding or removing a field makes copies written earlier fail to read back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in member, as the member request answers it; stored by its access token.
 */
public class UserBean implements Serializable {
    private String member_id;
    private String member_name;
    private String nick_name;
    private String mobile;
    private String avatar;
    /**
     * The access token is a plain string field with no special handling here, and it is serialized
     * along with the rest of the object.
     */
    private String access_token;
    private String type;
    private String sex;
    private String brief;
    private String birthday;
    /**
     * name is separate from member_name and nick_name; nothing here keeps them in step or picks
     * one to show.
     */
    private String name;
    private String identification;
    private String address;
    /**
     * is_exist_password and is_bind_mobile are flags held as text, so callers compare strings and
     * must allow for null.
     */
    private String is_exist_password;
    private String is_bind_mobile;
    private String copywriting_credit;
    private List<BindPlatBean> bindPlats;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }

    public void setIs_exist_password(String is_exist_password) {
        this.is_exist_password = is_exist_password;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public List<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to that list show
     * through here.
     */
    public void setBindPlats(List<BindPlatBean> bindPlats) {
        this.bindPlats = bindPlats;
    }
}
