package com.zenbefen.android.factory.base;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.interfaces.ColumnScrollChangedListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import android.os.Handler;
import android.os.Looper;

/**
 * A module screen: the action bar over the content that the module's getContentView gives, with
 * the loading and failure views that initBaseViews puts over the content.
 */
public abstract class BaseSimpleFragment extends BaseFragment implements HogeActionBar.OnMenuClickListener {
    protected LayoutInflater mLayoutInflater;
    protected HogeActionBar actionBar;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected View mFailureRetryText;
    private BaseViews baseViews;
    /** The status bar's height where the content goes under it (0: it doesn't). */
    protected int barHeight;
    protected Object tintManager;
    protected ViewGroup layout_4;
    /** Whether a swipe to the right goes back. */
    protected boolean mCanL2R = true;
    /** Whether the screen shows without its action bar (a column inside a container: "HIDE_ACTIONBAR" = "1"). */
    protected boolean hide_actionBar;
    /** The host that follows the content's scroll, where the host wants it. */
    protected ColumnScrollChangedListener columnScrollChangedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host follows the scroll only if it implements the interface; otherwise the field
        // stays null and users must check it.
        if (context instanceof ColumnScrollChangedListener) {
            columnScrollChangedListener = (ColumnScrollChangedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // bundle comes from BaseFragment.onCreate, which runs before onCreateView.
        hide_actionBar = "1".equals(bundle.getString("HIDE_ACTIONBAR"));
        RelativeLayout root = new RelativeLayout(mContext);
        actionBar = new HogeActionBar(mContext);
        actionBar.setId(com.zenbefen.android.factory.R.id.base_actionbar);
        actionBar.setOnMenuClickListener(this);
        // The title is the module's "name" from its data.
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));

        // Subclasses build their content here. The base gives mContentView, which must be set by
        // now, since a null view can't be added.
        View content = getContentView(inflater);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar()) {
            params.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        root.addView(content, params);
        // The bar is added after the content, so it draws on top when the content fills the screen
        // behind it.
        root.addView(actionBar, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(48)));
        // This runs once content and bar are in the root; overrides that call super keep the
        // HIDE_ACTIONBAR rule.
        initActionBar();
        return root;
    }

    /** The module's content; screens that build their own call this first. */
    protected View getContentView(LayoutInflater inflater) {
        return mContentView;
    }

    /** Whether the content starts under the action bar, or fills the screen behind it. */
    protected boolean isBelowActionBar() {
        return true;
    }

    protected void initActionBar() {
        actionBar.setVisibility(hide_actionBar ? View.GONE : View.VISIBLE);
    }

    public void goBack() {
        // Back closes the whole host activity, not only the fragment, and does nothing once
        // detached.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == HogeActionBar.BACK) {
            goBack();
        }
    }

    /** Starts a screen whose result comes back to this fragment's onActivityResult. */
    public void startActivityForResultByChild(Intent intent, int requestCode) {
        // The fragment's own startActivityForResult routes the result to this fragment.
        startActivityForResult(intent, requestCode);
    }

    /** Puts the loading and failure views over the content view. */
    protected void initBaseViews(View content) {
        // The views are made once, and attach adds them only the first time; the content must be a
        // ViewGroup.
        if (baseViews == null) {
            baseViews = new BaseViews(mContext);
            mRequestLayout = baseViews.requestLayout;
            mLoadingFailureLayout = baseViews.loadingFailureLayout;
            mFailureRetryText = baseViews.failureRetryText;
        }
        baseViews.attach(content);
    }

    protected void showProgressView(boolean anim, View content) {
        baseViews.show(true, false, false, content);
    }

    protected void showContentView(boolean anim, View content) {
        baseViews.show(false, true, false, content);
    }

    protected void showLoadingFailureContainer(boolean anim, View content) {
        baseViews.show(false, false, true, content);
    }

    public void showToast(String text, int type) {
        CustomToast.showToast(mContext, text, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, type);
    }

    public void showToast(String text) {
        CustomToast.showToast(mContext, text, 0);
    }

    /** Screen-change animations of the pager that shows the fragment; none by default. */
    public void left2Right() {
    }

    public void right2Left() {
    }

    /** Stops this screen's requests when it goes away. */
    protected void destoryRequest() {
    }

    @Override
    public void onDestroy() {
        // Requests stop before the fragment is torn down.
        destoryRequest();
        super.onDestroy();
    }
    /** The views put on the action bar's left and right, which a title view in the middle keeps clear of. */
    protected int leftMenuCount;
    protected int rightMenuCount;
    /** The tab a paged module goes to once its tabs are in place (dynamicChangeTab). */
    protected int index;
    /**
     * Posts run on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /** Moves a paged module to the tab "index"; the paged modules do it. */
    protected void dynamicChangeTab() {
    }
}
