package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import java.util.Map;

/**
 * Fills the parts that the card rows share: the card's box, its padding, title and brief, index
 * picture, play icon, label, the source-time-comments line and the read colour. A card's list
 * style (attrs/_listStyleSet) may set "&lt;cssid&gt;/titleColor" and "&lt;cssid&gt;/briefColor".
 */
public class CardItemUIUtil {
    /**
     * Grey for titles of items already read.
     */
    private static final int READ_COLOR = Color.parseColor("#999999");

    /** The card's white box; the line under a row shows unless the row ends the card. */
    public static void setCardBaseView(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,
                                       boolean isInnerTip, int sideDistance, boolean isLast) {
        if (holder.card_item_layout != null) {
            // The box colour comes from the global list_style_map's contentBgColor, not from the
            // card's own listStyleSet; it is white by default.
            holder.card_item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.list_style_map, "contentBgColor", "#ffffff"));
        }
        Util.setVisibility(holder.mBottomLine, isLast ? View.GONE : View.VISIBLE);
    }

    /** The space inside the card: the sides only where the card is not edge to edge inside. */
    public static void setViewPadding(int cssid, CardItemViewHolder holder, boolean isInnerTip, int topDistance, int sideDistance) {
        if (holder.card_item_layout != null) {
            // An inner-tip card runs edge to edge, so only top and bottom keep a distance. The
            // same topDistance also goes below.
            int side = isInnerTip ? 0 : sideDistance;
            holder.card_item_layout.setPadding(side, topDistance, side, topDistance);
        }
    }

    /** The title and brief; a title or brief on one line where asked, an empty brief hidden. */
    public static void setCardTitleBrief(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,
                                         boolean titleSingleLine, String title, String brief, boolean briefSingleLine, boolean isAD) {
        if (holder.card_title_tv != null) {
            holder.card_title_tv.setText(title);
            // Looks up "<cssid>/titleColor" first, then plain "titleColor", then the default.
            holder.card_title_tv.setTextColor(getColor(listStyleSet, cssid, "titleColor", "#333333"));
            // A title that isn't single-line gets at most two lines.
            holder.card_title_tv.setMaxLines(titleSingleLine ? 1 : 2);
        }
        if (holder.card_brief_tv != null) {
            holder.card_brief_tv.setText(brief);
            holder.card_brief_tv.setTextColor(getColor(listStyleSet, cssid, "briefColor", "#999999"));
            holder.card_brief_tv.setMaxLines(briefSingleLine ? 1 : 2);
            // An empty or null brief hides its view. The title stays shown even when it is empty.
            holder.card_brief_tv.setVisibility(TextUtils.isEmpty(brief) ? View.GONE : View.VISIBLE);
        }
    }

    private static int getColor(Map<String, String> listStyleSet, int cssid, String key, String def) {
        // For cssid 12 the key is "12/titleColor". Because getMultiValue splits on "/", this can
        // also be read from a nested "12" object. Its fallback is the key without the cssid, then
        // def.
        return ConfigureUtils.getMultiColor(listStyleSet, cssid + "/" + key,
                ConfigureUtils.getMultiValue(listStyleSet, key, def));
    }

    /** The index picture at the size, or no picture where there is none. */
    public static void setIndexImage(Context context, int cssid, Map<String, String> listStyleSet, RelativeLayout imgLayout,
                                     ImageView img, String url, int width, int height, int placeholder, BaseCardItemView view) {
        if (img == null) {
            return;
        }
        // An empty url hides the picture's whole layout.
        Util.setVisibility(imgLayout, TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        // The view must already have layout params (be inside a layout), or this throws a
        // NullPointerException. The loader gets the same pixel sizes.
        img.getLayoutParams().width = width;
        img.getLayoutParams().height = height;
        img.requestLayout();
        ImageLoaderUtil.loadingImg(context, url, img, placeholder, width, height);
    }

    /** The play icon over the picture of a video or live item. */
    public static void setPlayIcon(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder, String moduleId) {
        // Any module id that contains "vod" or "live" counts as video, so "vod_list" gets the
        // icon. A null id gets none.
        boolean video = moduleId != null && (moduleId.contains("vod") || moduleId.contains("live"));
        Util.setVisibility(holder.card_playBtn_img, video ? View.VISIBLE : View.GONE);
    }

    /** The item's label (card_mark) in its colour; no label where it has none. */
    public static void setAMakerData(TextView label, CardItemBean bean) {
        if (label == null) {
            return;
        }
        label.setText(bean.getCard_mark());
        label.setVisibility(TextUtils.isEmpty(bean.getCard_mark()) ? View.GONE : View.VISIBLE);
        // A null or malformed colour throws inside parseColor, and the label then keeps the colour
        // it already had.
        try {
            label.setTextColor(Color.parseColor(bean.getCard_mark_color()));
        } catch (RuntimeException e) {
            // no colour of its own
        }
    }

    /** The line under a small-picture row: source, time and the number of comments. */
    public static void seBottomCommentView(Context context, int cssid, Map<String, String> listStyleSet,
                                           CardItemViewHolder holder, CardItemBean bean) {
        setText(holder.source_tv, bean.getSource_from());
        setText(holder.time_tv, bean.getCreate_time());
        // No count and a count of "0" both give an empty text, which hides the view. Otherwise
        // "12" shows as "12评".
        setText(holder.comment_num_tv, TextUtils.isEmpty(bean.getComment_num()) || "0".equals(bean.getComment_num())
                ? "" : bean.getComment_num() + "评");
    }

    /**
     * An empty text hides the view; a null view is skipped.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /** A read item's title in grey; markNow marks the item read first. */
    public static void setReadedText(Context context, TextView title, CardItemBean bean, boolean markNow) {
        // Marking read changes the bean itself, so the grey stays when the row is bound again.
        if (markNow) {
            bean.setRead(true);
        }
        // Unread titles are left alone. Call this after setCardTitleBrief, which sets the title
        // colour and would otherwise overwrite the grey.
        if (title != null && bean.isRead()) {
            title.setTextColor(READ_COLOR);
        }
    }
}
