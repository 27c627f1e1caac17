/*
 * Binds one row of a subscription-source list from a ModHarvestDetailBean: picture, name, latest
 * content, last update time, subscriber count and a subscribe toggle. initConfig and setImageSize
 * must be called before setData and setListener, because they supply the colour, module sign,
 * request parameters, neighbouring rows and image size. Tapping the toggle calls
 * ModHarvestSubscribeUtil, then updates the bean's count and state locally and rebinds the
 * adapter. When needChangeLine is set, the neighbouring beans decide which separator lines are
 * drawn between groups of rows that share a title.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3SubscribeAdapter;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestSubscribeUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class HarvestStyle3ItemView4 extends FrameLayout {

    private Map<String, String> api_data;
    private String sign;
    private int main_color;
    private Context mContext;
    /**
     * Previous and next rows' beans are compared by title to decide where group separators go, and
     * either may be null.
     */
    private ModHarvestDetailBean preBean;
    private ModHarvestDetailBean nextBean;
    protected int imgWidth;
    protected int imgHeight;
    /**
     * Turns the title-group separator logic in setData on or off.
     */
    private boolean needChangeLine;

    public HarvestStyle3ItemView4(Context context) {
        super(context);
        this.mContext = context;
        // The layout is inflated without a parent, so its root's layout_* attributes are ignored,
        // and addView gives it this FrameLayout's default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest_style3_item_4, null);
        addView(view);
    }

    public static HarvestStyle3ItemView4 getInstance(Context mContext) {
        return new HarvestStyle3ItemView4(mContext);
    }

    public void setData(RVBaseViewHolder holder, ModHarvestDetailBean bean, int position) {
        // imgWidth and imgHeight stay 0 until setImageSize is called.
        holder.setImageView(R.id.index_img, bean.getIndexpic(), imgWidth, imgHeight);
        holder.setTextView(R.id.title_tv, bean.getName());
        holder.setTextView(R.id.harvest_item_title, bean.getLastest_content());
        holder.setTextView(R.id.harvest_item_time, getRefreshTime(bean.getLastest_time_text()));
        holder.setTexColor(R.id.harvest_item_time, main_color);
        // An empty count shows a blank label instead of "人订阅" with nothing before it.
        if (!TextUtils.isEmpty(bean.getCurrent_num())) {
            holder.setTextView(R.id.harvest_item_subscribe_num, bean.getCurrent_num() + "人订阅");
        } else {
            holder.setTextView(R.id.harvest_item_subscribe_num, "");
        }
        // An empty is_subscribe hides both the button and the spinner. Otherwise the bean's
        // subscribing flag picks the spinner, so a row rebound during a request still shows
        // progress.
        if (!TextUtils.isEmpty(bean.getIs_subscribe())) {
            if (bean.isSubscribing()) {
                holder.setVisibility(R.id.harvest_item_progressbar, View.VISIBLE);
                holder.setVisibility(R.id.harvest_item_subscribe, View.GONE);
            } else {
                holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                holder.setVisibility(R.id.harvest_item_subscribe, View.VISIBLE);
                // Only "1" means subscribed; any other non-empty value shows the subscribe icon.
                if ("1".equals(bean.getIs_subscribe())) {
                    holder.setImageResource(R.id.harvest_item_subscribe, R.drawable.harvest_style3_subscribed);
                } else {
                    holder.setImageResource(R.id.harvest_item_subscribe, R.drawable.harvest_style3_subscribe);
                }
            }
        } else {
            holder.setVisibility(R.id.harvest_item_subscribe, View.GONE);
            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
        }
        View topLine = holder.retrieveView(R.id.harvest_item_top_line);
        View bottomLine = holder.retrieveView(R.id.harvest_item_line);
        // Example with row titles A, A, B: the second row, A next to B, gets the stroke-coloured
        // bottom line, and the third row, B after A, shows its top line. Position 0 always shows
        // its top line.
        if (needChangeLine){
            if (topLine != null) {
                if (position == 0) {
                    Util.setVisibility(topLine,View.VISIBLE);
                }else{
                    // A null preBean hides the top line, just as an equal title does.
                    if (preBean!=null&&!TextUtils.equals(bean.getTitle(),preBean.getTitle())){
                        Util.setVisibility(topLine,View.VISIBLE);
                    }else{
                        Util.setVisibility(topLine,View.GONE);
                    }
                    if (nextBean!=null&&!TextUtils.equals(bean.getTitle(),nextBean.getTitle())){
                        bottomLine.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_stroke));
                    }else{
                        bottomLine.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_separator));
                    }
                }
            }
        }else{
            // With grouping off, no top line is drawn and every bottom line uses the plain
            // separator colour.
            Util.setVisibility(topLine,View.GONE);
            bottomLine.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_separator));
        }
    }

    /**
     * The neighbour beans are per row, so this has to be called again for each position before
     * setData.
     */
    public void initConfig(String sign, int main_color, Map<String, String> api_data,
                           ModHarvestDetailBean preBean,ModHarvestDetailBean nextBean,boolean needChangeLine) {
        this.sign = sign;
        this.main_color = main_color;
        this.api_data = api_data;
        this.preBean = preBean;
        this.nextBean = nextBean;
        this.needChangeLine = needChangeLine;
    }

    public void setImageSize() {
        // A fixed 40x40 dip square, independent of screen width.
        imgWidth = Util.toDip(40);
        imgHeight = Util.toDip(40);
    }

    /**
     * The subscribe button toggles the subscription; a tap elsewhere on the row opens the source's
     * detail page.
     */
    public void setListener(RVBaseViewHolder holder, ModHarvestDetailBean bean, ModHarvestStyle3SubscribeAdapter mAdapter) {
        ImageView subscribe = holder.retrieveView(R.id.harvest_item_subscribe);
        subscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown and the bean marked as subscribing before the request, so
                // rebinding during the request keeps the spinner.
                holder.setVisibility(R.id.harvest_item_progressbar, View.VISIBLE);
                subscribe.setVisibility(View.GONE);
                bean.setSubscribing(true);

                // The bean's current state picks the request: anything but "1" subscribes, and "1"
                // unsubscribes.
                if (!"1".equals(bean.getIs_subscribe())) {//订阅
                    ModHarvestSubscribeUtil.goSetSubscribe(mContext, api_data, bean.getId(), null, new ModHarvestSubscribeUtil.ISubscribeLustener() {
                        @Override
                        public void next() {
                            try {
                                // Example: "12" becomes "13". A null or non-numeric count makes
                                // parseInt throw, and the count is left as it was.
                                bean.setCurrent_num(String.valueOf(Integer.parseInt(bean.getCurrent_num()) + 1));
                            } catch (Exception e) {
                                bean.setCurrent_num(bean.getCurrent_num());
                            }
                            bean.setIs_subscribe("1");
                            // Rebinding every row lets setData redraw the icon and count from the
                            // updated bean.
                            mAdapter.notifyDataSetChanged();
                            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }

                        @Override
                        public void startSubscribe(boolean hasLogin) {

                        }

                        @Override
                        public void error(String error) {
                            // On failure, only the spinner and button are restored; is_subscribe
                            // and the count keep their old values.
                            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }
                    });
                } else {//取消订阅
                    ModHarvestSubscribeUtil.goRemoveSubscribe(mContext, api_data, bean.getId(), null, new ModHarvestSubscribeUtil.ISubscribeLustener() {
                        @Override
                        public void next() {
                            try {
                                // Example: "13" becomes "12". The count is not clamped, so "0"
                                // would become "-1".
                                bean.setCurrent_num(String.valueOf(Integer.parseInt(bean.getCurrent_num()) - 1));
                            } catch (Exception e) {
                                bean.setCurrent_num(bean.getCurrent_num());
                            }
                            bean.setIs_subscribe("0");
                            mAdapter.notifyDataSetChanged();
                            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }

                        @Override
                        public void startSubscribe(boolean hasLogin) {

                        }

                        @Override
                        public void error(String error) {
                            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }
                    });
                }

            }
        });
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // The detail page gets the source id and the module sign in the Bundle.
                b.putString("id", bean.getId());
                b.putString("sign", sign);
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3List", null, b);
            }
        });
    }

    /**
     * The time arrives in seconds and is multiplied by 1000 to get milliseconds. An empty value or
     * "0" shows "暂无更新", and a non-numeric value makes Long.parseLong throw, since nothing catches
     * it here.
     */
    private String getRefreshTime(String publish_time) {
        if (!TextUtils.isEmpty(publish_time) && !"0".equals(publish_time)) {
            return DataConvertUtil.getRefrshTime(Long.parseLong(publish_time) * 1000L, "MM月dd日");
        } else {
            return "暂无更新";
        }
    }

}
