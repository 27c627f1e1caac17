package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ChannelItem;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The modules the user has put among their channels, kept in the local store.
 */
public class ChannelManage {
    private final FinalDb fdb;

    private ChannelManage(FinalDb fdb) {
        this.fdb = fdb;
    }

    public static ChannelManage getManage(FinalDb fdb) {
        // Each call makes a new manager over the given store.
        return new ChannelManage(fdb);
    }

    /** The user's channels in their order. */
    public List<ChannelItem> getUserChannel() {
        // Copied into a new list so that sorting doesn't touch the list findAll returned.
        List<ChannelItem> list = new ArrayList<>(fdb.findAll(ChannelItem.class));
        Collections.sort(list, new Comparator<ChannelItem>() {
            @Override
            public int compare(ChannelItem a, ChannelItem b) {
                // Smaller orderId comes first, and ties keep findAll's order. This is correct only
                // while the difference of two ids fits in an int.
                return a.getOrderId() - b.getOrderId();
            }
        });
        return list;
    }
}
