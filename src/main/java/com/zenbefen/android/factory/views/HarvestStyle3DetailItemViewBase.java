/*
 * Base view for harvest-style list items bound through an RVBaseViewHolder. setData fills in the
 * title, time, comment count, index picture and a colored mark label, and for the item at position
 * 0 also builds a header image slider. Call order matters: initConfig supplies the module sign,
 * database and module settings; setImageSize (empty here, overridden by subclasses) fixes width
 * and height; setParams gives the fallback mark color. All of these come before setData and
 * setListener. Clicks on the item or on a slider image go through Go2Util, and slider clicks also
 * record ad statistics or browse history.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class HarvestStyle3DetailItemViewBase extends FrameLayout implements IHarvestStyle3ItemView {
    /**
     * Picture width and height in pixels; they stay 0 unless a subclass's setImageSize sets them,
     * and setData applies them to the index picture's layout params.
     */
    protected int width;
    protected int height;
    protected Context mContext;
    protected int head_width;
    protected int head_height;
    protected LayoutInflater mLayoutInflater;
    protected FinalDb fdb;
    protected Map<String, String> module_data;
    protected GradientDrawable gradientDrawable;
    protected int main_color;
    protected String sign;

    public HarvestStyle3DetailItemViewBase(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void initConfig(String sign, FinalDb fdb) {
        this.sign = sign;
        this.fdb = fdb;
        // module_data is looked up by sign and later configures the header slider.
        module_data = ConfigureUtils.getModuleData(sign);
        gradientDrawable = ViewBackGroundUtil.myCustomShape(25, 0xfff0f0f0, 0, 0xfff0f0f0);
    }

    @Override
    public void setImageSize() {

    }

    public void setParams(int main_color) {
        this.main_color = main_color;
    }

    @Override
    public void setData(final RVBaseViewHolder holder, final ModHarvestDataBean bean, int position) {
        // Only the first position can show the header; every other item hides head_root_ll
        // explicitly, since a holder may be reused for a different position.
        if (position == 0) {
            ModHarvestDetailBean headBean = bean.getHead_data();
            if (headBean != null) {
                List<SliderDataBean> slide = headBean.getSliders();
                addSlider(holder, slide);
            } else {
                holder.setVisibility(R.id.head_root_ll, false);
            }
        } else {
            holder.setVisibility(R.id.head_root_ll, false);
        }
        // The live count view may be absent from the layout, so it is hidden only when found.
        TextView tv = ((TextView) holder.retrieveView(R.id.gov_item_live_count));
        if (tv != null) {
            tv.setVisibility(GONE);
        }
        holder.setTextView(R.id.gov_item_title, bean.getTitle());
        // getFormatTime treats pub_time as a count of seconds.
        holder.setTextView(R.id.gov_item_time, getFormatTime(bean.getPub_time()));
        holder.setTextView(R.id.gov_item_comment, bean.getComment_num());

        // These sizes come from setImageSize; the image request below also passes the source
        // picture's own width and height, which become 0 when they do not parse.
        holder.retrieveView(R.id.gov_item_indexpic).getLayoutParams().width = width;
        holder.retrieveView(R.id.gov_item_indexpic).getLayoutParams().height = height;

        ModHarvestIndexPicBean indexPic = bean.getIndexpic();
        if (indexPic != null) {
            holder.setVisibiity(R.id.gov_item_indexpic, true);
            holder.setImageView(R.id.gov_item_indexpic, indexPic.normalUrl(),
                    ConvertUtils.toInt(indexPic.getImgwidth(), 0), ConvertUtils.toInt(indexPic.getImgheight(), 0), width, height,
                    R.drawable.default_logo_50);
        } else {
            holder.setVisibiity(R.id.gov_item_indexpic, false);
        }

        //区分直播和专题项
        TextView mark_tv = (TextView) holder.retrieveView(R.id.harvest_bottom_item_mark);
        if (mark_tv != null) {
            // getMark decides the label text, and an empty result hides the label.
            if (!TextUtils.isEmpty(getMark(bean))) {
                holder.setTextView(R.id.harvest_bottom_item_mark, getMark(bean));
                TextView textView = (TextView) holder.retrieveView(R.id.harvest_bottom_item_mark);
                if (!Util.isEmpty(bean.getTag_color())) {
                    // A tag_color that Color.parseColor rejects throws here and is ignored, so the
                    // label keeps its previous color and background.
                    try {
                        textView.setTextColor(Color.parseColor(bean.getTag_color()));
                        textView.setBackgroundDrawable(getSolidRoundDrawable(bean.getTag_color(), Util.toDip(5)));
                    } catch (Exception e) {
                    }
                } else {
                    // Without a tag color, main_color from setParams is used; it is 0 if setParams
                    // was never called.
                    textView.setTextColor(main_color);
                    textView.setBackgroundDrawable(getSolidRoundDrawable(main_color, Util.toDip(5)));
                }
                Util.setVisibility(mark_tv, View.VISIBLE);
            } else {
                Util.setVisibility(mark_tv, View.GONE);
            }
        }
    }

    @Override
    public void setListener(final RVBaseViewHolder holder, final ModHarvestDataBean bean) {
        // Each call replaces the item's previous click listener, and the listener captures this
        // item's bean.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                Bundle bundle = new Bundle();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                bundle.putString("moduleSignForApi", sign);

                // The target is built from module_id plus id and title and opened with the
                // outlink; the module sign travels in the bundle as moduleSignForApi.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map),
                        bean.getOutlink(), "", bundle);
            }
        });
    }


    /**
     * @param view 点赞点击的view
     * @Description 图片点赞的点击动作
     */
    private void clickZanAction(View view, ModHarvestDataBean bean) {
        // Swaps in the pressed icon and plays a scale animation; a null view is skipped.
        ImageView imageView = (ImageView) view;
        if (imageView != null) {
            ThemeUtil.setImageResource(mContext, imageView, R.drawable.harvest_style3_list_zan_press);
            imageView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
        }
    }

    /**
     * Appends three zeros to turn seconds into milliseconds before formatting, so "1500000000"
     * becomes 1500000000000. A non-numeric value is returned unchanged, and null becomes
     * "null000", fails to parse, and comes back as null.
     */
    protected String getFormatTime(String createTime) {
        try {
            createTime = DataConvertUtil.standard_MixList(Long.parseLong(createTime + "000"));
        } catch (NumberFormatException ne) {

        }
        return createTime;
    }

    private String getMark(ModHarvestDataBean bean) {
        // Precedence: has_live "1" gives the live string, then a non-empty tag, then the special
        // string when module_id is "special", and otherwise the empty string.
        return "1".equals(bean.getHas_live()) ? mContext.getString(R.string.mark_str_live) : !Util.isEmpty(bean.getTag()) ? bean
                .getTag() : TextUtils.equals("special", bean.getModule_id()) ? mContext.getString(R.string.mark_str_special)
                : "";
    }

    public Drawable getSolidRoundDrawable(String navbarBackground, int corner) {
        // An empty color string falls back to red; an invalid one makes Color.parseColor throw
        // IllegalArgumentException to the caller.
        return getSolidRoundDrawable(Color.parseColor(TextUtils.isEmpty(navbarBackground) ? "#ff0000" : navbarBackground), corner);
    }

    public Drawable getSolidRoundDrawable(int navbarBackground, int corner) {
        GradientDrawable normal_drawable = new GradientDrawable();
        // Only a 1-pixel outline in the given color is set, with no fill.
        normal_drawable.setStroke(1, navbarBackground);
        // The eight values give the x and y radius of each of the four corners, so every corner
        // gets the same radius.
        normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        return normal_drawable;
    }


    //头部滚动视图组件
    private SliderImageViewBase slideImageView = null;
    /**
     * Cached after the first non-empty slider list, so later binds of the header reuse the same
     * slider view and only reload its data.
     */
    private LinearLayout head_slider;
    private int slider_width;
    private int slider_height;

    private void addSlider(final RVBaseViewHolder holder, final List<SliderDataBean> sliderList) {
        // The slider is built once per base view; a null head_slider with an empty list skips
        // creation, and a later non-empty list creates it.
        if (head_slider == null) {
            if (sliderList != null && sliderList.size() > 0) {
                head_slider = (LinearLayout) holder.retrieveView(R.id.head_slider);
                slideImageView = CompUtil.getSliderImage(mContext, module_data);
                slider_width = Variable.WIDTH;
                // Half the screen width, so for Variable.WIDTH 1080 the slider is 1080 by 540.
                slider_height = slider_width / 2;
                slideImageView.setAttr(mContext, module_data, slider_width, slider_height);
                slideImageView.setPageIndicator(0);
                head_slider.getLayoutParams().width = slider_width;
                head_slider.getLayoutParams().height = slider_height;
                if (slideImageView != null) {
                    head_slider.addView(slideImageView);
                }
            }
        }
        // Data, images and visibility are refreshed on every call, even when the slider already
        // exists.
        if (sliderList != null && sliderList.size() > 0 && slideImageView != null) {
            slideImageView.setSliderData(sliderList, null);
            slideImageView.setImages(sliderList.size(), new LoadImageCallback() {
                @Override
                public void loadImage(int pos, SliderImageViewItem slillViewItem) {
                    initImageView(slideImageView.getSliderData(), pos, slillViewItem);
                }
            });
            slideImageView.show(mContext);
            Util.setVisibility(head_slider, View.VISIBLE);
            holder.setVisibility(R.id.head_root_ll, true);
        } else {
            Util.setVisibility(head_slider, View.GONE);
            holder.setVisibility(R.id.head_root_ll, false);
        }
    }

    /**
     * Runs for each slide the slider asks to load; positions past the end of the list are skipped.
     */
    private void initImageView(List headerItems, int pos, SliderImageViewItem slideItem) {
        if (headerItems == null) {
            return;
        }
        if (pos <= headerItems.size() - 1) {
            final SliderDataBean bean = (SliderDataBean) headerItems.get(pos);

            // The title is written only when the item has a suspend view.
            if (slideItem.getSlider_suspend_view() != null) {
                slideItem.getSuspend_title().setText(bean.getTitle());
            }

            ImageView imageView = slideItem.getImageView();
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                // Images load at the slider's size; an empty URL shows the loading_400 placeholder
                // instead.
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400, slider_width, slider_height);
            } else {
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", bean.getId());
                    map.put("title", bean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map),
                            bean.getOutlink(), "", null);
                    // After navigating, an ad slide reports the click through
                    // Util.customADStatistics, while any other slide is saved to browse history in
                    // the fdb given to initConfig.
                    if (bean.isAd()) {
                        Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(),
                                bean.getClktracker());
                    } else {
                        BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(),
                                bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time());
                    }
                }
            });
        }
    }

}
