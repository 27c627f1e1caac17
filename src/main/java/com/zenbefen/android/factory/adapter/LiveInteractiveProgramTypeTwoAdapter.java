package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.R;

/**
 * Programme rows of the second channel style: the chosen one on a tinted background.
 */
public class LiveInteractiveProgramTypeTwoAdapter extends LiveInteractiveProgramAdapter {

    public LiveInteractiveProgramTypeTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The background is set in both cases, so a recycled row loses an earlier tint.
        row.setBackgroundResource(position == getSeletedItem() ? R.color.live_program_selected : android.R.color.transparent);
        return row;
    }
}
