/*
 * Serializable holder of six string fields with getters and setters and no logic, so each value is
 * null until set and nothing checks its form.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What the statistics service is told about a content item (sent with views, plays and shares).
 */
public class CloudStatisticsShareBean implements Serializable {
    private String id;
    private String title;
    private String module_id;
    /**
     * column_id and module_id are kept separately; either may be null if only the other is set.
     */
    private String column_id;
    private String statiticsPreAction;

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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getStatiticsPreAction() {
        return statiticsPreAction;
    }

    public void setStatiticsPreAction(String statiticsPreAction) {
        this.statiticsPreAction = statiticsPreAction;
    }
    /**
     * Declared after the other accessors, but an ordinary instance field like the rest, so it is
     * serialized with them.
     */
    private String content_type;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
