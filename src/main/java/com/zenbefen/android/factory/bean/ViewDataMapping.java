package com.zenbefen.android.factory.bean;

/**
 * How a list's views take their values from the data (kept by lists that map data to views).
 */
public class ViewDataMapping {
}
