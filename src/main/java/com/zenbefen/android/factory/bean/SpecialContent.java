/*
 * One class serves both the item rows and the column header rows of a topic's list, so many fields
 * are unused for a given row kind. Rows are told apart only by comparing cssid with
 * "special_header"; nothing else records the kind. All fields are text except list_num and
 * lastItem.
 */
package com.zenbefen.android.factory.bean;

/**
 * A row of a special topic's list: an item of a column (specialContentColumn, "null" for none),
 * or, with cssid "special_header", the header row of a column (column_name, its item count list_num).
 */
public class SpecialContent {
    private String id;
    private String title;
    private String brief;
    private String indexpic;
    private String outlink;
    /**
     * Test for no column with "null".equals(...) and also check for a real null, because an unset
     * field is null rather than "null".
     */
    private String specialContentColumn;
    private String special_column_url;
    private String column_name;
    /**
     * Compare cssid with "special_header".equals(cssid) so that a null cssid counts as an item row
     * instead of throwing.
     */
    private String cssid;
    private String columnId;
    /**
     * column_num is text, while list_num is an int; they are set apart and nothing makes them
     * agree.
     */
    private String column_num;
    /**
     * list_num defaults to 0, so a header whose count was never set reads as an empty column.
     */
    private int list_num;
    /**
     * lastItem defaults to false and must be set by whoever builds the list. Nothing here works it
     * out from the row's position.
     */
    private boolean lastItem;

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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getSpecialContentColumn() {
        return specialContentColumn;
    }

    public void setSpecialContentColumn(String specialContentColumn) {
        this.specialContentColumn = specialContentColumn;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
