package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.TabData;

import java.util.ArrayList;

/**
 * Turns the harvest module's data into the shapes of the shared views.
 */
public class HarvestDataConvertUtil {

    /** The column bar's tabs of a source's columns: each column's name, with the column as tag. */
    public static ArrayList<TabData> modGovData2Tab(ArrayList<ModHarvestModuleBean> columns) {
        ArrayList<TabData> tabs = new ArrayList<>();
        // A null list gives an empty list of tabs, not null.
        if (columns != null) {
            for (ModHarvestModuleBean column : columns) {
                // Tabs keep the columns' order, and the tag is the whole column.
                tabs.add(new TabData(column.getName(), column));
            }
        }
        return tabs;
    }
}
