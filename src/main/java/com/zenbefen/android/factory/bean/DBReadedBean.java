/*
 * Three fields with getters and setters and no logic: an int id that is 0 until set, beside the
 * string type and dataId.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content the user has read, kept by its id.
 */
public class DBReadedBean {
    private int id;
    private String type;
    private String dataId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
