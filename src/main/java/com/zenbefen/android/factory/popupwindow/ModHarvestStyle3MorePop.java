/*
 * Builds a fixed-width pop-up menu with a subscribe row, a shortcut row and a third row. The
 * subscribe label and whether the shortcut row shows are set once from the constructor flags. The
 * layout is inflated into root_view before initFirst and setContentView, and initView must come
 * after them because it looks up every row through root_view. A click on any of the three rows is
 * passed to the registered Harvest3MorePopListener with code 0, 1 or 2.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Util;

public class ModHarvestStyle3MorePop extends PopupWindow implements
        View.OnClickListener {

    protected Context mContext;
    protected View root_view;
    private LinearLayout mLl_harvest3_more_view;
    private LinearLayout mLl_harvest3_more_subscribe, mLl_harvest3_more_shortcut,
            mLl_harvest3_more_qre;
    private View mLl_harvest3_more_shortcut_line;
    private TextView mTv_harvest3_more_subscribe;
    /**
     * Read once in initView to pick the subscribe or cancel-subscribe label.
     * setmTv_harvest3_more_subscribe later changes only the text, and this flag keeps its
     * constructor value.
     */
    private boolean hasSubed;
    /**
     * When false, both the shortcut row and its divider line are GONE, so the menu shows only the
     * subscribe and third rows.
     */
    private boolean harvest_shortcut;

    public ModHarvestStyle3MorePop(Context mContext, boolean hasSub, boolean harvest_shortcut) {
        super(mContext);
        this.mContext = mContext;
        this.hasSubed = hasSub;
        this.harvest_shortcut = harvest_shortcut;
        root_view = LayoutInflater.from(mContext).inflate(R.layout.harvest_style3_more_pop_layout, null);
        initFirst();
        setContentView(root_view);
        initView();
        initListener();
    }

    private void initFirst() {
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
                (Bitmap) null));
        // 102 dp is turned into pixels through Util.dip2px, so the menu keeps the same physical
        // width on screens of any density, while its height follows the rows that are visible.
        setWidth(Util.dip2px(102));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void initView() {
        mLl_harvest3_more_view = (LinearLayout) root_view.findViewById(R.id.ll_harvest3_more_view);
        mLl_harvest3_more_subscribe = (LinearLayout) root_view.findViewById(R.id.ll_harvest3_more_subscribe);
        mTv_harvest3_more_subscribe = (TextView) root_view.findViewById(R.id.tv_harvest3_more_subscribe);
        mLl_harvest3_more_shortcut_line = root_view.findViewById(R.id.ll_harvest3_more_shortcut_line);
        mLl_harvest3_more_shortcut = (LinearLayout) root_view.findViewById(R.id.ll_harvest3_more_shortcut);
        mLl_harvest3_more_qre = (LinearLayout) root_view.findViewById(R.id.ll_harvest3_more_qre);
        if (harvest_shortcut) {
            Util.setVisibility(mLl_harvest3_more_shortcut_line, View.VISIBLE);
            Util.setVisibility(mLl_harvest3_more_shortcut, View.VISIBLE);
        } else {
            Util.setVisibility(mLl_harvest3_more_shortcut_line, View.GONE);
            Util.setVisibility(mLl_harvest3_more_shortcut, View.GONE);
        }
        if (hasSubed) {
            mTv_harvest3_more_subscribe.setText(mContext.getResources().getString(R.string.harvest3_more_subscribe_cancel));
        } else {
            mTv_harvest3_more_subscribe.setText(mContext.getResources().getString(R.string.harvest3_more_subscribe));
        }
    }

    private void initListener() {
        mLl_harvest3_more_subscribe.setOnClickListener(this);
        mLl_harvest3_more_shortcut.setOnClickListener(this);
        mLl_harvest3_more_qre.setOnClickListener(this);
    }

    /**
     * Only attaches a 200 ms fade-in to root_view; it does not show the window.
     */
    public void show() {
        root_view.setAnimation(getShowAlphaAnimation(200));
    }

    /**
     * Builds a new fade from fully transparent to opaque lasting the given number of milliseconds,
     * so every caller gets its own Animation.
     */
    public Animation getShowAlphaAnimation(long aniamtionLong) {
        Animation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(aniamtionLong);
        return mAnimation;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored, and harvest3MorePopListener must be set before a
        // row is tapped, since it is called without a null check.
        int id = v.getId();
        if (id == R.id.ll_harvest3_more_subscribe) {
            harvest3MorePopListener.OnFunction(v, 0);
        } else if (id == R.id.ll_harvest3_more_shortcut) {
            harvest3MorePopListener.OnFunction(v, 1);
        } else if (id == R.id.ll_harvest3_more_qre) {
            harvest3MorePopListener.OnFunction(v, 2);
        }
    }

    /**
     * Replaces the subscribe row's label with the caller's text.
     */
    public void setmTv_harvest3_more_subscribe(String mTv_subscribe) {
        this.mTv_harvest3_more_subscribe.setText(mTv_subscribe);
    }

    /**
     * Package-private and set only through setHarvest3MorePopListener; onClick reads it on every
     * row tap.
     */
    Harvest3MorePopListener harvest3MorePopListener;

    public void setHarvest3MorePopListener(
            Harvest3MorePopListener harvest3MorePopListener) {
        this.harvest3MorePopListener = harvest3MorePopListener;
    }

    public interface Harvest3MorePopListener {
        void OnFunction(View v, int id);
    }
}
