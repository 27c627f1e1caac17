/*
 * Holds five text values of a column header, serializable as a whole, with plain getters and
 * setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A vod column's header: name, brief, picture and grade (0 to 5).
 */
public class VodDetailInfoBean implements Serializable {
    private String id;
    private String name;
    private String brief;
    private String indexpic;
    /**
     * Text, not a number, so no range is enforced here; a caller showing it as a rating must parse
     * it and decide what to do with null, a fraction or an out-of-range value.
     */
    private String grade;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
