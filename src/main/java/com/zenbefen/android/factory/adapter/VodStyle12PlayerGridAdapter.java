/*
 * Backs a two-column grid of VodBean items, each showing an index picture and a title, and opens a
 * player detail screen when one is tapped. The constructor reads the module's uniqueid as the
 * routing sign and derives one image size and one LayoutParams object from the screen width.
 * getView reuses rows through a tagged ViewHolder, binds the text and the image, and sends clicks
 * to goVodPalyer, which packs the bean into a Bundle for Go2Util.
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
import com.zenbefen.android.factory.modvodstyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class VodStyle12PlayerGridAdapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    private int width, hight;
    private LinearLayout.LayoutParams params;

    public VodStyle12PlayerGridAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Half of the screen width after 31 converted units of spacing. For example, with
        // Variable.WIDTH 1080 and Util.toDip(31) returning 93, width is 493 and hight is (int)
        // (493 * 0.7526) = 371.
        width = (Variable.WIDTH - Util.toDip(31)) / 2;
        hight = (int) (width * 0.7526);
        // One LayoutParams instance is built here and assigned to every row's ImageView, so all
        // rows share the same width and hight.
        params = new LinearLayout.LayoutParams(width, hight);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so child views are looked up
        // only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_style12_play_header_grid_item, null);
            holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.image_iv.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VodBean bean = (VodBean) items.get(position);

        holder.title_tv.setText(bean.getTitle());
        // The load size passes width and hight through Util.toDip, while the view itself is laid
        // out with the raw values held in params.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.image_iv, Util.toDip(width), Util.toDip(hight));

        // The listener is replaced on every bind, so a recycled row opens the bean it now shows
        // rather than the one it was created for.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goVodPalyer(bean);
            }
        });
        return convertView;
    }

    protected void goVodPalyer(VodBean bean) {
        // A null bean is ignored. Otherwise the id and the whole serialisable bean go to the
        // ModVodStyle12Detail3 screen under this adapter's sign.
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putSerializable("vod_bean", bean);
            Go2Util.startDetailActivity(mContext, sign, "ModVodStyle12Detail3", null, bundle);
        }
    }

    static class ViewHolder {
        private ImageView image_iv;
        private TextView title_tv;
    }
}
