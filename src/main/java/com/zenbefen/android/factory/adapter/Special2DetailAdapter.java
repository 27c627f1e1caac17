/*
 * Lays out a special topic as one flat list that mixes header rows and content rows, told apart by
 * the item's cssid. Header rows show the column name; content rows show title, brief and picture,
 * hide the divider on the column's last item, and open the item's outlink when tapped. Two view
 * types keep the list from handing a header view to a content row or the reverse.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Map;

/**
 * The rows of a special topic: a header row per column (cssid "special_header") and the column's
 * items, each opening its outlink; the last item of a column has no divider.
 */
public class Special2DetailAdapter extends DataListAdapter {
    private static final String HEADER = "special_header";
    private final Context mContext;
    private final int limitColumnNum;
    private final String sign;
    private final Map<String, String> list_data;
    private final FinalDb fdb;
    private List<SpecialContent> keyList;

    public Special2DetailAdapter(Context context, int limitColumnNum, String sign, Map<String, String> list_data,
                                 FinalDb fdb) {
        this.mContext = context;
        this.limitColumnNum = limitColumnNum;
        this.sign = sign;
        this.list_data = list_data;
        this.fdb = fdb;
    }

    /** The header rows, in the list's order. */
    public void setKeyList(List<SpecialContent> keyList) {
        this.keyList = keyList;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, 0 and 1, or the list
        // may recycle views across types.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a SpecialContent; TextUtils.equals treats two nulls as equal, but
        // HEADER is not null, so an item with a null cssid counts as content.
        return TextUtils.equals(HEADER, ((SpecialContent) items.get(position)).getCssid()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpecialContent content = (SpecialContent) items.get(position);
        // Since the list recycles by type, a non-null convertView here already has the matching
        // layout, which is why each branch reuses it without checking.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.special2_detail_column_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.special2_column_name)).setText(content.getColumn_name());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.special2_detail_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.special2_item_title)).setText(content.getTitle());
        ((TextView) convertView.findViewById(R.id.special2_item_brief)).setText(content.getBrief());
        ImageLoaderUtil.loadingImg(mContext, content.getIndexpic(),
                (ImageView) convertView.findViewById(R.id.special2_item_iv), ImageLoaderUtil.loading_400);
        // isLastItem must already be set on the data; this only reads it.
        convertView.findViewById(R.id.special2_item_line).setVisibility(content.isLastItem() ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, so a recycled row opens the content it shows now.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", content.getOutlink(), "", null);
            }
        });
        return convertView;
    }
}
