/*
 * Holds string keys for card settings; the attrs/ ones share the lookup-key form that
 * ModHarvestModuleData passes to ConfigureUtils.
 */
package com.zenbefen.android.factory.constants;

public class CardApi {

    public final static String CARD = "card";
    public final static String CARD_STOCK = "stock";
    public final static String MORELINK = "attrs/moreLink";//xml_tag_b_more_link
    public final static String CARD_HIDENAVBARVIEW = "attrs/hideNavbarView";//导航隐藏功能开启
}
