/*
 * Loads one channel's programme list for a day offset and marks one row. That row is the saved
 * position when this is not the first open, and otherwise the first programme on air. A tap on a
 * programme that has begun does four things in order. It selects the row, saves the position and
 * day to shared preferences, posts "RefreshFaver" with the adapter under the module's sign, and
 * hands the stream addresses to the listener. The adapter is created in onCreateView, so
 * loadPrograms and play rely on that having run. Subclasses can supply their own adapter through
 * createAdapter.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.LiveInteractiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.live.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * A channel's programmes of the day (api "program"): the one on air, or the one last chosen,
 * marked; a tap on a programme that has begun plays it through the channel screen. The channel
 * screens hear of the list and of each choice as the event "RefreshFaver" with the adapter.
 */
public class LiveInteractiveProgramFragment extends BaseFragment {
    protected final String channel_name;
    protected final String id;
    /**
     * The day offset, sent as zone in the request and saved as live_play_zone when a programme
     * plays.
     */
    protected final int day;
    /**
     * The row to select when isFirst is false. It is ignored if it falls outside the loaded list.
     */
    protected final int nowPosition;
    protected final boolean isFirst;
    protected final boolean isAudio;
    protected LiveInteractiveProgramAdapter adapter;
    /**
     * Optional. Without it, a tap still selects the row and saves it but starts no playback.
     */
    private LiveInteractiveListener listener;

    public LiveInteractiveProgramFragment(Map<String, String> module_data, String channel_name, String id, int day,
                                          int nowPosition, boolean isFirst, boolean isAudio) {
        this.sign = module_data.get("sign");
        this.channel_name = channel_name;
        this.id = id;
        this.day = day;
        this.nowPosition = nowPosition;
        this.isFirst = isFirst;
        this.isAudio = isAudio;
    }

    public void setLiveInteractiveListener(LiveInteractiveListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses override this to supply their own adapter. It is called once per view creation.
     */
    protected LiveInteractiveProgramAdapter createAdapter() {
        return new LiveInteractiveProgramAdapter(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_interactive_program_layout, container, false);
        ListView list = (ListView) view.findViewById(R.id.live_program_list);
        adapter = createAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                play(position);
            }
        });
        loadPrograms();
        return view;
    }

    private void loadPrograms() {
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + id + "&zone=" + day;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails validation leaves the previous rows and selection in
                // place.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    return;
                }
                ArrayList<LiveProgramBean> programs = LiveJsonParse.getProgramList(response);
                adapter.clearData();
                adapter.appendData(programs);
                // The saved row is kept only if it fits the list. For example, nowPosition 7 with
                // 5 programmes falls through to the on-air search.
                int selected = !isFirst && nowPosition >= 0 && nowPosition < programs.size() ? nowPosition : -1;
                // The loop stops at the first programme on air. If none is on air, selected stays
                // -1 and that value is passed to the adapter.
                for (int i = 0; selected < 0 && i < programs.size(); i++) {
                    if (LiveInteractiveProgramAdapter.isOnAir(programs.get(i))) {
                        selected = i;
                    }
                }
                adapter.setSelectedItem(selected);
                // Posted after the selection is set, so anyone listening sees the final marked
                // row.
                EventUtil.getInstance().post(sign, "RefreshFaver", adapter);
            }
        }, null);
    }

    private void play(int position) {
        LiveProgramBean bean = (LiveProgramBean) adapter.getItem(position);
        // A display value of "0" blocks the tap with a toast. Any other value, null included, goes
        // on to play.
        if ("0".equals(bean.getDisplay())) {
            CustomToast.showToast(mContext, getString(R.string.live_program_not_begun), 0);
            return;
        }
        adapter.setSelectedItem(position);
        // Position and day are written together under live_play_position and live_play_zone and
        // describe the same row.
        mSharedPreferenceService.put("live_play_position", position);
        mSharedPreferenceService.put("live_play_zone", day);
        EventUtil.getInstance().post(sign, "RefreshFaver", adapter);
        if (listener != null) {
            listener.setProgramText(channel_name, bean.getTheme());
            // The listener receives both the m3u8 address and the channel stream of the chosen
            // programme.
            listener.loadVideoHandler(bean.getM3u8(), bean.getChannel_stream());
        }
    }
}
