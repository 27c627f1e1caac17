/*
 * Holds seven text values, each with a getter and a setter and no other logic, so every value
 * stays null until it is set and nothing is checked or parsed here.
 */
package com.zenbefen.android.factory.bean;

/**
 * The pay check of a paid live: ispay "0" while unpaid, the preview stream or picture, and the pay pill's text, colour and dialog.
 */
public class SpotCheckPayBean {
    /**
     * Kept as text, not a boolean, so any test of the paid state is a string comparison made by
     * the caller, and a null here matches no set value.
     */
    private String ispay;
    private String stream;
    private String image;
    /**
     * The spelling buttntext runs through the field, getter and setter alike, so renaming one
     * without the others splits them.
     */
    private String buttntext;
    /**
     * A colour held as text; turning it into a colour value is left to the caller.
     */
    private String bgcolor;
    private String message_title;
    private String message;

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getButtntext() {
        return buttntext;
    }

    public void setButtntext(String buttntext) {
        this.buttntext = buttntext;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
