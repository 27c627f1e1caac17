/*
 * Grid adapter that draws a module icon with its title below it. Each icon is square, sized from
 * the card width, the column count and the icon percent given to the constructor. Items from the
 * inherited list may be card pictures, loaded from their URL, or channels, which get the
 * placeholder image.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.Map;

/**
 * The icons of a module grid (pictures of a card, or the user's channels): an icon with its name
 * under it, the icon as wide as the column allows times attrs/moduleIconPercent.
 */
public class CardGrid_8Adapter extends DataListAdapter {
    private final Context mContext;
    private final int iconSize;

    public CardGrid_8Adapter(Context context, Map<String, String> module_data, int row, int column, int cardWidth,
                             float moduleIconPercent, int cssid, boolean firstPage) {
        this.mContext = context;
        // Integer division comes first: cardWidth 1000 over 3 columns gives 333, times 0.6 and a
        // percent of 1.0 gives 199 px. A column count below 1 counts as 1.
        iconSize = (int) (cardWidth / Math.max(column, 1) * 0.6f * moduleIconPercent);
    }

    /** The height of one item: the icon and its name. */
    public int getItemLayoutHeight() {
        // The icon's size plus 28 dip for the title.
        return iconSize + Util.toDip(28);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_modulegrid_item, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.card_grid_icon);
        TextView title = convertView.findViewById(R.id.card_grid_title);
        // The layout params are changed directly on every bind, so freshly inflated views get the
        // computed size too.
        icon.getLayoutParams().width = iconSize;
        icon.getLayoutParams().height = iconSize;
        Object item = items.get(position);
        if (item instanceof CardPicBean) {
            CardPicBean bean = (CardPicBean) item;
            title.setText(bean.getTitle());
            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), icon, ImageLoaderUtil.loading_50, iconSize, iconSize);
        } else if (item instanceof ChannelItem) {
            title.setText(((ChannelItem) item).getName());
            icon.setImageResource(ImageLoaderUtil.loading_50);
        }
        return convertView;
    }
}
