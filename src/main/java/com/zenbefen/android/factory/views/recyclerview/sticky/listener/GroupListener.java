package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

/**
 * Names the group of a row; rows with the same name share one header, null gives none.
 */
public interface GroupListener {

    /**
     * Asked with each row's position; rows between two different names start a new group.
     */
    String getGroupName(int position);
}
