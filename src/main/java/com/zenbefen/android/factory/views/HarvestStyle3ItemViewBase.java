/*
 * Shared base for the harvest style-3 row views. The constructor inflates whatever layout the
 * subclass returns from getResId. setData binds the title, publish time, comment count, coloured
 * mark, media-type badge, author avatar and name, and the first row's top line; setListener sends
 * avatar taps to the source page and row taps to the content through Go2Util. Subclasses override
 * getResId and setImageSize and may extend setData. Callers are expected to run initConfig,
 * setParams and setImageSize before binding, since sign, main_color and the sizes feed the
 * binding.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public abstract class HarvestStyle3ItemViewBase extends FrameLayout implements IHarvestStyle3ItemView {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected int main_color;
    protected int imgWidth;
    protected int imgHeight;
    protected int headWidth;
    /**
     * Avatar size in pixels; it stays 0 unless a subclass's setImageSize sets it.
     */
    protected int headHeight;

    public HarvestStyle3ItemViewBase(Context context) {
        super(context);
        this.mContext = context;
        // getResId runs inside the superclass constructor, before the subclass's constructor body
        // and field initialisers, so it must return a constant rather than depend on subclass
        // fields.
        View view = LayoutInflater.from(mContext).inflate(getResId(), null);
        addView(view);
    }

    protected abstract int getResId();

    @Override
    public void initConfig(String sign, FinalDb fdb) {
        this.sign = sign;
    }

    public void setParams(int main_color) {
        this.main_color = main_color;
    }

    @Override
    public void setImageSize() {
    }

    @Override
    public void setData(RVBaseViewHolder holder, final ModHarvestDataBean bean, int position) {
        holder.setTextView(R.id.title_tv, bean.getTitle());
        holder.setTextView(R.id.harvest_item_time, getRefreshTime(bean.getPub_time()));
        String count = bean.getComment_num();
        // A missing count or "0" hides the whole comment block.
        if (TextUtils.isEmpty(count) || TextUtils.equals("0", count)) {
            holder.setVisibility(R.id.harvest_bottom_item_comment_parent, View.GONE);
        } else {
            holder.setVisibility(R.id.harvest_bottom_item_comment_parent, View.VISIBLE);
            holder.setTextView(R.id.harvest_bottom_item_comment, count);
        }
        loadImage(holder, bean);

        TextView mark_tv = holder.retrieveView(R.id.harvest_bottom_item_mark);
        // The mark view is optional, so layouts without it skip the mark entirely.
        if (mark_tv != null) {
            if (!Util.isEmpty(getMark(bean))) {
                holder.setTextView(R.id.harvest_bottom_item_mark, getMark(bean));
                TextView textView = holder.retrieveView(R.id.harvest_bottom_item_mark);
                if (!Util.isEmpty(bean.getTag_color())) {
                    // An invalid tag_color makes Color.parseColor throw. The exception is
                    // swallowed, and the label keeps whatever colour and background it had before.
                    try {
                        textView.setTextColor(Color.parseColor(bean.getTag_color()));
                        textView.setBackgroundDrawable(getSolidRoundDrawable(bean.getTag_color(), Util.toDip(5)));
                    } catch (Exception e) {
                    }
                } else {
                    // Falls back to main_color, which is 0 until setParams is called.
                    textView.setTextColor(main_color);
                    textView.setBackgroundDrawable(getSolidRoundDrawable(main_color, Util.toDip(5)));
                }
                Util.setVisibility(mark_tv, View.VISIBLE);
            } else {
                Util.setVisibility(mark_tv, View.GONE);
            }
        }

        setType(holder, bean);
        holder.setImageView(R.id.harvest_avatar, getImageUrl(bean.getSub_indexpic()), headWidth, headHeight, R.drawable.harvest_style3_default_avatar);
        holder.setTextView(R.id.harvest_item_name, bean.getSub_name());

        View topLine = holder.retrieveView(R.id.harvest_item_top_line);
        if (topLine != null) {
            // Only the first row shows the top line.
            if (position == 0) {
                Util.setVisibility(topLine, View.VISIBLE);
            } else {
                Util.setVisibility(topLine, View.GONE);
            }
        }
    }

    @Override
    public void setListener(RVBaseViewHolder holder, final ModHarvestDataBean bean) {
        ImageView avatarImg = holder.retrieveView(R.id.harvest_avatar);
        if (avatarImg != null) {
            avatarImg.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Bundle b = new Bundle();
                    b.putString("id", bean.getSub_id());
                    Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3List", null, b);
                }
            });
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Map<String, String> map = new HashMap<>();
                Bundle b = new Bundle();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());

                b.putString("moduleSignForApi", sign);
                // The target link is built from module_id with id and title as parameters, and
                // outlink is passed alongside for Go2Util to use.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(),"",map),
                        bean.getOutlink(), "", b);
            }
        });
    }

    /**
     * An empty index-picture URL hides the whole image container, including a null picture, which
     * getImageUrl maps to "". Otherwise the container is resized to the image size.
     */
    protected void loadImage(RVBaseViewHolder holder, ModHarvestDataBean bean) {
        if (!TextUtils.isEmpty(getImageUrl(bean.getIndexpic()))) {
            holder.setImageView(R.id.index_img, getImageUrl(bean.getIndexpic()), imgWidth, imgHeight);

            RelativeLayout index_layout = holder.retrieveView(R.id.index_layout);
            if (index_layout != null) {
                index_layout.getLayoutParams().width = imgWidth;
                index_layout.getLayoutParams().height = imgHeight;
            }
            holder.setVisibility(R.id.index_layout, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.index_layout, View.GONE);
        }
    }

    private String getRefreshTime(String publish_time) {
        if (TextUtils.isEmpty(publish_time)) {
            return "";
        } else {
            // Seconds are multiplied by 1000 to get milliseconds. A non-numeric value makes
            // Long.parseLong throw, because nothing catches it.
            return DataConvertUtil.getRefrshTime(Long.parseLong(publish_time) * 1000L, "MM-dd HH:mm");
        }
    }

    /**
     * Priority: live first, then the bean's own tag, then the special-topic label. An empty result
     * hides the mark.
     */
    private String getMark(ModHarvestDataBean bean) {
        if ("1".equals(bean.getHas_live())) {
            return mContext.getString(R.string.mark_str_live);
        } else if (!Util.isEmpty(bean.getTag())) {
            return bean.getTag();
        } else if (TextUtils.equals("special", bean.getModule_id())) {
            return mContext.getString(R.string.mark_str_special);
        }
        return "";
    }

    private void setType(RVBaseViewHolder holder, ModHarvestDataBean bean) {
        // vod rows show the play icon; tuji rows show the picture count as "N 图". Every other
        // module hides both.
        if (TextUtils.equals("vod", bean.getModule_id())) {
            holder.setVisibility(R.id.play_img, View.VISIBLE);
            holder.setVisibility(R.id.tuji_num, View.GONE);
        } else if (TextUtils.equals("tuji", bean.getModule_id()) && !"0".equals(bean.getModule_id())) {
            holder.setVisibility(R.id.play_img, View.GONE);
            holder.setVisibility(R.id.tuji_num, View.VISIBLE);
            holder.setTextView(R.id.tuji_num, bean.getPics_num() + " 图");
        } else {
            holder.setVisibility(R.id.play_img, View.GONE);
            holder.setVisibility(R.id.tuji_num, View.GONE);
        }
    }

    protected String getImageUrl(ModHarvestIndexPicBean bean) {
        if (bean == null) {
            // An empty string makes loadImage treat the picture as missing.
            return "";
        } else {
            return bean.normalUrl();
        }
    }

    public Drawable getSolidRoundDrawable(String naviBackground, int radius) {
        if (TextUtils.isEmpty(naviBackground)) {
            // A missing colour string falls back to red; an invalid one makes Color.parseColor
            // throw.
            naviBackground = "#ff0000";
        }
        return getSolidRoundDrawable(Color.parseColor(naviBackground), radius);
    }

    /**
     * Draws only a 1-pixel outline in the given colour, with no fill set. The eight radii are x
     * and y for each of the four corners.
     */
    public Drawable getSolidRoundDrawable(int naviBackground, int radius) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setStroke(1, naviBackground);
        normal_drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return normal_drawable;
    }
}
