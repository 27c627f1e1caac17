/*
 * Displays one subscribable channel: a collapsing header filled from a detail request, above a
 * non-swipeable view pager of list fragments, one per sub-column, with an optional column bar.
 * Loading runs as a chain of calls. onCreate leads to getHeaderData, whose response goes to
 * setData, which calls getCustomData, which always ends in setViewPager; only then is the custom
 * action bar with its "more" menu installed. The flags hasSubed and subscribing are shared by both
 * header subscribe buttons, the popup's subscribe item and the post in setSubscribe. App bar
 * scroll offsets fade the header, show the collapsed title and switch the current fragment's
 * refresh flag.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.popupwindow.ModHarvestStyle3MorePop;
import com.zenbefen.android.util.bitmap.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HarvestDataConvertUtil;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.ModHarvestStyle3Api;
import com.zenbefen.android.factory.util.ShortCutUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HarvestNoScrollViewPager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as its own app bar offset listener in initView, and as the popup's listener in
 * showMore, so that popup item clicks arrive in OnFunction.
 */
public class ModHarvestStyle3ListActivity extends BaseSimpleActivity
        implements AppBarLayout.OnOffsetChangedListener,
        ModHarvestStyle3MorePop.Harvest3MorePopListener {
    private ImageView topMore;
    private ModHarvestStyle3MorePop harvest3MorePop;
    private AppBarLayout mHarvest3_list_appbarlayout;
    /**
     * Toolbar height in pixels, set in initView as 45dp plus barHeight; onOffsetChanged uses it as
     * the collapsed height when computing fade and title.
     */
    private int actionBarHeight;
    private View mHarvest3_list_img_bg_bg;
    private RelativeLayout mHarvest3_list_header1_view;
    private HarvestNoScrollViewPager mHarvest3_list_viewpager;
    /**
     * Cleared and rebuilt by setViewPager; the pager adapter and onOffsetChanged index it by pager
     * position, and onOffsetChanged casts each entry to ModHarvestStyle3ListFragment.
     */
    private List<BaseSimpleFragment> fragments = new ArrayList<>();
    protected int index = 0;
    /**
     * Menu id used both when adding the more icon in initCustomActionBar and when matching clicks
     * in onMenuClick.
     */
    private final int MENU_MORE = 1001;
    private String name, imgurl;
    private boolean hasSubed = false;//是否已订阅 TRUE：已订阅   FALSE:未订阅
    /**
     * Taken from the detail response; the value "1" selects the header0 layout through
     * showHeaderType1.
     */
    private String css_id;

    private List<TabData> tabData = new ArrayList<>();
    /**
     * Replaced by getCustomData only when its response validates. More than one entry yields one
     * page per entry; zero or one entry yields a single page for column_id.
     */
    private ArrayList<ModHarvestModuleBean> columnData = new ArrayList<>();
    /**
     * Channel id from the intent extra "id", or from bundle as a fallback; it is appended to the
     * request paths and copied into the shortcut intent.
     */
    private String id_2;
    private ModHarvestDetailBean modHarvestDetailBean;

    private CompColumnBarBase mCompColumnBarBase;
    private RelativeLayout
            mHarvest3_list_column_container;//栏目条布局

    private int columnHeight;//栏目条高度，单位dp
    /**
     * Added to columnHeight before the sum goes to setColumnHeight; with the defaults this gives
     * 40 + 0 = 40.
     */
    private int columnBottomLineHeight;
    private ProgressBar mHarvest3_list_header1_progressbar;
    private RoundedImageView mHarvest3_list_header1_img;
    private TextView mHarvest3_list_header1_title;
    private TextView mHarvest3_list_header1_brief;
    private TextView mHarvest3_list_header1_subscribe_num;
    private TextView mHarvest3_list_header1_subscribe;
    //header = 0 的布局
    private LinearLayout mHarvest3_list_header0_view;
    private RoundedImageView mHarvest3_list_header0_img;
    private TextView mHarvest3_list_header0_title;
    private TextView mHarvest3_list_header0_brief;
    private TextView mHarvest3_list_header0_subscribe;
    private ProgressBar mHarvest3_list_header0_progressbar;
    private ImageView mHarvest3_list_img_bg;//顶部背景图
    /**
     * True while a subscribe post is in flight. subAction ignores taps while it is set, and every
     * response path in setSubscribe clears it again.
     */
    private boolean subscribing;
    private boolean showHeaderType1 = true;//css_id 为 1 时为 TRUE，显示 header0 布局；FALSE 时显示 header1 布局
    private String backgroundUrl;
    /**
     * Replaced by setData with the detail response value before getCustomData and setViewPager
     * read it.
     */
    private String column_id = "";
    /**
     * Parsed from attrs/harvest_shortcut, defaulting to "0" and false, and passed to the popup
     * when it is first built.
     */
    private boolean harvest_shortcut;

    /**
     * Overridden with empty bodies and without calling super, so the base class implementations of
     * these two hooks do not run for this screen.
     */
    @Override
    protected void left2Right() {

    }

    @Override
    protected void right2Left() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because ShortCutUtil and the sign bundle below both need
        // these values at that point.
        id_2 = getIntent().getStringExtra("id");
        sign = getIntent().getStringExtra("sign");

        // Hands ShortCutUtil the channel id and a callback that, when invoked, initialises
        // configuration, the database handle and the preference service.
        ShortCutUtil.shortCutBeforeCreate(id_2, new ShortCutUtil.IShortCutListener() {


            @Override
            public void initConfigureDate() {
                InitUtil.init(ModHarvestStyle3ListActivity.this);
                fdb = Util.getFinalDb();
                mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
            }
        });
        // Places a non-empty sign into a bundle under the "extra" intent key, so the intent
        // already carries it when super.onCreate runs.
        if (!Util.isEmpty(sign)) {
            bundle = new Bundle();
            bundle.putString("sign", sign);
            getIntent().putExtra("extra", bundle);
        }

        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        EventUtil.getInstance().register(mContext);
        setContentView(R.layout.harvest_style3_list_activity, false);
        initBaseViews();
        // When the intent had no id, the id stored in bundle is used instead, as long as bundle is
        // not null.
        if (Util.isEmpty(id_2) && null != bundle)
            id_2 = bundle.getString("id");

        harvest_shortcut = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/harvest_shortcut", "0"), false);

        // Views and listeners must exist before getHeaderData, because its response callbacks
        // write into these views.
        initView();
        setListener();
        getHeaderData();

    }

    /**
     * The base action bar is hidden here; initCustomActionBar makes it visible again once the
     * pages are built.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();

        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initView() {
        mHarvest3_list_appbarlayout = (AppBarLayout) findViewById(R.id.harvest3_list_appbarlayout);
        Toolbar mHarvest3_list_toolbar = (Toolbar) findViewById(R.id.harvest3_list_toolbar);
        mHarvest3_list_img_bg = (ImageView) findViewById(R.id.harvest3_list_img_bg);
        mHarvest3_list_img_bg_bg = findViewById(R.id.harvest3_list_img_bg_bg);
        mHarvest3_list_header0_view = (LinearLayout) findViewById(R.id.harvest3_list_header0_view);
        mHarvest3_list_header0_img = (RoundedImageView) findViewById(R.id.harvest3_list_header0_img);
        mHarvest3_list_header0_title = (TextView) findViewById(R.id.harvest3_list_header0_title);
        mHarvest3_list_header0_brief = (TextView) findViewById(R.id.harvest3_list_header0_brief);
        mHarvest3_list_header0_subscribe = (TextView) findViewById(R.id.harvest3_list_header0_subscribe);
        mHarvest3_list_header0_progressbar = (ProgressBar) findViewById(R.id.harvest3_list_header0_progressbar);
        mHarvest3_list_header1_view = (RelativeLayout) findViewById(R.id.harvest3_list_header1_view);
        mHarvest3_list_header1_img = (RoundedImageView) findViewById(R.id.harvest3_list_header1_img);
        mHarvest3_list_header1_title = (TextView) findViewById(R.id.harvest3_list_header1_title);
        mHarvest3_list_header1_brief = (TextView) findViewById(R.id.harvest3_list_header1_brief);
        mHarvest3_list_header1_subscribe_num = (TextView) findViewById(R.id.harvest3_list_header1_subscribe_num);
        mHarvest3_list_header1_subscribe = (TextView) findViewById(R.id.harvest3_list_header1_subscribe);
        mHarvest3_list_header1_progressbar = (ProgressBar) findViewById(R.id.harvest3_list_header1_progressbar);
        mHarvest3_list_column_container = (RelativeLayout) findViewById(R.id.harvest3_list_column_container);
        mHarvest3_list_viewpager = (HarvestNoScrollViewPager) findViewById(R.id.harvest3_list_viewpager);

        // Offset callbacks start at once, but onOffsetChanged does nothing until setViewPager has
        // filled fragments.
        mHarvest3_list_appbarlayout.addOnOffsetChangedListener(this);
        // If dip2px(45) returned 135 and barHeight were 72, the toolbar would be 207px tall, and
        // that figure becomes the collapse threshold.
        actionBarHeight = Util.dip2px(45) + barHeight;
        ViewGroup.LayoutParams layoutParams = mHarvest3_list_toolbar.getLayoutParams();
        layoutParams.height = actionBarHeight;
        mHarvest3_list_toolbar.setLayoutParams(layoutParams);

        // The column bar comes from module configuration and may be null; in that case no bar is
        // added and setViewPager hides the container.
        mCompColumnBarBase = CompUtil.getColumnBar(mContext, module_data);
        if (mCompColumnBarBase != null) {
            columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 40);
            columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);

            mHarvest3_list_column_container.addView(mCompColumnBarBase);
            // Margin 0, so the bar container spans the full width.
            setColumnHeight(columnHeight + columnBottomLineHeight, 0);
            mCompColumnBarBase.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
            mCompColumnBarBase.setViewPager(mHarvest3_list_viewpager);

            // Keeps the bar indicator following the pager while it scrolls, and moves its selected
            // index when a page settles.
            mHarvest3_list_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mCompColumnBarBase.move(position, positionOffset);

                }

                @Override
                public void onPageSelected(int position) {
                    mCompColumnBarBase.setCurrentIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    /**
     * Each header variant sends its own button and progress bar to subAction, so the spinner
     * appears on whichever button was tapped.
     */
    private void setListener() {
        mHarvest3_list_header0_subscribe.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                subAction(mHarvest3_list_header0_subscribe, mHarvest3_list_header0_progressbar);
            }
        });
        mHarvest3_list_header1_subscribe.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                subAction(mHarvest3_list_header1_subscribe, mHarvest3_list_header1_progressbar);
            }
        });


    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only events carrying this screen's sign and the name "hide_request_layout" hide the
        // request layout.
        if (EventUtil.isEvent(event, sign, "hide_request_layout")) {
            showContentView(false, null);
        }
    }

    private void getHeaderData() {
        // Builds path plus "/" plus id. With id 12, "a/b/" becomes "a/b/12", "a/b" becomes
        // "a/b/12", and an empty setting gives "/12".
        String data = ConfigureUtils.getMultiValue(api_data, "har_subscribe_toplist", "");
        if (!TextUtils.isEmpty(data) && data.endsWith("/"))
            data += id_2;
        else
            data = data + '/' + id_2;

        String url = ConfigureUtils.getUrl(data);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String resultInfo) {
                // If validation fails, the field keeps its earlier value, which is null on the
                // first load, so setData then shows the failure view.
                if (ValidateHelper.isHogeValidData(mContext, resultInfo, false)) {
                    modHarvestDetailBean = ModHarvestJsonUtil.getDetailData(resultInfo);
                }
                setData(modHarvestDetailBean);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String exception) {
                // A network error also ends in the failure view, whose retry calls this method
                // again.
                showEmpty();
            }
        });
    }

    /**
     * Takes either the empty-state branch or the header-filling branch; only the second continues
     * the chain to getCustomData.
     */
    private void setData(ModHarvestDetailBean modHarvestDetailBean) {
        if (modHarvestDetailBean == null) {
            showEmpty();
        } else {
            css_id = modHarvestDetailBean.getCss_id();
            column_id = modHarvestDetailBean.getColumn_id();
            name = modHarvestDetailBean.getName();
            imgurl = modHarvestDetailBean.getIndexpic();

            backgroundUrl = modHarvestDetailBean.getBackground();
            // Only the exact string "1" picks header0 with a 222dp background. Anything else,
            // including null, picks header1 with a 165dp background.
            showHeaderType1 = "1".equals(css_id);

            // The background image and the view layered over it get identical sizes, so they cover
            // the same area.
            CollapsingToolbarLayout.LayoutParams layoutParams0 = (CollapsingToolbarLayout.LayoutParams) mHarvest3_list_img_bg.getLayoutParams();
            CollapsingToolbarLayout.LayoutParams layoutParams1 = (CollapsingToolbarLayout.LayoutParams) mHarvest3_list_img_bg_bg.getLayoutParams();
            if (showHeaderType1) {
                layoutParams0.width = Variable.WIDTH;
                layoutParams0.height = Util.dip2px(222);
                layoutParams1.width = Variable.WIDTH;
                layoutParams1.height = Util.dip2px(222);
                Util.setVisibility(mHarvest3_list_header0_view, View.VISIBLE);
                Util.setVisibility(mHarvest3_list_header1_view, View.GONE);
                setHeaderData(mHarvest3_list_header0_img,
                        mHarvest3_list_header0_title,
                        mHarvest3_list_header0_brief,
                        mHarvest3_list_header0_subscribe);
            } else {
                layoutParams0.width = Variable.WIDTH;
                layoutParams0.height = Util.dip2px(165);
                layoutParams1.width = Variable.WIDTH;
                layoutParams1.height = Util.dip2px(165);
                Util.setVisibility(mHarvest3_list_header0_view, View.GONE);
                Util.setVisibility(mHarvest3_list_header1_view, View.VISIBLE);
                setHeaderData(mHarvest3_list_header1_img,
                        mHarvest3_list_header1_title,
                        mHarvest3_list_header1_brief,
                        mHarvest3_list_header1_subscribe);
                // Fills the header1 subscriber count into a formatted string resource; header0 has
                // no such field.
                Util.setText(mHarvest3_list_header1_subscribe_num, mContext.getString(R.string.harvest3_subscribe_num_tv, modHarvestDetailBean.getCurrent_num()));
            }
            mHarvest3_list_img_bg.setLayoutParams(layoutParams0);
            mHarvest3_list_img_bg_bg.setLayoutParams(layoutParams1);
            // The column request starts only after a detail bean has been applied, so column_id
            // holds the detail response value by then.
            getCustomData();
        }

    }

    private void getCustomData() {
        // Adds column_id to the configured getSecondSubscribe URL as a query parameter.
        String url = ConfigureUtils.getUrl(api_data, "getSecondSubscribe") + "&column_id=" + column_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String resultInfo) {
                // Both the success and the error path call setViewPager, so the pager always gets
                // at least one page. An invalid response keeps the previous columnData, which
                // starts empty.
                if (ValidateHelper.isHogeValidData(mContext, resultInfo, false))
                    columnData = ModHarvestJsonUtil.getHarvestListSortList(resultInfo);
                setViewPager();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                setViewPager();
            }
        });

    }

    /**
     * Fills the chosen header variant and records the subscribe state in hasSubed; is_subscribe
     * equal to "1" means subscribed.
     */
    private void setHeaderData(RoundedImageView header_img, TextView header_title,
                               TextView header_brief, TextView header_subscribe) {
        Util.setText(header_title, name);
        Util.setText(header_brief, modHarvestDetailBean.getBrief());
        if ("1".equals(modHarvestDetailBean.getIs_subscribe())) {
            // 已订阅
            hasSubed = true;
            header_subscribe.setText(ResourceUtils.getString(R.string.harvest3_subscribed_tv));
            ThemeUtil.setBackground(mContext, header_subscribe, R.drawable.harvest_detail_gray_bg);
        } else {
            // 未订阅
            hasSubed = false;
            header_subscribe.setText(ResourceUtils.getString(R.string.harvest3_subscribe_tv));
            ThemeUtil.setBackground(mContext, header_subscribe, R.drawable.harvest_detail_red_bg);
        }
        // The blurred default image is set first and stays in place unless a bitmap loads and its
        // blurred copy replaces it.
        ThemeUtil.setImageResource(mContext, mHarvest3_list_img_bg, R.drawable.harvest_style3_blur_default);
        // With no background URL, the channel image is loaded as a bitmap that serves both as the
        // header image and as the blur source. With a background URL, the header image loads
        // directly and only the background is blurred.
        if (Util.isEmpty(backgroundUrl)) {
            if (!Util.isEmpty(imgurl)) {
                ImageLoaderUtil.loadingImg(mContext, imgurl, new CoreImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        Bitmap bitmap = (Bitmap) resource;
                        header_img.setImageBitmap(bitmap);
                        setBlurImage(bitmap);
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
            } else {
                header_img.setImageResource(ImageLoaderUtil.loading_50);      // 设置默认占位图
            }
        } else {
            if (!Util.isEmpty(imgurl)) {
                ImageLoaderUtil.loadingImg(mContext, imgurl, header_img);
            } else {
                // 设置默认占位图
                header_img.setImageResource(ImageLoaderUtil.loading_50);
            }
            ImageLoaderUtil.loadingImg(mContext, backgroundUrl, new CoreImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    Bitmap bitmap = (Bitmap) resource;
                    setBlurImage(bitmap);
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    /**
     * The blur (FastBlurUtil.toBlur with 5) runs on a cached pool thread, and only the finished
     * bitmap is set on the UI thread, because views must not be touched off the main thread.
     */
    private void setBlurImage(Bitmap bitmap) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 5);//模糊处理
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHarvest3_list_img_bg.setImageBitmap(blurBitmap);//设置背景
                    }
                });
            }
        });
    }

    private void showEmpty() {
        // The failure view replaces the content. Its retry text, when present, restarts the whole
        // chain from getHeaderData; each call sets a new listener, which replaces the old one.
        showLoadingFailureContainer(true, null);
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    getHeaderData();
                }
            });
        }
    }

    /**
     * Swaps the button for its spinner, then posts "sub" or "unsub" depending on hasSubed at the
     * moment of posting. Every path that ends the request restores the button and clears
     * subscribing.
     */
    private void setSubscribe(TextView subscribe, ProgressBar progress_subscribe) {
        updateState(subscribe, progress_subscribe, false);
        String data = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        if (!TextUtils.isEmpty(data) && data.endsWith("/"))
            data += id_2;
        else
            data = data + '/' + id_2;

        String url = ConfigureUtils.getUrl(data);
        HashMap<String, Object> map = new HashMap<>();
        // Example: hasSubed false sends "sub", and a valid reply flips hasSubed to true and shows
        // the subscribed text and the gray background.
        if (!hasSubed) {
            map.put("operation", "sub");
        } else {
            map.put("operation", "unsub");
        }
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                updateState(subscribe, progress_subscribe, true);
                // An empty reply only shows a reminder toast and changes no state.
                if (Util.isEmpty(data)) {
                    showToast(ResourceUtils.getString(R.string.harvest3_subscribe_remind_tv));
                } else {
                    // A reply judged "failure" leaves hasSubed and the button text unchanged; the
                    // button was already made visible above.
                    if ("failure".equals(ModHarvestJsonUtil.isValidateData(mContext, data))) {
                        subscribing = false;
                        return;
                    }
                    hasSubed = !hasSubed;
                    if (hasSubed) {
                        subscribe.setText(ResourceUtils.getString(R.string.harvest3_subscribed_tv));
                        ThemeUtil.setBackground(mContext, subscribe, R.drawable.harvest_detail_gray_bg);
                        // The popup exists only after the first showMore, so its subscribe label
                        // is updated only when it has been built.
                        if (harvest3MorePop != null)
                            harvest3MorePop.setmTv_harvest3_more_subscribe(mContext.getResources().getString(R.string.harvest3_more_subscribe_cancel));
                    } else {
                        subscribe.setText(ResourceUtils.getString(R.string.harvest3_subscribe_tv));
                        ThemeUtil.setBackground(mContext, subscribe, R.drawable.harvest_detail_red_bg);
                        if (harvest3MorePop != null)
                            harvest3MorePop.setmTv_harvest3_more_subscribe(ResourceUtils.getString(R.string.harvest3_more_subscribe));
                    }
                    // Tells listeners sharing this sign to refresh their lists after the state
                    // changed.
                    EventBean eventBean = new EventBean(sign, "refresh_list", null);
                    EventUtil.getInstance().post(eventBean);
                }
                subscribing = false;
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                updateState(subscribe, progress_subscribe, true);
                subscribing = false;
                // Shows a different toast when there is no connection than for other request
                // errors.
                if (!Util.isConnected())
                    showToast(Util.getString(mContext, R.string.no_connection));
                else
                    showToast(Util.getString(mContext, R.string.error_connection));
            }
        }, map);
    }

    private void updateState(TextView subscribe, ProgressBar progress_subscribe, boolean isShowTogg) {
        // true shows the button and hides the spinner; false does the reverse.
        Util.setVisibility(subscribe, isShowTogg ? View.VISIBLE : View.GONE);
        Util.setVisibility(progress_subscribe, isShowTogg ? View.GONE : View.VISIBLE);
    }

    /**
     * 自定义结构化ActionBar
     */
    private void initCustomActionBar() {
        // Runs from setViewPager, which can run again after a retry. The removeMenu call before
        // addMenu keeps the more icon from being added twice.
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setBackView(R.drawable.harvest_detail_back);
        actionBar.setTitleColor(Color.WHITE);
        //更多
        topMore = new ImageView(mContext);
        // A 45dp square icon with 10dp side padding and 12dp top and bottom padding.
        LinearLayout.LayoutParams briefparams = new LinearLayout.LayoutParams(Util.dip2px(45),
                Util.dip2px(45));
        topMore.setLayoutParams(briefparams);
        topMore.setPadding(Util.dip2px(10), Util.dip2px(12), Util.dip2px(10),
                Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, topMore, R.drawable.harvest3_top_more);
        actionBar.removeMenu(MENU_MORE);
        actionBar.addMenu(MENU_MORE, topMore);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case MENU_MORE:
                showMore();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * 顶部更多 popupwindow
     */
    private void showMore() {
        // Built once with the hasSubed and harvest_shortcut values of that moment; later subscribe
        // changes reach it through setSubscribe. On dismiss the window alpha goes back to 1.
        if (harvest3MorePop == null) {
            harvest3MorePop = new ModHarvestStyle3MorePop(mContext, hasSubed, harvest_shortcut);
            harvest3MorePop.setHarvest3MorePopListener(this);
            harvest3MorePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        // Dims the whole window to 0.2 while the popup is open.
        backgroundAlpha(0.2f);
        // 计算popupwindows位置
        int[] location = new int[2];
        // topMore exists only after initCustomActionBar, which runs at the end of setViewPager;
        // the menu it adds is what leads here.
        topMore.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Places the popup 68dp left of and 35dp below the icon's top-left corner on screen.
        harvest3MorePop.showAtLocation(topMore, Gravity.NO_GRAVITY, x - Util.dip2px(68), y + Util.dip2px(35));
        harvest3MorePop.show();
    }

    public void backgroundAlpha(float bgAlpha) {
        // Alpha on the window attributes changes the opacity of the whole activity window, from
        // 0.0 to 1.0.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
    }

    private void subAction(TextView subscribe, ProgressBar progressbar) {
        // Without a user token the login flow starts instead. Its success callback is empty, so
        // after logging in the user has to tap again to subscribe.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {

                }
            });
        } else if (!subscribing) {
            // Setting the flag before the post means repeated taps during the request are ignored.
            subscribing = true;
            setSubscribe(subscribe, progressbar);
        }
    }

    /**
     * Rebuilds the pages from columnData each time it is called.
     */
    public void setViewPager() {
        fragments.clear();
        // The column bar is shown only when a bar was configured and there are at least two
        // columns; otherwise its container is hidden.
        if (mCompColumnBarBase != null && columnData != null && columnData.size() > 1) {
            tabData.clear();
            tabData.addAll(HarvestDataConvertUtil.modGovData2Tab(columnData));
            // The tab list is passed through a raw ArrayList cast to setTagsList.
            mCompColumnBarBase.setTagsList((ArrayList) (tabData)).showColunmBar();
            mHarvest3_list_column_container.setVisibility(View.VISIBLE);
        } else {
            mHarvest3_list_column_container.setVisibility(View.GONE);
        }

        if (columnData != null && columnData.size() > 1) {
            // Each column gets a fragment with sign and that column's id. With three columns there
            // are three pages; with one or none there is a single page for column_id.
            for (int i = 0; i < columnData.size(); i++) {
                ModHarvestStyle3ListFragment fragment = new ModHarvestStyle3ListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("id", columnData.get(i).getId());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        } else {
            ModHarvestStyle3ListFragment
                    fragment = new ModHarvestStyle3ListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            bundle.putString("id", column_id);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // A new FragmentPagerAdapter is set on every call, and it reads straight from the
        // fragments list.
        mHarvest3_list_viewpager.setAdapter(new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are empty; the tab labels come from the column bar's tag list.
                return "";
            }

        });
        // The custom action bar appears only after pages exist, so topMore is created at this
        // point.
        initCustomActionBar();
    }

    /**
     * 滑动时，响应变化
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. Nothing happens until setViewPager has filled fragments.
        if (fragments.size() != 0) {
            float alpha;
            if (verticalOffset == 0) {
                // Fully expanded: the header is fully opaque and the current fragment's refresh
                // flag is turned on; any scroll away from 0 turns it off.
                alpha = 1f;
                ((ModHarvestStyle3ListFragment) fragments.get(mHarvest3_list_viewpager.getCurrentItem())).setRefresh(true);
            } else {
                ((ModHarvestStyle3ListFragment) fragments.get(mHarvest3_list_viewpager.getCurrentItem())).setRefresh(false);
                // Example with an app bar height of 600 and actionBarHeight 200: an offset of -100
                // gives 1 - 300/600 = 0.5. At -400 the sum equals 600, which is not greater than
                // 600, so alpha is 1 - 1 = 0.
                if (actionBarHeight - verticalOffset > appBarLayout.getHeight()) {
                    alpha = 0f;
                } else {
                    alpha = (float) (1 - (actionBarHeight - verticalOffset) * 1f / appBarLayout.getHeight() * 1f);
                }
                // With the same numbers, an offset of -400 leaves 200 visible, which is at most
                // 200, so the channel name is shown as the title; at -100 the title is cleared.
                int visibleHeight = appBarLayout.getHeight() + verticalOffset;
                if (visibleHeight <= actionBarHeight)
                    actionBar.setTitle(name);
                else
                    actionBar.setTitle("");
            }

            // The offset at full collapse (200 - 600 = -400 above) always forces alpha to 0.
            if (actionBarHeight - appBarLayout.getHeight() == verticalOffset) {
                alpha = 0f;
            }
            // Only the header variant chosen in setData is faded.
            if (showHeaderType1) {
                mHarvest3_list_header0_img.setAlpha(alpha);
                mHarvest3_list_header0_title.setAlpha(alpha);
                mHarvest3_list_header0_brief.setAlpha(alpha);
                mHarvest3_list_header0_subscribe.setAlpha(alpha);
            } else {
                mHarvest3_list_header1_img.setAlpha(alpha);
                mHarvest3_list_header1_title.setAlpha(alpha);
                mHarvest3_list_header1_brief.setAlpha(alpha);
                mHarvest3_list_header1_subscribe_num.setAlpha(alpha);
                mHarvest3_list_header1_subscribe.setAlpha(alpha);
            }
        }
    }

    public void setColumnHeight(int columnHeight, int margins) {
        // The cast assumes the container sits in a LinearLayout. Height goes through Util.toDip
        // and margins through Util.dip2px. If the container has no layout params yet, full-width
        // params of that height are created without margins.
        LinearLayout.LayoutParams tablayoutpar =
                (LinearLayout.LayoutParams) mHarvest3_list_column_container
                        .getLayoutParams();
        if (null != tablayoutpar) {
            tablayoutpar.height = Util.toDip(columnHeight);
            tablayoutpar.setMargins(Util.dip2px(margins), 0,
                    Util.dip2px(margins), 0);
            mHarvest3_list_column_container.setLayoutParams(tablayoutpar);
        } else {
            mHarvest3_list_column_container.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Util.toDip(columnHeight)));
        }
    }

    @Override
    public void OnFunction(View v, int position) {
        // The popup is dismissed first. Position 0 subscribes through the visible header's button,
        // 1 adds a shortcut, and 2 opens the brief page with the detail bean.
        harvest3MorePop.dismiss();

        switch (position) {
            //订阅
            case 0:
                if (showHeaderType1)
                    subAction(mHarvest3_list_header0_subscribe, mHarvest3_list_header0_progressbar);
                else
                    subAction(mHarvest3_list_header1_subscribe, mHarvest3_list_header1_progressbar);
                break;

            //添加快捷方式
            case 1:
                setShortCut();
                break;

            //简介
            case 2:
                Bundle bundle = new Bundle();
                // The whole detail bean is passed as a Serializable under the API key constant to
                // the ModHarvestStyle3Card detail page.
                bundle.putSerializable(ModHarvestStyle3Api.modGovDetailBean, modHarvestDetailBean);
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3Card", null, bundle);
                break;

            default:
                break;
        }
    }

    private void setShortCut() {
        // Asks for the launcher install and uninstall shortcut permissions with request code 1; a
        // refusal does nothing.
        String[] permissions = {
                "com.android.launcher.permission.INSTALL_SHORTCUT",
                "com.android.launcher.permission.UNINSTALL_SHORTCUT"
        };
        requestPermission(1, permissions, new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                // The shortcut intent targets this activity with the same id and sign, so opening
                // the shortcut reloads the same channel through onCreate.
                Intent intent = new Intent(
                        mContext,
                        ModHarvestStyle3ListActivity.class);
                intent.setAction("android.intent.action.SubscribeDetail");
                intent.putExtra("id", id_2);
                intent.putExtra("sign", sign);
                ShortCutUtil.createShortCut(mContext, intent, name, imgurl);
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus that onCreate registered this screen with.
        EventUtil.getInstance().unregister(mContext);
    }
}
