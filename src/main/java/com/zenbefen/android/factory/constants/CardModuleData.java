/*
 * Adds card keys to those inherited from ModuleData; Attrs holds the bare prefix, and each of the
 * other three keys here begins with it.
 */
package com.zenbefen.android.factory.constants;

public class CardModuleData extends ModuleData {
    public static final String Attrs = "attrs";
    public static final String cardListMoreString = "attrs/cardListMoreString";//xml_tag_b_card_listMoreString
    public static final String cardChangeStyle = "attrs/cardChangeStyle";//xml_tag_b_cardChangeStyle
    public static final String cardTitleStyle = "attrs/cardTitleStyle";//xml_tag_b_cardTitleStyle
}
