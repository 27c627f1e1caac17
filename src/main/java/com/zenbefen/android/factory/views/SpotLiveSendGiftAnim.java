/*
 * Queues each gift and fills free lines from the front of the queue; a line's visibility is its
 * busy flag. Three seconds after a line is shown, its main-looper handler hides it and checks the
 * queue again. So with three gifts at once, the third appears when the first line it reaches is
 * free.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.modspotstyle6.R;

import java.util.LinkedList;

/**
 * Shows the gifts sent to a live in the two gift lines of the gift layer, each for a few seconds;
 * gifts that find both lines busy wait their turn.
 */
public class SpotLiveSendGiftAnim {
    private static final long SHOW_TIME = 3000;
    private final Context mContext;
    private final TextView[] lines;
    private final LinkedList<SpotGiftContentBean> waiting = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SpotLiveSendGiftAnim(Context context, View container, boolean landscape) {
        mContext = context;
        lines = new TextView[]{(TextView) container.findViewById(R.id.view_gift_anim_a),
                (TextView) container.findViewById(R.id.view_gift_anim_b)};
        // Both lines start hidden, which marks them free for showNext.
        for (TextView line : lines) {
            line.setVisibility(View.INVISIBLE);
        }
    }

    public void addGift(SpotGiftContentBean gift) {
        waiting.add(gift);
        showNext();
    }

    private void showNext() {
        for (final TextView line : lines) {
            // Stops as soon as the queue is empty. A visible line is skipped, and a free one takes
            // the oldest gift, formatted by spot_gift_line with sender, gift title and count.
            if (waiting.isEmpty()) {
                return;
            }
            if (line.getVisibility() == View.VISIBLE) {
                continue;
            }
            SpotGiftContentBean gift = waiting.removeFirst();
            line.setText(mContext.getString(R.string.spot_gift_line, gift.getSend_user_name(), gift.getGoods_title(),
                    gift.getGoods_num()));
            line.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    line.setVisibility(View.INVISIBLE);
                    showNext();
                }
            }, SHOW_TIME);
        }
    }
}
