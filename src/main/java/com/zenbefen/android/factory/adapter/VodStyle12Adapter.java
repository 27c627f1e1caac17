/*
 * Backs a list of VodBean items in which each row is a full-width image with a name overlay; a tap
 * opens ModVodStyle12Detail1 with the item id. Row height is fixed in the constructor and applied
 * once per inflated row. getView reuses convertView and its tagged holder for rows the list
 * recycles.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class VodStyle12Adapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private int height;
    private String sign;

    public VodStyle12Adapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // Height is 250/750 of the screen width, using integer division; for example, a WIDTH of
        // 1080 gives 1080*250/750 = 360.
        height = Variable.WIDTH * 250 / 750;
        // module_data must not be null here; the route key comes from its uniqueid entry.
        sign = module_data.get("uniqueid");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Setup runs only for a fresh view. The holder is stored as the tag, and the overlay
        // colour and image height are set once. After that, the view and holder are reused when
        // the list hands the view back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_style12_item, null);
            holder.indexPic = (ImageView) convertView.findViewById(R.id.item_style12_indexpic);
            holder.tag = (TextView) convertView.findViewById(R.id.item_style12_tag);
            holder.tag.setBackgroundColor(Color.parseColor("#4c000000"));
            holder.indexPic.getLayoutParams().height = height;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VodBean bean = (VodBean) items.get(position);
        // The image is requested at screen width by the fixed height, matching the resized view.
        ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.indexPic, Variable.WIDTH, height);
        holder.tag.setText(bean.getName());
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The tap listener captures this row's bean and is replaced on each getView call
                // for the reused view.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModVodStyle12Detail1", null), "", "", bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView indexPic;
        TextView tag;
    }
}
