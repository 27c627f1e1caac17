/*
 * Static helpers fill card views from several sources. Weather comes through WeatherProcessor
 * handler callbacks and is cached in static fields, so only the first successful load hits the
 * network. Stock quotes come through DataRequestUtil. Module items are split into pages of a
 * ViewPager, each page a grid, with a row of dot indicators that follows the selected page. Ads
 * are loaded by calling an ad utility by reflection and passing it a dynamic proxy that forwards
 * its callbacks to AdCardCDSPResponseListener. The weather caches and the indicator drawables are
 * static, so every card that uses this class shares them.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardGrid_8Adapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.StackBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardSpecialUtil {
    /**
     * Re-read from configuration on every initWeather call; it picks which cache and which view
     * setter are used.
     */
    private static boolean isCloudServicesWeather;
    /**
     * Cached first entry of the ordinary weather list; nothing in this class clears it, so once
     * set it is shown on every later call without a new request.
     */
    private static WeatherBean bean;
    /**
     * Cached cloud weather result, reused the same way as bean and read directly by
     * setCloudeWeatherView.
     */
    private static WeatherCloudBean cloudbean;

    /**
     * 天气刷新加载
     */
    @SuppressLint("HandlerLeak")
    public static void initWeather(final Context mContext, final TextView city, final TextView temperature, final TextView brief, final ImageView weathericon, final BaseAdapter adapter) {
        // The flag is evaluated each time, so a configuration change only switches the source on
        // the next call; the other source's cache is left as it was.
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isCloudServicesWeather", ""));
        if (isCloudServicesWeather) {
            // A cached result fills the views at once and skips the request.
            if (cloudbean != null) {
                setCloudeWeatherView(mContext, city, temperature, brief, weathericon, adapter);
            } else {
                // The no-argument Handler binds to the calling thread's Looper, so this must be
                // called on a thread that has one, normally the main thread, where the callback
                // also runs.
                new WeatherProcessor().getCloudWeather(mContext, new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // Message codes 1 and 3 are handled the same way; any other code
                            // leaves the views untouched. A bad payload, such as a wrong type, is
                            // caught and ignored, and cloudbean may then stay null, so the next
                            // call requests again.
                            case 1:
                                try {
                                    cloudbean = (WeatherCloudBean) msg.obj;
                                    if (cloudbean != null) {
                                        setCloudeWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case 3:
                                try {
                                    cloudbean = (WeatherCloudBean) msg.obj;
                                    if (cloudbean != null) {
                                        setCloudeWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                                    }
                                } catch (Exception e) {
                                }
                                break;
                        }
                    }
                });
            }
        } else {
            if (bean != null) {
                setWeatherView(mContext, city, temperature, brief, weathericon, adapter);
            } else {
                // Same flow as the cloud branch, but the payload is a list and only its first
                // element is kept.
                new WeatherProcessor().getWeather(mContext, new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        switch (msg.what) {
                            case 1:
                                try {
                                    List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
                                    // An empty or null list leaves bean null, so a later call will
                                    // request again.
                                    if (data_list != null && data_list.size() > 0) {
                                        bean = data_list.get(0);
                                        if (bean != null) {
                                            setWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case 3:
                                try {
                                    List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
                                    if (data_list != null && data_list.size() > 0) {
                                        bean = data_list.get(0);
                                        if (bean != null) {
                                            setWeatherView(mContext, city, temperature, brief, weathericon, adapter);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                break;
                        }
                    }
                });
            }
        }

    }

    /**
     * Reads the static bean, so it must already be set; the image URL list is expected to be
     * non-null because its size is read directly.
     */
    private static void setWeatherView(Context mContext, TextView city, TextView temperature, TextView brief, ImageView weathericon, BaseAdapter adapter) {
        city.setText(bean.getCity_name());
        temperature.setText(bean.getTemp_range());
        brief.setText(bean.getWeather_brief());
        // The icon is loaded only when the image list has an entry.
        if (bean.getImage_url_list().size() > 0) {
            // The bundled weather drawable is the placeholder, and the image is requested at 50 dp
            // square.
            ImageLoaderUtil.loadingImg(mContext, bean.getImage_url_list().get(0), weathericon, R.drawable.card_weather_weather_img, Util.toDip(50), Util.toDip(50));
        }
        // Notifies the adapter that hosts the card so the updated card is laid out again.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the static cloudbean, so a caller outside initWeather must make sure a cloud result
     * has already been loaded.
     */
    public static void setCloudeWeatherView(Context mContext, TextView city, TextView temperature, TextView brief, ImageView weathericon, BaseAdapter adapter) {
        city.setText(cloudbean.getCity_name());
        if (cloudbean.getNowICon() != null) {
            ImageLoaderUtil.loadingImg(mContext, cloudbean.getNowICon().getUrl(), weathericon, R.drawable.card_weather_weather_img, Util.toDip(50), Util.toDip(50));
        }
        // Temperature and brief come from the first daily entry; for example, a minimum of 3 and a
        // maximum of 12 give "3°C~12°C".
        if (cloudbean.getDailyBean() != null && cloudbean.getDailyBean().size() > 0) {
            WeatherCloudDayBean cbean = cloudbean.getDailyBean().get(0);
            if (cbean != null) {
                temperature.setText(cbean.getTmpMin() + "°C~" + cbean.getTmpMax() + "°C");
                brief.setText(cbean.getTxt_d());
            }
        } else {
            // Without daily data only the current temperature is shown, or an empty string, and
            // brief keeps its earlier text.
            temperature.setText(!Util.isEmpty(cloudbean.getNow_tmp()) ? cloudbean.getNow_tmp() : "");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 股票数据刷新加载
     */
    public static void getStackData(Context mContext, Map<String, String> module_data, final CardItemViewHolder holder) {
        // The stock URL is looked up under "stock" in the map parsed from the module's "api"
        // value; with null module_data the lookup gets a null map and falls back to "".
        String url = ConfigureUtils.getMultiValue(module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null, "stock", "");
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<StackBean> stackList = CardJosnUtil.parseStack(response);
                // Exactly three parsed entries are required; any other count, or a failed parse,
                // leaves all three rows as they were.
                if (stackList != null && stackList.size() == 3) {
                    setStockView(holder.card_stock1_name, holder.card_stock1_num, holder.card_stock1_range, stackList.get(0));
                    setStockView(holder.card_stock2_name, holder.card_stock2_num, holder.card_stock2_range, stackList.get(1));
                    setStockView(holder.card_stock3_name, holder.card_stock3_num, holder.card_stock3_range, stackList.get(2));
                }
            }
        }, null);

    }

    private static void setStockView(TextView name, TextView price, TextView range, StackBean bean) {
        name.setText(bean.getName());
        price.setText(bean.getNowPrice());
        range.setText(bean.getRange());
        // Red marks a rise, and green covers every other case, including no change, because
        // getRise is a plain boolean.
        if (bean.getRise()) {
            price.setTextColor(Color.parseColor("#fe3232"));
            range.setTextColor(Color.parseColor("#fe3232"));
        } else {
            price.setTextColor(Color.parseColor("#06a95a"));
            range.setTextColor(Color.parseColor("#06a95a"));
        }
    }

    /**
     * Index 1, the dot, marks the selected page and index 0, the circle, marks the others; these
     * instances are static and shared by every indicator row.
     */
    private static Drawable[] page_indicatorId = {SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")), SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5"))};

    /**
     * 初始化8小格子的轮播
     */
    public static void initModulePagerGridViews(Context mContext, Map<String, String> module_data, int cardWidth, int card_content_top_distance, final CardItemViewHolder hv, ArrayList<Object> data_list, float moduleIconPercent, int cssid) {
        List<View> mModuleViews = new ArrayList<View>();
        final ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
        int row;
        final int column;
        int gridHeight;
        int totle_count;

        // The style is "rows,columns"; for example "3,5" gives 3 rows of 5. A value without a
        // comma falls back to "2,4", and each part that fails to parse or is zero or less falls
        // back on its own to 2 or 4.
        String style = ConfigureUtils.getMultiValue(module_data,"attrs/modulePagerStyle", "2,4");
        if (!style.contains(",")) {
            style = "2,4";
        }
        row = ConvertUtils.toInt(style.split(",")[0], 2) <= 0 ? 2 : ConvertUtils.toInt(style.split(",")[0], 2);
        column = ConvertUtils.toInt(style.split(",")[1], 4) <= 0 ? 4 : ConvertUtils.toInt(style.split(",")[1], 4);

        // Items are chunked into pages of row*column; for example, 19 items with 2x4 give pages of
        // 8, 8 and 3, so totle_count is 3.
        List<List> pagerList = Util.splitList(data_list, row * column);
        if (pagerList != null) {
            totle_count = pagerList.size();
        } else {
            totle_count = 0;
        }
        // a single page only needs as many rows as its items fill
        if (totle_count == 1) {
            // Worked example with 4 columns: 8 items give 2 rows, 6 items give 6/4+1 = 2, and 3
            // items give 1. Only a single page is shrunk; with several pages, a short last page
            // keeps the full row count.
            if (pagerList.get(0).size() % column == 0) {
                row = pagerList.get(0).size()/column;
            }else{
                row = pagerList.get(0).size()/column+1;
            }
        }
        gridHeight = 0;
        int pagerCount = pagerList.size();
        for (int i = 0; i < pagerCount; i++) {
            final ArrayList<Object> item_list = (ArrayList<Object>) pagerList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_modulegrid_pager, null);
            NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.home_modulegrid_grid);
            gridView.setNumColumns(column);
            // Each page gets its own adapter built with the final row count; the last argument is
            // true only for the first page.
            CardGrid_8Adapter mCardModuleAdapter = new CardGrid_8Adapter(mContext, module_data, row, column, cardWidth, moduleIconPercent, cssid, i == 0);
            mCardModuleAdapter.appendData(item_list);
            gridView.setAdapter(mCardModuleAdapter);
            // The height comes from the first page only, item height times rows (for example 80 px
            // x 2 = 160), so every page shares one height and the pager is sized to hold a full
            // grid.
            if (gridHeight == 0) {
                gridHeight = mCardModuleAdapter.getItemLayoutHeight() * row;
            }
            //九宫格事件
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // item_list is the list captured for this page, so position indexes within the
                    // page, not within the whole data list.
                    Object object = item_list.get(position);
                    if (object instanceof ChannelItem) {
                        ChannelItem channel = (ChannelItem) object;
                        // A channel is resolved through the global module map by its module id; an
                        // unknown id does nothing on click.
                        ModuleBean bean = Variable.mCusAppMap.get(channel.getModule_id());
                        if (bean != null) {
                            Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", null);
                        }
                    } else if (object instanceof CardPicBean) {
                        // Picture items open their outlink directly, with no module id.
                        Go2Util.goTo(mContext, "", ((CardPicBean) object).getOutlink(), "", null);
                    }
                }
            });
            mModuleViews.add(view);
        }
        // The cast requires card_pagerview to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) hv.card_pagerview.getLayoutParams();
        layoutpar.height = gridHeight;
        hv.card_pagerview.setLayoutParams(layoutpar);
        hv.card_pagerview.setAdapter(new MyPagerAdapter(mModuleViews));
        // Only page selection is used, to move the highlighted dot; scrolling events are ignored.
        hv.card_pagerview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scrollModulePoint(hv, position, mPointViews);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // mPointViews is filled here, after the listener was set; the listener holds the same
        // list, so it sees the dots once they are built.
        initModulePoint(mContext, hv, totle_count, mPointViews);
    }

    /**
     * Rebuilds the dot row for a view holder; totle_count is the number of pages.
     */
    private static void initModulePoint(Context mContext, CardItemViewHolder hv, int totle_count, ArrayList<ImageView> mPointViews) {
        // Clearing first keeps dots from piling up when the same holder is bound again.
        hv.indicator_layout.removeAllViews();// 清除所有的点
        mPointViews.clear();// 清除所有的点列表
        // With one page or none, the indicator is hidden and no dots are created.
        Util.setVisibility(hv.indicator_layout, totle_count <= 1 ? View.GONE : View.VISIBLE);

        if (totle_count > 1) {
            for (int count = 0; count < totle_count; count++) {
                ImageView pointView = new ImageView(mContext);
                LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));
                pointpar.leftMargin = Util.toDip(3);
                pointpar.rightMargin = Util.toDip(3);
                // The list is still empty only for the first dot, so page 0 starts highlighted,
                // matching the pager's initial page.
                pointView.setBackgroundDrawable(mPointViews.isEmpty() ? page_indicatorId[1] : page_indicatorId[0]);
                mPointViews.add(pointView);
                hv.indicator_layout.addView(pointView, pointpar);
            }
        }

    }

    /**
     * Resets every dot to the circle and gives the selected index the dot drawable; a position
     * past the list highlights nothing.
     */
    private static void scrollModulePoint(CardItemViewHolder hv, int new_position, ArrayList<ImageView> mPointViews) {
        for (int i = 0; i < mPointViews.size(); i++) {
            if (new_position != i) {
                mPointViews.get(i).setBackgroundDrawable(page_indicatorId[0]);
            } else {
                mPointViews.get(new_position).setBackgroundDrawable(page_indicatorId[1]);
            }
        }
    }

    /**
     * cdsp广告信息流获取集合
     */
    public static void requestCDSPData(final Context mContext, int width, int height, String feedPostID, final AdCardCDSPResponseListener listener) {
        // The ad classes are looked up by name at run time; if either is missing or getFeedAD has
        // another signature, the exception is printed and the listener is never called.
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class<?> proxyClass = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            Method method = clazz.getMethod("getFeedAD", int.class, int.class, String.class, proxyClass);
            // The proxy implements AdCSPResponseListener and forwards only two callbacks:
            // onAdLoadSuccess passes its first argument as a View to successAD, and onClick passes
            // its first argument as a String to click.
            Object proxyInstance = Proxy.newProxyInstance(
                    mContext.getClassLoader(),
                    new Class[]{proxyClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (TextUtils.equals(method.getName(), "onAdLoadSuccess") && listener != null) {
                                listener.successAD((View) args[0]);
                            } else if (TextUtils.equals(method.getName(), "onClick")) {
                                listener.click((String) args[0]);
                            }
                            // null is returned for every proxied call, including the names that
                            // are not forwarded.
                            return null;
                        }
                    }
            );
            // A null receiver means getFeedAD is called as a static method.
            method.invoke(null, width, height, feedPostID, proxyInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * cdsp广告banner获取
     */
    public static void requestCDSPBannerData(final Context mContext, int width, int height, String bannerPosID, final AdCardCDSPResponseListener listener) {
        // Same reflection and proxy flow as requestCDSPData, but it calls getBannerAD with the
        // banner position id.
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class<?> proxyClass = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            Method method = clazz.getMethod("getBannerAD", int.class, int.class, String.class, proxyClass);
            Object proxyInstance = Proxy.newProxyInstance(
                    mContext.getClassLoader(),
                    new Class[]{proxyClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (TextUtils.equals(method.getName(), "onAdLoadSuccess") && listener != null) {
                                listener.successAD((View) args[0]);
                            } else if (TextUtils.equals(method.getName(), "onClick")) {
                                listener.click((String) args[0]);
                            }
                            return null;
                        }
                    }
            );
            method.invoke(null, width, height, bannerPosID, proxyInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the forwarded ad callbacks: the loaded ad view, and on click a request id string.
     */
    public interface AdCardCDSPResponseListener {
        void successAD(View view);

        void click(String request_id);
    }

}
