/*
 * Holds one stock quote: prices, volume and time as text, plus a range string and a rise flag.
 * Nothing here computes range or rise from the prices, so whatever sets them must keep them
 * consistent with nowPrice and yestodayClosePrice.
 */
package com.zenbefen.android.factory.bean;

/**
 * A stock quote of the stocks card; rise and range are worked out from the prices.
 */
public class StackBean {
    private String code;
    private String name;
    /**
     * Every price is text, so comparing two of them, as deciding rise needs, means parsing both
     * first; "9.8" and "10.2", for example, compare the wrong way as strings because '9' sorts
     * after '1'.
     */
    private String nowPrice;
    private String maxPrice;
    private String minPrice;
    /**
     * A time as text; this class fixes no format for it.
     */
    private String time;
    private String todayOpenPrice;
    private String tradeAmount;
    private String tradeNum;
    /**
     * The field, getter and setter all share this spelling.
     */
    private String yestodayClosePrice;
    /**
     * Text, so any sign or percent mark is part of the value as it was set.
     */
    private String range;
    /**
     * A primitive boolean, so it is false until set, and a quote whose rise was never set reads as
     * not rising.
     */
    private boolean rise;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTodayOpenPrice() {
        return todayOpenPrice;
    }

    public void setTodayOpenPrice(String todayOpenPrice) {
        this.todayOpenPrice = todayOpenPrice;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getYestodayClosePrice() {
        return yestodayClosePrice;
    }

    public void setYestodayClosePrice(String yestodayClosePrice) {
        this.yestodayClosePrice = yestodayClosePrice;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public boolean getRise() {
        return rise;
    }

    public void setRise(boolean rise) {
        this.rise = rise;
    }
}
