/*
 * Binds live-event SpotBean items into list rows. Each row shows a title, cover image, participant
 * count, status icon and a time line, and a click opens a detail screen. getView reuses row views
 * through ViewHolder tags and picks the time line from the item's time_status: an upcoming item
 * counts down with a CountDownTimer, while live and recorded items show a relative time from
 * getStandardDate. Running timers are kept in the timers map, keyed by the hash code of the
 * countdown TextView, so a rebind of the same row can cancel the earlier one and cancelAllTimer
 * can stop them all. The bean's enable flag is set during binding and by the timer's finish, and
 * it decides whether a style "2" item may be opened.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class SpotStyle6Adapter extends DataListAdapter {

    private Context mContext;
    /**
     * Cover size in pixels, computed once in the constructor and used for every row's image and
     * for image loading.
     */
    private int width = 0;
    private int height = 0;
    ViewHolder holder = null;
    private String sign;
    /**
     * Seconds until the start of the item bound last; shared across bindings and read only right
     * after it is computed.
     */
    private double time;
    /**
     * Countdown timers by the hash code of the countdown TextView they write to, so each row has
     * at most one entry.
     */
    private SparseArray<CountDownTimer> timers;
    private Map<String,String> module_data;
    /**
     * Detail screen name opened for items whose style is not "2".
     */
    private final String spotDetails;

    public SpotStyle6Adapter(Context context, String sign){
        this.mContext = context;
        this.sign = sign;
        timers = new SparseArray<>();
        module_data = ConfigureUtils.getModuleData(sign);
        width = Variable.WIDTH;
        // Height follows the configured ratio, 0.45 if unset, so a width of 1080 gives a height of
        // 486.
        height = (int) (width * ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data,"attrs/spotListPicScale","0.45")));
        spotDetails = ConfigureUtils.getMultiValue(module_data,"attrs/useSpotDetails","ModSpotStyle6LiveDetail2");
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.spot6_list_item4_spot,null);
            holder.live_lite_item4_spot_title = (TextView) view.findViewById(R.id.live_lite_item4_spot_title);
            holder.live_lite_item4_spot_img = (ImageView) view.findViewById(R.id.live_lite_item4_spot_img);
            holder.live_lite_item4_spot_statu = (ImageView) view.findViewById(R.id.live_lite_item4_spot_statu);
            holder.live_lite_item4_spot_person = (TextView) view.findViewById(R.id.live_lite_item4_spot_person);
            holder.spot6_counterdonw_timer_layout = (LinearLayout)view.findViewById(R.id.spot6_counterdonw_timer_layout);
            holder.spot6_counterdonw_timer = (TextView)view.findViewById(R.id.spot6_counterdonw_timer);

            // Each newly inflated row's image gets the same fixed size; recycled rows keep the
            // size set here.
            if(holder.live_lite_item4_spot_img.getLayoutParams() !=null){
                holder.live_lite_item4_spot_img.getLayoutParams().width = width;
                holder.live_lite_item4_spot_img.getLayoutParams().height = height;
            }
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final SpotBean bean = (SpotBean) items.get(position);

        Util.setText(holder.live_lite_item4_spot_title, bean.getTitle());
        String pv = bean.getClickCount();
        int count = ConvertUtils.toInt(pv);
        String clickCount = "";
        // Counts above 10000 show in units of 万, so 12345 becomes 1.2345 before ConvertUtils.round
        // with one place. Exactly 10000 still shows as "10000", and a negative count shows "0".
        if (count > 10000) {
            clickCount = ConvertUtils.round((float) (1.0 * count / 10000), 1) + "万";
        } else if (count >= 0) {
            clickCount = "" + count;
        } else {
            clickCount = "0";
        }

        final TextView countTimer = holder.spot6_counterdonw_timer;
        final ImageView live_lite_item4_spot_statu = holder.live_lite_item4_spot_statu;
        final LinearLayout spot6_counterdonw_timer_layout = holder.spot6_counterdonw_timer_layout;

        // The layout's tag records this item's time_status on every bind. A timer started for an
        // earlier item on this row reads it and writes nothing unless the row again shows an
        // upcoming item.
        spot6_counterdonw_timer_layout.setTag(bean.getTime_status());
        Util.setText(holder.live_lite_item4_spot_person, clickCount + "人参与");
        if (bean.getTime_status() == 0) {
            // start_time is in seconds, so the seconds left are the start minus the current
            // second: a start 90 seconds away gives 90 and an initial text of 00:01:30.
            time =  Long.parseLong(bean.getStart_time()) - System.currentTimeMillis() / 1000;
            countTimer.setText(""+getTimeByLong((long) (time * 1000)));
            live_lite_item4_spot_statu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot6_statue_notice));
            if (time > 0) {
                // Until the countdown ends, a style "2" item cannot be opened.
                bean.setEnable(false);
                // Cancelling the timer still held for this TextView keeps one countdown per row.
                // The other branches do not cancel an earlier timer and rely on the tag checks in
                // its callbacks instead.
                CountDownTimer countDownTimer = timers.get(countTimer.hashCode());
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The start time as tag lets the callbacks tell whether the row still shows the
                // bean they were made for.
                countTimer.setTag(bean.getStart_time());
                // Ticks once a second over the whole remaining time.
                countDownTimer = new CountDownTimer((long) (time * 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int status = (int) spot6_counterdonw_timer_layout.getTag();
                        if (status == 0) {
                            String start_time = (String)countTimer.getTag();
                            // Writes only while the row shows this same start time, so a recycled
                            // row keeps its own item's countdown.
                            if (TextUtils.equals(bean.getStart_time(),start_time)) {
                                countTimer.setText("" + getTimeByLong(millisUntilFinished));
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At the end of the countdown the item can be clicked, the text switches
                        // to relative time while the row still shows this item, and the map entry
                        // for this row is dropped.
                        bean.setEnable(true);
                        int status = (int) spot6_counterdonw_timer_layout.getTag();
                        if (status == 0 && TextUtils.equals(bean.getStart_time(), (String) countTimer.getTag())) {
                            countTimer.setText(getStandardDate(bean.getStart_time(), bean.getStart_time_show()));
                            live_lite_item4_spot_statu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot6_statue_living));
                        }
                        timers.remove(countTimer.hashCode());
                    }
                }.start();
                // Stored after start under the key that the next bind of this row looks up.
                timers.put(countTimer.hashCode(), countDownTimer);
            }else{
                // A start time already reached shows the relative time and the live icon at once.
                bean.setEnable(true);
                countTimer.setTag(bean.getStart_time());
                countTimer.setText(getStandardDate(bean.getStart_time(), bean.getStart_time_show()));
                live_lite_item4_spot_statu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot6_statue_living));
            }
        }else if(bean.getTime_status()==1){
            // Live (1) and recorded (2) items differ only in the icon, and both can be opened at
            // once.
            bean.setEnable(true);
            holder.spot6_counterdonw_timer.setText(getStandardDate(bean.getStart_time(), bean.getStart_time_show()));
            live_lite_item4_spot_statu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot6_statue_living));
        }else if(bean.getTime_status()==2){
            bean.setEnable(true);
            holder.spot6_counterdonw_timer.setText(getStandardDate(bean.getStart_time(), bean.getStart_time_show()));
            live_lite_item4_spot_statu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.spot6_statue_record));
        }

        SpotUtil.loadImage(mContext, bean.getIndexPic(), holder.live_lite_item4_spot_img, width, height, 0);
        // The listener is replaced on each bind and captures the bean of this position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());

                // Only style "2" items are gated by the enable flag; they go to the live-play
                // screen with status and sign. Other styles open the configured detail screen with
                // just the id.
                if (TextUtils.equals(bean.getStyle(), "2")) {
                    if (!bean.isEnable()){
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                    } else {
                        bundle.putInt("time_status", bean.getTime_status());
                        bundle.putString("sign", sign);
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotLivePlay", null, bundle);
                    }
                } else
                    Go2Util.startDetailActivity(mContext, sign, spotDetails, null, bundle);
            }
        });
        return view;
    }

    /**
     * Cancels each stored timer, which stops further ticks and finish callbacks; the entries stay
     * in the map.
     */
    public void cancelAllTimer(){
        for (int i = 0; i < timers.size(); i++) {
            CountDownTimer timer = timers.get(timers.keyAt(i));
            timer.cancel();
        }
    }

    /**
     * Turns a start time in seconds into text relative to now. Elapsed milliseconds are divided
     * down and rounded up per unit, and the first unit whose value minus one is positive wins. For
     * example, 90,000 ms gives minute 2 and "1分钟前", 30,000 ms gives "30秒前", and 2 days 1 hour
     * gives day 3 and "2天前". Past a week it returns startTime as given. Under two seconds, or a
     * future time, gives "刚刚"; an empty or unparseable timeStr gives "".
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
                // hour reaches 24 here while day is still 1, as at 23.5 hours elapsed, and that
                // shows as one day.
                if (hour >= 24) {
                    sb.append("1天前");
                } else
                    sb.append((hour - 1) + "小时前");
            } else if ((minute - 1) > 0) {
                // minute is 60 only between 59 and 60 minutes elapsed, where hour is still 1, and
                // that shows as one hour.
                if (minute == 60) {
                    sb.append("1小时前");
                } else {
                    sb.append((minute - 1) + "分钟前");
                }
            } else if ((mill - 1) > 0) {
                // mill is exactly 60 only from 60 to just under 61 seconds, while minute is still
                // 1.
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

    /**
     * Formats a remaining time in milliseconds as "N天后" when it is a day or more, else as
     * zero-padded HH:MM:SS. For example, 3,725,000 ms gives "01:02:05" and 90,000,000 ms gives
     * "1天后".
     */
    public static String getTimeByLong(long finishTime) {
        int t = (int) (finishTime / 1000);
        int s = 0;
        int m = 0;
        int h = 0;
        int d = 0;
        StringBuilder sb = new StringBuilder();
        d = t / 60 / 60 / 24;
        if (d > 0) {
            sb.append(d + "天后");
        } else {
            int last = t;
            // Hours, then minutes, are taken off in turn so that what is left is seconds under 60.
            if (3600 <= last) {
                h = last / 3600;
                last = last - h * 3600;
            }
            if (60 <= last) {
                m = last / 60;
                last = last - m * 60;
            }
            if (0 <= last) {
                s = last;
            }
            if (h < 10) {
                sb.append("0").append(h).append(":");
            } else {
                sb.append(h).append(":");
            }
            if (m < 10) {
                sb.append("0").append(m).append(":");
            } else {
                sb.append(m).append(":");
            }
            if (s < 10) {
                sb.append("0").append(s);
            } else {
                sb.append(s);
            }
        }

        return sb.toString();
    }

    /**
     * Row views found once per inflated row and kept in the row's tag.
     */
    class ViewHolder {
       ImageView live_lite_item4_spot_img;
       ImageView live_lite_item4_spot_statu;
       TextView live_lite_item4_spot_person;
       TextView live_lite_item4_spot_title;
       LinearLayout spot6_counterdonw_timer_layout;
       TextView spot6_counterdonw_timer;
    }
}
