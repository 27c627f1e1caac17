/*
 * Shows video entries two to a row: each item in the inherited items list is itself a
 * List<VodBean> of one or two beans, placed in a left and a right slot. getView inflates a row
 * once, sizes both thumbnails and their corner play icons from screen-width values computed in the
 * constructor, and caches the views in a ViewHolder. Each bind fills the name, thumbnail,
 * audio-or-video icon and update date of each slot. It hides the right slot when the group has a
 * single bean, and wires each slot to goVodDetail, which routes to a column detail page under the
 * module's uniqueid.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.List;
import java.util.Map;

/**
 * 视频列表的list的适配器类
 */
public class ModMixMediaStyle3VodAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    private int width, height, width01, height01;
    /**
     * The module's uniqueid, or an empty string when absent; goVodDetail joins it with the target
     * page name.
     */
    private String sign;

    public ModMixMediaStyle3VodAdapter(Context context,
                                       Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");

        // Two thumbnails share the screen width less 30 dip of spacing; with WIDTH 1080 and
        // dip2px(30) returning 90, each is 495 wide and 280 high (495 × 0.567, truncated).
        width = (Variable.WIDTH - Util.dip2px(30)) / 2;
        height = (int) (width * 0.567);
        // The play icon is a square 5% of the screen width, 54 pixels when WIDTH is 1080.
        width01 = (int) (Variable.WIDTH * 0.05);
        height01 = width01;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.mixmedia3_list_item, null);
            holder.mixmedia_list_item4_audio_layout1 = (RelativeLayout) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_layout1);
            holder.mixmedia_list_item4_audio_image1 = (ImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_image1);
            holder.mixmedia_list_item4_audio_icon1 = (ImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_icon1);
            holder.mixmedia_list_item4_audio_name1 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_name1);
            holder.mixmedia_list_item4_audio_biref1 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_biref1);
            holder.mixmedia_list_item4_audio_layout2 = (RelativeLayout) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_layout2);
            holder.mixmedia_list_item4_audio_image2 = (ImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_image2);
            holder.mixmedia_list_item4_audio_icon2 = (ImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_icon2);
            holder.mixmedia_list_item4_audio_name2 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_name2);
            holder.mixmedia_list_item4_audio_biref2 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_biref2);

            // The same params instance is set on both images, so both get the same size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width, height);
            holder.mixmedia_list_item4_audio_image1
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            holder.mixmedia_list_item4_audio_image2
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            holder.mixmedia_list_item4_audio_image1
                    .setLayoutParams(layoutParams);
            holder.mixmedia_list_item4_audio_image2
                    .setLayoutParams(layoutParams);

            // The icons are made visible once here; later binds change only their image resource.
            holder.mixmedia_list_item4_audio_icon1.setVisibility(View.VISIBLE);
            holder.mixmedia_list_item4_audio_icon2.setVisibility(View.VISIBLE);
            // Each icon gets its own params, anchored to the bottom-right of its thumbnail with
            // 7-pixel margins; the rules use the thumbnail's id from the inflated layout.
            RelativeLayout.LayoutParams layoutParams01 = new RelativeLayout.LayoutParams(
                    width01, height01);
            layoutParams01.setMargins(7, 7, 7, 7);
            layoutParams01.addRule(RelativeLayout.ALIGN_BOTTOM,
                    holder.mixmedia_list_item4_audio_image1.getId());
            layoutParams01.addRule(RelativeLayout.ALIGN_RIGHT,
                    holder.mixmedia_list_item4_audio_image1.getId());
            holder.mixmedia_list_item4_audio_icon1
                    .setLayoutParams(layoutParams01);

            RelativeLayout.LayoutParams layoutParams02 = new RelativeLayout.LayoutParams(
                    width01, height01);
            layoutParams02.setMargins(7, 7, 7, 7);
            layoutParams02.addRule(RelativeLayout.ALIGN_BOTTOM,
                    holder.mixmedia_list_item4_audio_image2.getId());
            layoutParams02.addRule(RelativeLayout.ALIGN_RIGHT,
                    holder.mixmedia_list_item4_audio_image2.getId());
            holder.mixmedia_list_item4_audio_icon2
                    .setLayoutParams(layoutParams02);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each adapter item is a group of one or two VodBeans, not a single bean.
        List<VodBean> itemlist = (List<VodBean>) items.get(position);

        // A null group yields no view for this position.
        if (itemlist == null) {
            return null;
        }

        final VodBean bean01 = itemlist.get(0);
        if (bean01 != null) {
            // The thumbnail loads only when the bean has an icon URL; otherwise the image view
            // keeps what it showed in its last bind.
            if (!Util.isEmpty(bean01.getIcon())) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getIcon(),
                        holder.mixmedia_list_item4_audio_image1, width, height);
            }
        }
        holder.mixmedia_list_item4_audio_name1.setText(bean01.getName());
        // An is_audio of "1" picks the audio play icon; any other value, null included, gives the
        // video icon.
        if (TextUtils.equals("1", bean01.getIs_audio())) {
            holder.mixmedia_list_item4_audio_icon1
                    .setImageResource(R.drawable.mixmedia3_list_play_audio_icon);
        } else {
            holder.mixmedia_list_item4_audio_icon1
                    .setImageResource(R.drawable.mixmedia3_list_play_video_icon);
        }
        // content_update_time is in seconds, so it is multiplied by 1000 into milliseconds and
        // formatted as month and day; on any failure time stays empty and only the prefix shows.
        String time = "";
        try {
            time = DataConvertUtil.timestampToString((ConvertUtils.toLong(bean01
                            .getContent_update_time()) * 1000),
                    "MM月dd日");
        } catch (Exception e) {
        }
        holder.mixmedia_list_item4_audio_biref1.setText(mContext.getString(R.string.update_to) + "  "+ time);

        // A new listener per bind captures the bean now shown, so recycled rows open the right
        // entry.
        holder.mixmedia_list_item4_audio_layout1.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                goVodDetail(bean01);
            }
        });

        // Only a two-bean group fills the right slot; any other size leaves it INVISIBLE, which
        // keeps its layout space, unlike GONE.
        if (itemlist.size() == 2) {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2,
                    View.VISIBLE);
            final VodBean bean02 = itemlist.get(1);
            if (bean02 != null) {
                if (!Util.isEmpty(bean02.getIcon())) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getIcon(),
                            holder.mixmedia_list_item4_audio_image2, width, height);
                }
            }
            holder.mixmedia_list_item4_audio_name2.setText(bean02.getName());
            // Same audio/video rule as the left icon, written as one conditional.
            holder.mixmedia_list_item4_audio_icon2.setImageResource(TextUtils.equals("1", bean02.getIs_audio())
                    ? R.drawable.mixmedia3_list_play_audio_icon : R.drawable.mixmedia3_list_play_video_icon);
            String time2 = "";
            try {
                time2 = DataConvertUtil.timestampToString((ConvertUtils.toLong(bean02.getContent_update_time())) * 1000,
                                "MM月dd日");
            } catch (Exception e) {
            }
            holder.mixmedia_list_item4_audio_biref2.setText(mContext.getString(R.string.update_to) + "  " + time2);

            // The right slot opens its own bean, captured the same way as the left one.
            holder.mixmedia_list_item4_audio_layout2.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    goVodDetail(bean02);
                }
            });
        } else {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2,
                    View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds both slots' layout, thumbnail, play icon, name and date views, so a recycled row is
     * rebound without lookups.
     */
    class ViewHolder {

        RelativeLayout mixmedia_list_item4_audio_layout1, mixmedia_list_item4_audio_layout2;
        ImageView mixmedia_list_item4_audio_image1, mixmedia_list_item4_audio_icon1, mixmedia_list_item4_audio_image2,
                mixmedia_list_item4_audio_icon2;
        TextView mixmedia_list_item4_audio_name1, mixmedia_list_item4_audio_biref1, mixmedia_list_item4_audio_name2,
                mixmedia_list_item4_audio_biref2;
    }

    /**
     * Puts the bean's id and name in a Bundle and routes to ModMixMediaStyle3ColumnDetail1 under
     * this module's uniqueid, also passing the bean's linkurl.
     */
    private void goVodDetail(VodBean vodBean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", vodBean.getId());
        bundle.putString("name", vodBean.getName());
        Go2Util.goTo(mContext, Go2Util.join(sign,
                "ModMixMediaStyle3ColumnDetail1", null), vodBean.getLinkurl(),
                "", bundle);
    }
}
