/*
 * Binds SpotBean search results into RecyclerView rows of a cover, a title with the search text
 * marked in red, and a relative start time, and opens a detail screen on click. onBindViewHolder
 * sizes the cover, builds the title and cancels any countdown still kept for the row's timer
 * TextView. For an item not yet started, it then starts a new CountDownTimer keyed by that
 * TextView's hash code. The bean's enable flag decides whether a click opens a screen or shows a
 * toast. It is cleared while such a countdown runs and set when the countdown ends or for live and
 * recorded items.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

/**
 * @ Description :热点搜索列表adapter
 */
public class SpotStyle6SearchListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder>{
    /**
     * Cover size: 0.38 of Variable.WIDTH, with height 0.57 of that, so 1080 gives 410 by 233.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Text to mark in titles. Set it through setSearchText before rows with non-empty titles bind,
     * since those titles are searched for it.
     */
    private String searchText;
    private String sign;
    /**
     * Seconds until the start of the item bound last, recomputed before each use.
     */
    private double time;
    private Map<String,String> module_data;
    /**
     * Countdowns by the hash code of the timer TextView they write to.
     */
    private SparseArray<CountDownTimer> timers;
    /**
     * Screen opened for items whose style is not "2", read from attrs/spotLiveDetailStyle with a
     * default name.
     */
    private final String className;

    public SpotStyle6SearchListAdapter(Context mContext,String sign) {
        super(mContext);
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        width = (int) (Variable.WIDTH * 0.38);
        height = (int) (width * 0.57);
        timers = new SparseArray<>();
        className = ConfigureUtils.getMultiValue(module_data,"attrs/spotLiveDetailStyle","ModSpotStyle6LiveDetail2");
    }

    public void setSearchText(String searchText){
        this.searchText = searchText;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot6_search_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final RoundedImageView spot_img = (RoundedImageView)holder.retrieveView(R.id.spot6_search_spot_img);
        final ImageView view = (ImageView)holder.retrieveView(R.id.spot6_search_spot_icon);
        TextView spot6_search_title = (TextView)holder.retrieveView(R.id.spot6_search_title);
        final TextView spot6_search_timer = (TextView)holder.retrieveView(R.id.spot6_search_timer);

        // Applied on every bind, so each row's cover has the same fixed size.
        if(spot_img.getLayoutParams() !=null){
            spot_img.getLayoutParams().width = width;
            spot_img.getLayoutParams().height = height;
        }

        final SpotBean spotBean = (SpotBean) items.get(position);
        String title = spotBean.getTitle();
        // Only the first match is wrapped in a red font tag and parsed as HTML, so title "abcd"
        // with "bc" becomes "a<font color=#cd312f>bc</font>d". Other titles show as plain text.
        if(!Util.isEmpty(title) && title.contains(searchText)){
            int index = title.indexOf(searchText);
            int len = searchText.length();
            Spanned temp = Html.fromHtml(title.substring(0, index) + "<font color=#cd312f>" + title.substring(index, index + len) + "</font>" + title.substring(index + len, title.length()));
            spot6_search_title.setText(temp);
        }else{
            spot6_search_title.setText(title);
        }
        SpotUtil.loadImage(mContext,spotBean.getIndexPic(),spot_img,width,height,0);

        // The relative start time shows first; a countdown started below replaces it from its
        // first tick.
        spot6_search_timer.setText(getStandardDate(spotBean.getStart_time(),spotBean.getStart_time_show()));
        // A countdown left running for the recycled row stops, whatever this item is.
        if (timers.get(spot6_search_timer.hashCode()) != null) {
            timers.get(spot6_search_timer.hashCode()).cancel();
        }

        if (spotBean.getTime_status() == 0) {
            // Seconds until start, with start_time in seconds; only a positive value starts a
            // countdown.
            time =  Long.parseLong(spotBean.getStart_time()) - System.currentTimeMillis() / 1000;
            if(time >0){
                spotBean.setEnable(false);
                CountDownTimer countDownTimer = timers.get(spot6_search_timer.hashCode());
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer((long) (time * 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Unlike the list adapter, the tick writes without checking which item the
                        // row now shows; the cancel above is what stops an older countdown when
                        // the row is rebound.
                        spot6_search_timer.setText("" + DataConvertUtil.getTimeByLong(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // Finishing only enables the item; the row keeps its last countdown text.
                        spotBean.setEnable(true);
                    }
                }.start();
                // Kept under the key that the next bind of this row cancels.
                timers.put(spot6_search_timer.hashCode(),countDownTimer);
            }
        } else if(spotBean.getTime_status()==1){
            // Live and recorded items can be opened at once.
            spotBean.setEnable(true);
        } else if(spotBean.getTime_status()==2){
            spotBean.setEnable(true);
        }

        // Every style needs the enable flag here. Style "2" goes to the live-play screen with
        // status and sign; others go to className with the id only.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!spotBean.isEnable()){
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("id",spotBean.getId());
                    if (TextUtils.equals(spotBean.getStyle(), "2")) {
                        bundle.putInt("time_status", spotBean.getTime_status());
                        bundle.putString("sign", sign);
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotLivePlay", null, bundle);
                    } else
                        Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                }
            }
        });
    }

    /**
     * Same relative-time rule as SpotStyle6Adapter.getStandardDate: the first unit whose value
     * minus one is positive wins. So 90,000 ms gives "1分钟前", more than a week gives startTime, and
     * an empty or unparseable timeStr gives "".
     */
    public static String getStandardDate(String timeStr,String startTime) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            long t = Long.parseLong(timeStr);
            long time = System.currentTimeMillis() - (t * 1000L);
            long mill = (long) Math.ceil(time / 1000L);// 秒前
            long minute = (long) Math.ceil(time / 60L / 1000.0f);// 分钟前
            long hour = (long) Math.ceil(time / 60L / 60L / 1000.0f);// 小时
            long day = (long) Math.ceil(time / 24L / 60L / 60L / 1000.0f);// 天前
            long week = (long) Math.ceil(time / 7L / 24L / 60L / 60L / 1000.0f); //周前
            if ((week - 1) > 0) {
                sb.append(startTime);
            }else if ((day - 1) > 0) {
                sb.append((day - 1) + "天前");
            } else if ((hour - 1) > 0) {
                if (hour >= 24) {
                    sb.append("1天前");
                } else
                    sb.append((hour - 1) + "小时前");
            } else if ((minute - 1) > 0) {
                if (minute == 60) {
                    sb.append("1小时前");
                } else {
                    sb.append((minute - 1) + "分钟前");
                }
            } else if ((mill - 1) > 0) {
                if (mill == 60) {
                    sb.append("1分钟前");
                } else {
                    sb.append((mill) + "秒前");
                }
            } else {
                sb.append("刚刚");
            }
        } catch (Exception e) {
            sb.append("");
        }
        return sb.toString();
    }

}
