/*
 * Lays out a flat list of VodBeans two per row. getCount halves the item count, rounding up, and
 * getView maps row p to items 2p and 2p + 1, showing only the left cell when the row holds a lone
 * last item. Each cell stores its bean as its layout's tag, and the click listeners read that tag
 * and pass it to goVodPalyer, which opens a VOD detail page with the bean in a Bundle. The
 * constructor sets the cell size and whether dates show.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

/**
 * 精致视频列表的列表的适配器类
 */
public class ModMixMediaStyle3VodDetailAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    /**
     * One params object, built in the constructor and set on every thumbnail of every row, so all
     * thumbnails share one size.
     */
    private LinearLayout.LayoutParams params;
    private int width, hight;
    /**
     * Read from attrs/showTime with a default of "0"; it toggles both date views on each bind.
     */
    private boolean showtime;
    /**
     * The module's uniqueid, or null when absent; it is passed unchanged to startDetailActivity.
     */
    private String sign;

    public ModMixMediaStyle3VodDetailAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        // Each cell is half of the screen width less 31 dip, and 0.7526 of that tall; if toDip(31)
        // returns 93, WIDTH 1080 gives 493 by 371.
        width = (Variable.WIDTH - Util.toDip(31)) / 2;
        hight = (int) (width * 0.7526);
        params = new LinearLayout.LayoutParams(width, hight);
        this.showtime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0"));
    }

    @Override
    public int getCount() {
        // Rows hold two items, rounding up: 5 items give (5 - 1) / 2 + 1 = 3 rows, 4 give 2, and
        // an empty list gives 0.
        return items.size() == 0 ? 0 : (items.size() - 1) / 2 + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_vod_detail_list_item, null);
            holder = new ViewHolder();
            holder.mixmedia_vod_detail_list_item_layout01 = (LinearLayout) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_layout01);
            holder.mixmedia_vod_detail_list_item_image01 = (ImageView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_image01);
            holder.mixmedia_vod_detail_list_item_title01 = (TextView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_title01);
            holder.mixmedia_vod_detail_list_item_time01 = (TextView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_time01);
            holder.mixmedia_vod_detail_list_item_layout02 = (LinearLayout) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_layout02);
            holder.mixmedia_vod_detail_list_item_image02 = (ImageView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_image02);
            holder.mixmedia_vod_detail_list_item_title02 = (TextView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_title02);
            holder.mixmedia_vod_detail_list_item_time02 = (TextView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_time02);
            holder.mixmedia_vod_detail_list_item_image01.setLayoutParams(params);
            holder.mixmedia_vod_detail_list_item_image02.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row p shows items 2p and 2p + 1.
        int index01 = position * 2;
        int index02 = position * 2 + 1;

        Util.setVisibility(holder.mixmedia_vod_detail_list_item_time01, showtime ? View.VISIBLE : View.GONE);
        Util.setVisibility(holder.mixmedia_vod_detail_list_item_time02, showtime ? View.VISIBLE : View.GONE);

        // Single-cell row: true for the last row when the size is odd (5 items, where position 2
        // equals 5 / 2) and for a one-item list, where size / 2 is 0. With an even size, position
        // never reaches size / 2, so every row takes the pair branch.
        if (position == items.size() / 2 || items.size() / 2 == 0) {
            // Any exception here, such as a failed cast, leaves the row's views as they were from
            // an earlier bind.
            try {
                VodBean bean01 = (VodBean) items.get(index01);
                holder.mixmedia_vod_detail_list_item_title01.setText(bean01.getTitle());
                String time01 = "";
                try {
                    // create_time_stamp is in seconds, scaled to milliseconds; a failure leaves
                    // the date blank.
                    time01 = DataConvertUtil.timestampToString((ConvertUtils.toLong(bean01.getCreate_time_stamp()) * 1000), "MM月dd日");
                } catch (Exception e) {
                }
                holder.mixmedia_vod_detail_list_item_time01.setText(time01);
                ImageLoaderUtil.loadingImg(mContext, bean01.getIndexpic(), holder.mixmedia_vod_detail_list_item_image01, Util.toDip(width), Util.toDip(hight));
                holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                // The right cell is hidden but keeps its space, and its tag is cleared, so a click
                // on it passes null to goVodPalyer, which then does nothing.
                holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.INVISIBLE);
                holder.mixmedia_vod_detail_list_item_layout01.setTag(bean01);
                holder.mixmedia_vod_detail_list_item_layout02.setTag(null);
            } catch (Exception e) {
            }
        } else {
            // Pair row: both beans are read before any view changes, so an index or cast error
            // leaves the row untouched.
            try {
                VodBean bean01 = (VodBean) items.get(index01);
                VodBean bean02 = (VodBean) items.get(index02);
                holder.mixmedia_vod_detail_list_item_title01.setText(bean01.getTitle());
                holder.mixmedia_vod_detail_list_item_title02.setText(bean02.getTitle());
                String time01 = "";
                try {
                    time01 = DataConvertUtil.timestampToString((ConvertUtils.toLong(bean01.getCreate_time_stamp()) * 1000), "MM月dd日");
                } catch (Exception e) {
                }
                holder.mixmedia_vod_detail_list_item_time01.setText(time01);
                String time02 = "";
                try {
                    time02 = DataConvertUtil.timestampToString((ConvertUtils.toLong(bean02.getCreate_time_stamp()) * 1000), "MM月dd日");
                } catch (Exception e) {
                }
                holder.mixmedia_vod_detail_list_item_time02.setText(time02);
                ImageLoaderUtil.loadingImg(mContext, bean01.getIndexpic(), holder.mixmedia_vod_detail_list_item_image01, Util.toDip(width), Util.toDip(hight));
                ImageLoaderUtil.loadingImg(mContext, bean02.getIndexpic(), holder.mixmedia_vod_detail_list_item_image02, Util.toDip(width), Util.toDip(hight));
                holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout01.setTag(bean01);
                holder.mixmedia_vod_detail_list_item_layout02.setTag(bean02);

            } catch (Exception e) {
            }
        }
        // The listeners capture no bean; they read the tag set above, so the same code serves
        // single and pair rows.
        holder.mixmedia_vod_detail_list_item_layout01.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                VodBean bean = (VodBean) v.getTag();
                goVodPalyer(bean);
            }
        });
        holder.mixmedia_vod_detail_list_item_layout02.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                VodBean bean = (VodBean) v.getTag();
                goVodPalyer(bean);
            }
        });

        return convertView;
    }

    /**
     * Static, holding only the views of the two cells.
     */
    static class ViewHolder {
        private LinearLayout mixmedia_vod_detail_list_item_layout01;
        private LinearLayout mixmedia_vod_detail_list_item_layout02;
        private ImageView mixmedia_vod_detail_list_item_image01;
        private ImageView mixmedia_vod_detail_list_item_image02;
        private TextView mixmedia_vod_detail_list_item_time01, mixmedia_vod_detail_list_item_time02;
        private TextView mixmedia_vod_detail_list_item_title01, mixmedia_vod_detail_list_item_title02;
    }

    /**
     * Null-safe entry for both cells: puts the id and the whole bean, as a Serializable, in a
     * Bundle and starts the ModMixMediaStyle3VodDetail1 page under this module's sign.
     */
    protected void goVodPalyer(VodBean vodBean) {
        if (vodBean!=null){
            Bundle bundle = new Bundle();
            bundle.putString("id", vodBean.getId());
            bundle.putSerializable("vod_bean", vodBean);
            Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle3VodDetail1", null, bundle);
        }

    }
}
