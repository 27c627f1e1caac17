/*
 * Lists the programs of one audio column, highlights the entry that matches the playback state
 * saved in SharedPreferenceService, and shows each item's duration. getView compares the stored
 * vod_play_name and vod_play_url with this adapter's program and each bean's video. A match gets a
 * pause icon or an animated marker depending on audio_play_state, and its position is recorded for
 * getPosition. Tapping a row does not play anything directly; it posts the bean as a PLAY_ACTION
 * event under the module's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

public class VodStyle7AudioAdapter extends DataListAdapter {
    private Context mContext;

    /**
     * Position of the row found to be playing. It is -1 until such a row is bound, and only a
     * later match overwrites it.
     */
    private int cur_pos = -1;
    private String program;

    private SharedPreferenceService mSharedPreferenceService;
    /**
     * Event key posted together with sign and the tapped bean.
     */
    public static String PLAY_ACTION = "mixmedia_vod_play_audio";
    private String sign,isAddTimeToTitle ;

    private int buttonColor ;
    public VodStyle7AudioAdapter(Context context, Map<String, String> module_data, String program) {
        mContext = context;
        this.program = program;
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        // "1" appends the publish time to each title; any other value shows the title alone.
        isAddTimeToTitle = ConfigureUtils.getMultiValue(module_data, "attrs/isAddTimeToTitle", "0");
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
    }

    /**
     * Formats a millisecond duration with a trailing space. For example, 3,725,000 ms gives 3725
     * s, which is 1 h, 2 min and 5 s, so "01:02′05″ ". 125,000 ms has no hours and gives "02′05″
     * ".
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d′%02d″ ", hours, minutes, seconds) : String.format("%02d′%02d″ ", minutes, seconds);
    }

    public int getPosition() {
        return cur_pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated for each call, so the highlighted styling never carries over to
        // another position.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.vod7_detail_audio_program_item, null);
        holder.program_name = convertView.findViewById(R.id.program_name);
        holder.program_time = convertView.findViewById(R.id.program_time);
        holder.program_play_marker = convertView.findViewById(R.id.program_play_marker);
        // Every row is fixed at 46 converted units high, and the name is capped at the screen
        // width minus 120 units.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.toDip
                (46)));
        holder.program_name.setMaxWidth(Variable.WIDTH - Util.toDip(120));
        final VodBean bean = (VodBean) items.get(position);
        // A row counts as playing only when the stored program name equals this adapter's program
        // and the stored URL equals the bean's video.
        if (TextUtils.equals(mSharedPreferenceService.get("vod_play_name", ""), program) &&
                TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), bean.getVideo())) {
            cur_pos = position;
            // A paused state shows a static pause image; any other stored state shows the animated
            // marker.
            if (TextUtils.equals(mSharedPreferenceService.get("audio_play_state", ""), "pause")) {
                ThemeUtil.setImageResource(mContext,holder.program_play_marker,R.drawable.vod_style7_audio_pause);
            } else {
                ThemeUtil.setGifResource(mContext,holder.program_play_marker, R.raw.vod_style7_audio_isliving);
            }
            holder.program_name.setTextColor(buttonColor);
            holder.program_time.setTextColor(buttonColor);
            // The playing row scrolls a long name as a marquee. Other rows end the name with an
            // ellipsis and use grey text with a plain play icon.
            holder.program_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            holder.program_name.setEllipsize(TextUtils.TruncateAt.END);
            holder.program_name.setFocusableInTouchMode(false);
            holder.program_name.setTextColor(0xff333333);
            holder.program_time.setTextColor(0xff999999);
            ThemeUtil.setImageResource(mContext,holder.program_play_marker,R.drawable.vod_style7_audio_play_icon);
        }

        switch (isAddTimeToTitle){
            case "0":
                holder.program_name.setText(bean.getTitle());
                break;
            case "1":
                holder.program_name.setText(bean.getTitle() + " " + bean.getPublish_time());
                break;
            default:
                holder.program_name.setText(bean.getTitle());
                break;

        }

        // The duration is stored as text, converted with ConvertUtils.toLong, and treated as
        // milliseconds by generateTime.
        holder.program_time.setText(generateTime(ConvertUtils.toLong(bean.getDuration())));
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Playback is left to whatever handles the event; the adapter changes none of its
                // own state on tap.
                EventUtil.getInstance().post(sign, PLAY_ACTION, bean);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView program_name;
        TextView program_time;
        ImageView program_play_marker;
    }
}
