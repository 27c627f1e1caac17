/*
 * Holds a column's ten text values and can pass between Android components as a Parcelable:
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. equals and hashCode look only at id, so two columns
 * with the same id are equal whatever their other values.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A column (tab) of a news list, from the server's column list and kept in the local column table:
 * subscribe "1" means subscribed, is_dy "0" hidden, new_tag "1" added by the user.
 */
public class TagBean implements Parcelable {
    private String id;
    private String name;
    private String fid;
    private String keyword;
    private String isKeyWord;
    /**
     * subscribe, is_dy and new_tag are flags held as text; testing them is a string comparison,
     * and a null matches no set value.
     */
    private String subscribe;
    private String is_dy;
    private String new_tag;
    private String sign;
    /**
     * Also a flag held as text; it is written to the Parcel last and read back last.
     */
    private String haveSecondColumn;

    public TagBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one method but not the other shifts every later value into the wrong
     * field.
     */
    protected TagBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        fid = in.readString();
        keyword = in.readString();
        isKeyWord = in.readString();
        subscribe = in.readString();
        is_dy = in.readString();
        new_tag = in.readString();
        sign = in.readString();
        haveSecondColumn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(fid);
        dest.writeString(keyword);
        dest.writeString(isKeyWord);
        dest.writeString(subscribe);
        dest.writeString(is_dy);
        dest.writeString(new_tag);
        dest.writeString(sign);
        dest.writeString(haveSecondColumn);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it rebuilds a TagBean from a Parcel;
     * newArray only makes an empty array of the given size.
     */
    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel in) {
            return new TagBean(in);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };

    /** A column is its id: the column lists compare and remove columns by it. */
    @Override
    public boolean equals(Object o) {
        // A null id equals only another null id. For example, two columns that both have id "3"
        // but different names are equal, and because instanceof is used, a subclass instance can
        // equal a TagBean.
        return o instanceof TagBean && (id == null ? ((TagBean) o).id == null : id.equals(((TagBean) o).id));
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal columns always give the same hash;
        // a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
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

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIsKeyWord() {
        return isKeyWord;
    }

    public void setIsKeyWord(String isKeyWord) {
        this.isKeyWord = isKeyWord;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getNew_tag() {
        return new_tag;
    }

    public void setNew_tag(String new_tag) {
        this.new_tag = new_tag;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }
}
