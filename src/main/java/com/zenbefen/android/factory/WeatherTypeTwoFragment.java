/*
 * Shows weather for several cities as swipeable pages, with a dot row marking the current page and
 * the city name in the action bar. init reads the city list from WeatherProcessor, falling back to
 * customer cities and then to a single default. It builds one WeatherTypeTwoCityView per city and
 * reselects the page of the last shown city. The add menu opens WeatherNewCityActivity, and a
 * RESULT_OK reply reruns init so the pages follow the edited list. Page audio runs through
 * record_handler, which keeps one MediaPlayer at a time and is told to stop whenever the city
 * changes; scrolling a page fades in its background image.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.WeatherScrollListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherCommonUtil;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WeatherTypeTwoCityView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 天气模块风格2界面，该界面有可以滑动多城市的城市天气
 */
public class WeatherTypeTwoFragment extends BaseSimpleFragment implements ModuleBackEvent,WeatherScrollListener{

    /**天气预告*/
    private MyViewPager viewPager;
    /**
     * Shows one dot per city; it is hidden when there is at most one city.
     */
    private TextView mCursorTextView;
    /**
     * Name of the page last shown; it survives init so that a rebuild can reopen the same city.
     */
    private String currentCityName = "";
    /**
     * Pages in the same order as cities; the pager adapter hands out these instances directly.
     */
    private List<WeatherTypeTwoCityView>  views;
    /**
     * True only while the first page is showing; goBack depends on it.
     */
    private boolean isCanScrollToRight = true;
    /**
     * Background image of the current page, faded in by onScrollChanged.
     */
    private ImageView mWeatherBg;

    private WeatherProcessor weatherProcessor;
    private List<String> cities;

    /**
     * Set on every init from the show_constellation configuration key, with an empty string passed
     * as the fallback argument.
     */
    public static String show_astrology = "";

