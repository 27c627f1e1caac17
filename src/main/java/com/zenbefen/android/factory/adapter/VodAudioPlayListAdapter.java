/*
 * Lists a column's audio episodes and marks the one whose id matches the "vod_play_id" preference,
 * while the player state is set and not "stop". setPlayStaue passes the player's state in and
 * redraws, so the marker flips between two images on pause. A tap records the episode as the one
 * to play, clearing "audio_play_state" when the episode changes, then opens the player screen with
 * a copy of all loaded episodes, the chosen id and the column id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;

/**
 * A column's episodes: title and length, the one that plays marked (playing or paused). A tap
 * makes the episode the one to play and opens the player with the column's episodes.
 */
public class VodAudioPlayListAdapter extends DataListAdapter {
    private final Context mContext;
    private final String sign;
    private final String columnId;
    private String playState;

    public VodAudioPlayListAdapter(Context context, String sign, String columnId) {
        this.mContext = context;
        this.sign = sign;
        this.columnId = columnId;
    }

    /** The player's state ("play", "playing", "pause", "stop"). */
    public void setPlayStaue(String state) {
        playState = state;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_audio_detail_play_pop_item, null);
        }
        final VodBean bean = (VodBean) items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.vod_audio_detail_play_pop_name);
        ImageView statue = (ImageView) convertView.findViewById(R.id.vod_audio_detail_play_pop_statue);
        name.setText(bean.getTitle());
        final SharedPreferenceService preferences = SharedPreferenceService.getInstance(mContext);
        // Example: stored id "12", bean id "12" and state "pause" mark the row; the same ids with
        // state "stop", or with no state yet, leave it unmarked.
        boolean current = TextUtils.equals(bean.getId(), preferences.get("vod_play_id", ""))
                && !TextUtils.isEmpty(playState) && !"stop".equals(playState);
        name.setSelected(current);
        Util.setVisibility(statue, current ? View.VISIBLE : View.INVISIBLE);
        // The image is picked from the state for every row, but only the marked row shows it:
        // "pause" gives the play image, any other state the pause image.
        statue.setImageResource("pause".equals(playState) ? R.drawable.vod_detail_play_play : R.drawable.vod_detail_play_pause);
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The stored state is cleared only when a different episode is picked, so tapping
                // the episode already set keeps its stored state.
                if (!TextUtils.equals(bean.getId(), preferences.get("vod_play_id", ""))) {
                    preferences.put("audio_play_state", "");
                }
                preferences.put("vod_play_id", bean.getId());
                Bundle bundle = new Bundle();
                // A new ArrayList snapshots the items at tap time, so later appends do not change
                // the list the player received.
                bundle.putSerializable("items", new ArrayList<>(items));
                bundle.putString("vod_id", bean.getId());
                bundle.putString("fid", columnId);
                Go2Util.goTo(mContext, Go2Util.join(sign, "VodAudioDetailsPlay", null), "", "", bundle);
            }
        });
        return convertView;
    }
}
