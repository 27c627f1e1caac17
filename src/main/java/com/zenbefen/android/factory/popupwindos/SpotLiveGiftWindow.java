/*
 * Builds a bottom popup for sending gifts during a live. show fills one row per gift and keeps the
 * index of the chosen gift and a count, and the send button passes both to the
 * SpotLiveSendGiftListener set by the caller. Selection and count start over on each show, and the
 * plus button raises the count by one. updateBalance reads the member's balance for the current
 * currency type from SpotApiUtils.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.SpotApiUtils;

import java.util.List;

/**
 * The gift window of a live: the gifts with their prices, the amount, the member's balance and
 * the send button, which hands the chosen gift to the listener.
 */
public class SpotLiveGiftWindow extends PopupWindow {
    private final Activity mActivity;
    private final LinearLayout giftList;
    private final TextView amountView;
    private final TextView balanceView;
    private SpotLiveSendGiftListener listener;
    private List<SpotLiveGiftBean> gifts;
    private int selected;
    private int amount = 1;

    public SpotLiveGiftWindow(Activity activity, boolean showRecharge) {
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // window sets full width and content height, and the final true makes it focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.spot_live_gift_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        View root = getContentView();
        giftList = (LinearLayout) root.findViewById(R.id.spot_gift_list);
        amountView = (TextView) root.findViewById(R.id.spot_gift_amount);
        balanceView = (TextView) root.findViewById(R.id.spot_gift_balance);
        // The recharge entry is shown only when the caller asks for it; this class gives it no
        // click handler.
        root.findViewById(R.id.spot_gift_recharge).setVisibility(showRecharge ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.spot_gift_amount_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count only grows here; only show sets it back to 1.
                amount++;
                amountView.setText("x" + amount);
            }
        });
        root.findViewById(R.id.spot_gift_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent without a listener or before show has supplied a non-empty list;
                // selected is only set by show or by a row tap, so it indexes the current list.
                if (listener != null && gifts != null && !gifts.isEmpty()) {
                    listener.onLiveSendGift(gifts.get(selected), amount);
                }
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setOnSendGiftListener(SpotLiveSendGiftListener listener) {
        this.listener = listener;
    }

    /** Shows the gifts at the bottom of the screen, the first chosen, one of it. */
    public void show(View anchor, List<SpotLiveGiftBean> gifts) {
        this.gifts = gifts;
        // Reset for each showing, so an earlier choice never carries over to a new gift list.
        selected = 0;
        amount = 1;
        amountView.setText("x" + amount);
        giftList.removeAllViews();
        // A null list is treated as empty: no rows are added, and send then does nothing.
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            // Copied to a final local so each row's click handler captures its own position.
            final int index = i;
            TextView item = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.spot_live_gift_item, giftList, false);
            // The row text comes from the spot_gift_item format string, with the gift's title and
            // value as its two arguments.
            item.setText(mActivity.getString(R.string.spot_gift_item, gifts.get(i).getGoods_title(), gifts.get(i).getGoods_value()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    markSelected();
                }
            });
            giftList.addView(item);
        }
        // Marks row 0 once the rows exist; with no rows the loop in markSelected does nothing.
        markSelected();
        updateBalance();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void markSelected() {
        // The child index matches the gift index because rows are added in list order, and the
        // selected state lets the row's state drawables show the choice.
        for (int i = 0; i < giftList.getChildCount(); i++) {
            giftList.getChildAt(i).setSelected(i == selected);
        }
    }

    /** Shows the member's balance as SpotApiUtils knows it. */
    public void updateBalance() {
        // The currency type read for this activity picks which balance is shown; an empty balance
        // is displayed as 0.
        String balance = SpotApiUtils.getCurrenyByType(SpotApiUtils.getCurrenyType(mActivity));
        balanceView.setText(mActivity.getString(R.string.spot_gift_balance, balance.isEmpty() ? "0" : balance));
    }
}
