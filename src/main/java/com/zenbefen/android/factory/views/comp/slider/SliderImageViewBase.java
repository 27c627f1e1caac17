/*
 * Runs a picture slider on a ViewPager, with a dot indicator at the bottom-right and a main-thread
 * timer that advances one page every TURN_DELAY milliseconds between setPageStart and setPageStop.
 * Callers set the count and fill callback with setImages, optionally titles or slider data and the
 * indicator style, and then call show. show builds every page up front and installs an adapter
 * over them. In loop mode getRealPosition maps page indexes to picture indexes, and that mapping
 * drives titles, filling, the indicator and the page-select listener.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A slider of pictures that turns by itself while started. With more than one picture it loops:
 * it holds one page more at each end (the last picture before the first, the first after the last),
 * so its LoadImageCallback is asked for the pages 0 to count + 1, and it jumps back to the real
 * page when it reaches one of those.
 */
public class SliderImageViewBase extends FrameLayout {
    /**
     * Milliseconds between automatic turns, and also the wait before the first turn after
     * setPageStart.
     */
    private static final long TURN_DELAY = 4000;

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so the turn runnable always moves the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, String> module_data;
    private List<String> titles;
    private List headItems;
    private List sliderData;
    private int count;
    private LoadImageCallback loadImageCallback;
    private OnPageSelectListener pageSelectListener;
    private SliderImageLoadListener sliderImageLoadListener;
    private int pageIndicator;
    /**
     * While true, the touch listener consumes every touch on the pager so the user cannot swipe;
     * automatic turns still run.
     */
    private boolean forbitScroll;
    private boolean started;

    /**
     * Re-posts itself only while started is set and the adapter holds more than one page, so the
     * chain ends after setPageStop or when only a single page is shown.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (started && pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                handler.postDelayed(this, TURN_DELAY);
            }
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        // The indicator sits over the pager with a 10 dp margin from the right and bottom edges.
        lp.setMargins(0, 0, Util.dip2px(10), Util.dip2px(10));
        addView(indicator, lp);
        pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event before the pager can handle it.
                return forbitScroll;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With count 3, pages 0 to 4 map to pictures 2, 0, 1, 2, 0, so the dots and
                // listener only ever see picture indexes.
                int real = getRealPosition(position);
                setIndicator(real);
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelect(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // on a copy page at either end, moves to the picture it copies
                if (state == ViewPager.SCROLL_STATE_IDLE && isLoop()) {
                    // Checked only once scrolling is idle, so the animation onto a copy page
                    // finishes before the jump without animation. With count 3, landing on page 4
                    // moves to page 1 and landing on page 0 moves to page 3.
                    int current = pager.getCurrentItem();
                    if (current == 0) {
                        pager.setCurrentItem(count, false);
                    } else if (current == count + 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier layout params with plain ViewGroup params of the given size;
     * module_data is only stored.
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        this.module_data = module_data;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /** The indicator's style: 0 shows dots. */
    public void setPageIndicator(int pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setHeadItems(List headItems) {
        this.headItems = headItems;
    }

    public void setSliderData(List sliderData, Object extra) {
        this.sliderData = sliderData;
    }

    public List getSliderData() {
        return sliderData;
    }

    /**
     * count decides loop mode and the number of pages, and show reads both, so this must come
     * before show.
     */
    public void setImages(int count, LoadImageCallback loadImageCallback) {
        this.count = count;
        this.loadImageCallback = loadImageCallback;
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public void setSliderImageLoadListener(SliderImageLoadListener sliderImageLoadListener) {
        this.sliderImageLoadListener = sliderImageLoadListener;
    }

    public void setForbitScroll(boolean forbitScroll) {
        this.forbitScroll = forbitScroll;
    }

    public ViewPager getPager() {
        return pager;
    }

    private boolean isLoop() {
        return count > 1;
    }

    private int getRealPosition(int position) {
        if (!isLoop()) {
            return position;
        }
        // Subtracts one for the leading copy page and adds count before the modulo, so page 0
        // gives count - 1 and never a negative index.
        return (position - 1 + count) % count;
    }

    /** Builds the pages, has each filled by the callback, and shows the first picture. */
    public void show(Context context) {
        final List<View> pages = new ArrayList<>();
        // Only with two or more pictures are the two copy pages added: count 1 gives one page and
        // count 0 an empty pager.
        int pageCount = isLoop() ? count + 2 : count;
        for (int i = 0; i < pageCount; i++) {
            SliderImageViewItem item = newItem(context);
            String title = getTitle(getRealPosition(i));
            item.getSuspend_title().setText(title);
            // A null or blank title hides the title bar for that page.
            item.getSuspend_title().setVisibility(title == null || title.trim().isEmpty() ? View.GONE : View.VISIBLE);
            if (loadImageCallback != null) {
                // The callback gets the picture index, so each copy page is filled with the same
                // picture as the page it copies.
                loadImageCallback.loadImage(getRealPosition(i), item);
            }
            pages.add(item);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once and reused. A page still attached elsewhere is detached
                // first, because a view that already has a parent cannot be added again.
                View page = pages.get(position);
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        // Dots are made only in loop mode with indicator style 0, and there is one dot per
        // picture, not per page.
        if (isLoop() && pageIndicator == 0) {
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(context);
                dot.setPadding(Util.dip2px(3), 0, Util.dip2px(3), 0);
                indicator.addView(dot);
            }
        }
        // Loop mode opens on page 1, the first real picture, which sits after the leading copy
        // page.
        pager.setCurrentItem(isLoop() ? 1 : 0, false);
        setIndicator(0);
    }

    private String getTitle(int position) {
        // titles takes precedence. sliderData is used only when titles is null or too short, and
        // only for SliderDataBean items.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        if (sliderData != null && position < sliderData.size() && sliderData.get(position) instanceof SliderDataBean) {
            return ((SliderDataBean) sliderData.get(position)).getTitle();
        }
        return null;
    }

    private void setIndicator(int current) {
        // The current dot is the larger white circle and the others are smaller translucent dots;
        // with no dots this loop does nothing.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageDrawable(i == current
                    ? SliderIndicatorDrawable.getCircleDrawable(Color.WHITE)
                    : SliderIndicatorDrawable.getDotDrawable(0x99ffffff));
        }
    }

    /** Starts turning the pages. */
    public void setPageStart(Context context) {
        // The guard keeps repeated calls from posting a second turn chain, which would turn pages
        // twice as often.
        if (!started) {
            started = true;
            handler.postDelayed(turn, TURN_DELAY);
        }
    }

    public void setPageStop() {
        started = false;
        // Removing the callbacks also drops a turn that is already queued.
        handler.removeCallbacks(turn);
    }

    public void destoryView() {
        setPageStop();
        pager.setAdapter(null);
        // Removes the pager and indicator from this layout, although the fields still refer to
        // them.
        removeAllViews();
    }

    /** A new page. */
    protected SliderImageViewItem newItem(Context context) {
        return new SliderImageViewItem(context);
    }
}
