/*
 * Shows a channel's programmes as rows of start time, theme and a state label, and keeps one
 * selected row by position. The state comes from two flags of the bean: display and zhi_play both
 * "1" mean on air, display "0" means coming, anything else means replay. setSelectedItem stores
 * the position and redraws, so getView paints that row's time and theme in the highlight colour
 * and marks the row selected.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.LiveProgramBean;

import java.util.ArrayList;

/**
 * Rows of a channel's programmes: start, theme and state (on air, replay, not yet); the chosen
 * one in the highlight colour.
 */
public class LiveInteractiveProgramAdapter extends DataListAdapter {
    protected final Context mContext;
    /**
     * -1 means no row is selected, because no position ever equals it.
     */
    private int selectedItem = -1;

    public LiveInteractiveProgramAdapter(Context context) {
        this.mContext = context;
    }

    public static boolean isOnAir(LiveProgramBean bean) {
        // Both flags must be exactly "1"; a null flag just fails, because the literal is the
        // receiver of equals.
        return "1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play());
    }

    public ArrayList<LiveProgramBean> getListVideo() {
        return items;
    }

    public int getSeletedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_interactive_program_item, parent, false);
        }
        LiveProgramBean bean = (LiveProgramBean) items.get(position);
        TextView time = (TextView) convertView.findViewById(R.id.live_program_time);
        TextView theme = (TextView) convertView.findViewById(R.id.live_program_theme);
        TextView state = (TextView) convertView.findViewById(R.id.live_program_state);
        time.setText(bean.getStart_time());
        theme.setText(bean.getTheme());
        // Example: display "1" with zhi_play "0" is not on air and not "0", so the row reads as
        // replay.
        int stateText = isOnAir(bean) ? R.string.live_program_on_air
                : "0".equals(bean.getDisplay()) ? R.string.live_program_coming : R.string.live_program_replay;
        state.setText(stateText);
        // Selection wins over state: a selected coming programme is still highlighted; other
        // coming rows are light grey and the rest use the regular text colour.
        int color = position == selectedItem ? Color.parseColor("#2f8dd4")
                : "0".equals(bean.getDisplay()) ? Color.LTGRAY : Color.parseColor("#333333");
        time.setTextColor(color);
        theme.setTextColor(color);
        convertView.setSelected(position == selectedItem);
        return convertView;
    }
}
