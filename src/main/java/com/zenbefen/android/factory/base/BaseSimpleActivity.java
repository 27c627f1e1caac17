/*
 * Serves as the base of a module's screens. onCreate reads the intent extras (or an empty Bundle),
 * finds the module's data by the "sign" extra and its "api" map, and gets the shared helpers. It
 * then builds the action bar with a back view bound to BACK before calling initActionBar.
 * setContentView wraps every content view in a RelativeLayout with the action bar laid on top.
 * initBaseViews adds the loading and failure views that the show methods switch between. The
 * activity itself listens to the action bar, so a back tap ends in goBack.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

/**
 * A screen of a module: the intent's extras (with the module's "sign"), the module's data, the
 * store, the request helper, and an action bar whose back view goes back.
 */
public abstract class BaseSimpleActivity extends AppCompatActivity implements HogeActionBar.OnMenuClickListener {
    /**
     * Equal to HogeActionBar.BACK, so the back view added in onCreate reports this id.
     */
    public static final int BACK = -2;

    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;
    protected HogeActionBar actionBar;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected View mFailureRetryText;
    /** The status bar's height that a screen drawn under it keeps clear of (0: not drawn under it). */
    protected int barHeight;
    /** Whether a swipe from the left edge goes back. */
    protected boolean mCanL2R = true;
    private BaseViews baseViews;
    private PermissionUtil.IPermissionCallBack permissionCallBack;
    protected boolean swipeBackEnable = true;
    private View contentRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // An intent without extras gets an empty Bundle, so subclasses can read bundle without
        // null checks; missing keys then give null.
        bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // Without module data for the sign an empty map is used, so the "api" lookup below does
        // not fail on null.
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mLayoutInflater = LayoutInflater.from(this);

        actionBar = new HogeActionBar(this);
        actionBar.setId(com.zenbefen.android.factory.R.id.base_actionbar);
        actionBar.setOnMenuClickListener(this);
        // The back view is added before initActionBar, so subclasses can replace or remove it
        // there.
        actionBar.addBackView(BACK);
        initActionBar();
    }

    /**
     * Runs at the end of onCreate, after the action bar and the fields above are set but before
     * any content view exists.
     */
    protected void initActionBar() {
    }

    /** Swipe gestures' actions; screens override them to turn them off. */
    protected void left2Right() {
    }

    protected void right2Left() {
    }

    /**
     * Only the back id is handled here, so a subclass that overrides this for its menus keeps back
     * working only by calling through.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == BACK) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }

    /** Whether a swipe may close the screen; this app has no swipe-back, so it is only kept. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public void setContentView(View view) {
        // Content set through the standard overloads always sits below the action bar.
        setContentView(view, true);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(mLayoutInflater.inflate(layoutResID, null));
    }

    /** The view under the action bar, or, with below false, behind it. */
    public void setContentView(View view, boolean below) {
        RelativeLayout root = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (below) {
            // Laid below the bar's id; without this rule the view fills the whole root and the
            // bar, added after it, draws over it.
            params.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        root.addView(view, params);
        // The bar is 48dp tall and added last so it draws on top; actionBar must already exist, so
        // this can run only after onCreate built it.
        root.addView(actionBar, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(48)));
        // Remembered for the argument-free initBaseViews.
        contentRoot = view;
        super.setContentView(root);
    }

    public void setContentView(int layoutResID, boolean below) {
        setContentView(mLayoutInflater.inflate(layoutResID, null), below);
    }

    /** Puts the loading and failure views over the content view. */
    protected void initBaseViews(View content) {
        // The views are built once and reused; each call attaches them to the given content.
        if (baseViews == null) {
            baseViews = new BaseViews(this);
            mRequestLayout = baseViews.requestLayout;
            mLoadingFailureLayout = baseViews.loadingFailureLayout;
            mFailureRetryText = baseViews.failureRetryText;
        }
        baseViews.attach(content);
    }

    protected void initBaseViews() {
        initBaseViews(contentRoot);
    }

    /**
     * Needs initBaseViews first, which creates baseViews; the three show methods pick which of
     * progress, content or failure is visible.
     */
    protected void showProgressView(boolean anim, View content) {
        baseViews.show(true, false, false, content);
    }

    protected void showContentView(boolean anim, View content) {
        baseViews.show(false, true, false, content);
    }

    protected void showLoadingFailureContainer(boolean anim, View content) {
        baseViews.show(false, false, true, content);
    }

    public void showToast(String text) {
        CustomToast.showToast(this, text, 0);
    }

    public void showToast(String text, int type) {
        CustomToast.showToast(this, text, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(this, resId, type);
    }

    /** Events of the app's bus, for subclasses that registered with EventUtil. */
    public void onEventMainThread(EventBean event) {
    }

    /** Asks for the permissions that are not granted yet and tells the callback the outcome. */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        // Only permissions not yet granted are asked for; if all are granted the callback hears at
        // once and no dialog appears.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.permissionsGranted();
            return;
        }
        // One callback is kept at a time: a second request before the first one's result replaces
        // it, and the request code is not checked on the way back.
        permissionCallBack = callBack;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before use so a result is delivered once; a result with no stored callback is
        // ignored.
        PermissionUtil.IPermissionCallBack callBack = permissionCallBack;
        permissionCallBack = null;
        if (callBack == null) {
            return;
        }
        // An empty result array counts as denied; otherwise a single refused permission denies the
        // whole request.
        if (grantResults.length == 0) {
            callBack.permissionsDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callBack.permissionsDenied();
                return;
            }
        }
        callBack.permissionsGranted();
    }

    /** The mini player, where an audio screen left its audio playing for the quick entry. */
    @Override
    protected void onResume() {
        super.onResume();
        FloatViewUtil.showQuickEntry(this);
    }
}