    /**
     * Codes handled by mHandler: INIT always rebuilds, while UPDATE rebuilds only when the saved
     * list differs.
     */
    private static final int INIT = 21;
    private static final int UPDATE = 22;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated and filled only once; later calls reuse it.
        if (mContentView == null) {
            mContentView = (RelativeLayout) inflater.inflate(R.layout.weather_2,null);
            mContentView.setBackgroundColor(Color.TRANSPARENT);
            viewPager = (MyViewPager) mContentView.findViewById(R.id.weather_pager);
            mCursorTextView = (TextView) mContentView.findViewById(R.id.cursor_point);
            init();
        }
        // A reused view may still sit in an earlier container, and Android refuses to add a child
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup)mContentView.getParent();
        if(parent != null){
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void init(){
        show_astrology = ConfigureUtils.getMultiValue(api_data, ConfigureUtils.api_map, "show_constellation", "weather/show_constellation","");
        views = new ArrayList<>();
        weatherProcessor = new WeatherProcessor();
        // Fallback order is saved cities, then customer cities, then Variable.CITY_NAME, then 南京,
        // so the pager gets at least one page.
        cities = weatherProcessor.getAllCities();
        if (cities.size()==0) {
            cities = weatherProcessor.getCustomerCities();
        }
        if (cities.size() == 0) {
            if (!TextUtils.isEmpty(Variable.CITY_NAME)) {
                cities.add(Variable.CITY_NAME);
            }else {
                cities.add("南京");
            }
        }

        // Each init builds fresh view objects, so state held by earlier pages is not carried over.
        for (int i = 0; i < cities.size(); i++) {
            WeatherTypeTwoCityView weatherCityView = new WeatherTypeTwoCityView(mActivity, null,cities.get(i),api_data);
            weatherCityView.setFragment(this, record_handler,sign);
            weatherCityView.mWeatherScrollerView.setWeatherScrollListener(this);
            weatherCityView.setCityName(cities.get(i));
            views.add(weatherCityView);
        }
        // Each page change shows that city, stops audio through switchCity, and redraws the dots.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchCity(position);
                scrollPoint(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // A new adapter on each init makes the pager drop its old pages and ask for the new views.
        viewPager.setAdapter(new ViewPagerAdapter());
        if (views.size() > 0) {
            int pos = 0;
            // Reopens the city that was showing before a rebuild; if that city is no longer in the
            // list, page 0 is used.
            if (!TextUtils.isEmpty(currentCityName)) {
                for (int i = 0; i < cities.size(); i++) {
                    if (currentCityName.equals(cities.get(i))) {
                        pos = i;
                        break;
                    }
                }
            }
            switchCity(pos);
        }
        // Dots are drawn for the page the pager reports, which switchCity has just set.
        scrollPoint(viewPager.getCurrentItem());
    }

    /**删除默认的返回按钮,添加自定义的返回按钮 */
    protected void initActionBar() {
        super.initActionBar();
        RelativeLayout backRl = new RelativeLayout(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.weather_back_icon_selector);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Util.toDip(30), Util.toDip(30));
        lp1.setMargins(Util.toDip(10), Util.toDip(10), Util.toDip(0), Util.toDip(0));
        backRl.addView(imageView, lp1);
        actionBar.setBackView(backRl);
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        // Menu.NONE + 1 is id 1, while the add button below uses Menu.FIRST + 1, which is id 2, so
        // removing one does not touch the other.
        actionBar.removeMenu(Menu.NONE + 1);
        if (getActivity() instanceof ModuleActivity || getActivity() instanceof WeatherActivity) {
            actionBar.setBackView(backRl);
            Util.enabledSystemBarTintManager(tintManager, getActivity(), layout_4, true);
        }
        RelativeLayout addRl = new RelativeLayout(mContext);
        ImageView imageView1 = new ImageView(mContext);
        imageView1.setBackgroundResource(R.drawable.weather_add_icon_selector);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Util.toDip(30), Util.toDip(30));
        lp2.setMargins(Util.toDip(0), Util.toDip(10), Util.toDip(5), Util.toDip(0));
        imageView1.setLayoutParams(lp2);
        addRl.addView(imageView1, lp2);
        actionBar.addMenu(MENU_Add,addRl);
        // The title comes from the first city only when cities is already loaded; switchCity later
        // replaces it with the current city.
        if (cities != null && cities.size() != 0) {
            actionBar.setTitle(cities.get(0));
        }
    }

    /**
     * Serves as both the menu id and the request code matched in onActivityResult.
     */
    protected final int MENU_Add = Menu.FIRST+1;

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid){
            case MENU_Add:
                // The city_list extra is sent empty; WeatherNewCityActivity reads its cities from
                // WeatherProcessor itself.
                Intent intent = new Intent(mContext,WeatherNewCityActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> city_list = new ArrayList<>();
                bundle.putStringArrayList("city_list",city_list);
                intent.putExtras(bundle);
                startActivityForResultByChild(intent, MENU_Add);
                break;
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * pos must be a valid index into views. The STATE_STOP message pauses and rewinds any playing
     * audio, so it does not carry over to the new city.
     */
    private void switchCity(int pos){

        views.get(pos).show(fdb);
        currentCityName = views.get(pos).getCityName();
        actionBar.setTitle(currentCityName);
        viewPager.setCurrentItem(pos);
        mWeatherBg = views.get(pos).getWeatherBgImg();
        Message msg = new Message();
        msg.what = STATE_STOP;
        record_handler.sendMessage(msg);
    }

    private class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so it rebuilds all pages
            // on a data change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After init shrinks views, an old position may be out of range, so the object the
            // pager holds is removed instead.
            if (position < views.size()) {
                container.removeView(views.get(position));
            } else {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // The same view objects are reused, so a view that is still attached is not added a
            // second time.
            if (view.getParent() == null) {
                container.addView(view, 0);
            }
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player holds native resources, so it is released with the fragment.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == MENU_Add) {

            ArrayList<String> Cities = data.getStringArrayListExtra("data");

            List<String> newcities = new ArrayList<String>();

            for (String city : Cities) {
                newcities.add(city);
            }
            // init rereads the cities from WeatherProcessor, where WeatherNewCityActivity saved
            // them before returning RESULT_OK.
            init();
        }
    }

    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case INIT:
                    init();
                    break;
                case UPDATE:
                    // Rebuilding only when the lists differ keeps the current pages in place when
                    // the saved list is unchanged.
                    List<String> newCities = weatherProcessor.getAllCities();
                    if (!WeatherCommonUtil.compare(cities, newCities)) {
                        init();
                    }
                    break;
            }
        }
    };

    @Override
    public void goBack() {
        // Back leaves only when the first page is showing; on any other page it does nothing.
        if (isCanScrollToRight) {
            super.goBack();
        }
    }

    /**
     * Sets the back flag and draws the dots as HTML: one ● per city, the current one white and the
     * others with an empty color attribute. For example, 3 cities at position 1 give three dots
     * with the middle one white.
     */
    private void scrollPoint(int new_position) {
        if (new_position == 0) {
            isCanScrollToRight = true;
        }else {
            isCanScrollToRight = false;
        }
        if (cities != null) {
            if (cities.size() > 1) {
                mCursorTextView.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < cities.size(); i++) {
                    builder.append("<font size='8' color='"
                            + (new_position == i ? "#ffffff" : "") + "'>●"
                            + " </font>");
                }
                String str = builder.toString();
                mCursorTextView.setText(Html.fromHtml(str));
            } else {
                mCursorTextView.setVisibility(View.GONE);
            }
        } else {
            mCursorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Message codes for record_handler; STATE_PLAY and STATE_PLAYING read the audio url from
     * msg.obj and a position from msg.arg1.
     */
    public static final int
            STATE_PLAY = 0,
            STATE_PLAYING = 1,
            STATE_PAUSE = 2,
            STATE_STOP = 3;

    /**
     * Last playback state as a word (play, playing or pause); it is set after each handled message
     * and read by the prepared listener.
     */
    private String play;

    private Handler record_handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case STATE_PLAY:
                    // msg.obj becomes text by concatenation, so a null obj gives the string null
                    // rather than an empty string.
                    String url = msg.obj+"";
                    int position = msg.arg1;
                    // If playRecord throws, play keeps its previous value.
                    try {
                        playRecord(url,position);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    // Resumes the existing player; without one, it starts a new one the same way
                    // STATE_PLAY does.
                    if (player != null) {
                        player.start();
                        play = "playing";
                    }else {
                        String url1 = msg.obj+"";
                        int position1 = msg.arg1;
                        try {
                            playRecord(url1,position1);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                case STATE_STOP:
                    // Stopping is a pause plus a rewind to the start, so the player stays
                    // allocated for a later resume.
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private MediaPlayer player = null;
    /**
     * An empty url does nothing. Otherwise any previous player is released first so only one
     * exists, and a new one is prepared asynchronously.
     */
    private void playRecord(String url, int position) throws Exception {
        if (!TextUtils.isEmpty(url)) {

            if (player != null) {
                player.release();
                player = null;
            }

            player = new MediaPlayer();
            player.reset();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer arg0) {
                    // Ignores callbacks from a player that has since been replaced or paused.
                    if (arg0 == player && !"pause".equals(play)) {
                        player.start();
                    }
                }
            });
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(url);
                // prepareAsync() returns at once and the prepared listener starts playback; failures
                // here are only logged and the player is kept.
                player.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    return;
                }
            });
        }
    }
    int current=0;

    @SuppressLint("NewApi")
    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldl,int oldt) {
        // View.setAlpha exists only from API level 11.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        if (mWeatherBg != null) {
            // An invisible image is made visible first so that the alpha change can show.
            if (android.view.View.INVISIBLE == mWeatherBg.getVisibility()) {
                mWeatherBg.setVisibility(View.VISIBLE);
            }
            // Alpha grows with the scroll offset relative to Variable.HEIGHT; for example, y of
            // 300 with a height of 600 gives 0.5. The height goes through a string so that it
            // parses as a float.
            mWeatherBg.setAlpha(y / Float.parseFloat(Variable.HEIGHT+""));
        }
    }
}
