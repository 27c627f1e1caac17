/*
 * Shows a help block: a title above one inflated row per question, each row giving the question,
 * the asker's name and, when present, the reply. The constructor inflates the block into itself,
 * keeps the title view, the row container and the inflater, and then fills them through
 * updateData. updateData can be called again with new data to rebuild every row.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.modcardbase.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The help block among the cards ("seekhelp"): its title and the questions asked, each with the
 * asker and, where answered, the answer.
 */
public class CardHelpView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout listLayout;
    /**
     * Kept from the constructor so updateData can inflate rows without needing a Context.
     */
    private final LayoutInflater inflater;

    public CardHelpView(Context context, Map<String, String> module_data, String title,
                        ArrayList<CardHelpListDetailBean> list) {
        super(context);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_cardnew_help, this, true);
        titleView = view.findViewById(R.id.card_help_title);
        listLayout = view.findViewById(R.id.card_help_list);
        updateData(title, list);
    }

    public void updateData(String title, ArrayList<CardHelpListDetailBean> list) {
        titleView.setText(title);
        // Clears the old rows first, so a repeated call replaces the rows instead of adding to
        // them; a null list leaves only the title.
        listLayout.removeAllViews();
        for (int i = 0; list != null && i < list.size(); i++) {
            CardHelpListDetailBean bean = list.get(i);
            // Inflated with attachToRoot false so the row takes listLayout's layout params but is
            // attached only once, by the addView below.
            View row = inflater.inflate(R.layout.home_cardnew_help_item, listLayout, false);
            ((TextView) row.findViewById(R.id.card_help_item_title)).setText(bean.getTitle());
            ((TextView) row.findViewById(R.id.card_help_item_name)).setText(bean.getMember_name());
            TextView reply = row.findViewById(R.id.card_help_item_reply);
            reply.setText(bean.getReply());
            // A null or empty reply hides the reply view with GONE, so an unanswered question
            // takes no space for it.
            reply.setVisibility(bean.getReply() == null || bean.getReply().isEmpty() ? GONE : VISIBLE);
            listLayout.addView(row);
        }
    }
}
