/*
 * Shows news two to a row: each item of the inherited list is itself a list of one or two
 * NewsBean, the first bound into the left half and the second, when present, into the right. The
 * picture size is computed once in the constructor from the screen width. bind applies that size
 * to a half, loads the picture at it, and wires the half's tap to open the bean's outlink.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;
import java.util.Map;

/**
 * News of the mix media list in rows of two (the lists that the fragments split in pairs): a
 * picture, the title and the source; a tap opens the news item's outlink.
 */
public class ModMixMediaStyle3NewsAdapter extends DataListAdapter {
    private final Context mContext;
    private final int width, height;

    public ModMixMediaStyle3NewsAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        // Two tiles share the screen width less 30dp of margin; for example a width of 1080 with
        // dip2px(30) giving 90 yields (1080 - 90) / 2 = 495.
        width = (Variable.WIDTH - Util.dip2px(30)) / 2;
        // The height is 0.567 of the width, truncated: 495 * 0.567 = 280.665, so 280.
        height = (int) (width * 0.567);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The audio icons are hidden only when a row is created; a reused row keeps them
            // hidden because nothing here shows them again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_list_item, null);
            Util.setVisibility(convertView.findViewById(R.id.mixmedia_list_item4_audio_icon1), View.GONE);
            Util.setVisibility(convertView.findViewById(R.id.mixmedia_list_item4_audio_icon2), View.GONE);
        }
        // Each item must be a List holding at least one NewsBean; the cast is unchecked, so any
        // other item type fails here at run time.
        List<NewsBean> pair = (List<NewsBean>) items.get(position);
        bind(convertView, pair.get(0), R.id.mixmedia_list_item4_audio_layout1, R.id.mixmedia_list_item4_audio_image1,
                R.id.mixmedia_list_item4_audio_name1, R.id.mixmedia_list_item4_audio_biref1);
        View second = convertView.findViewById(R.id.mixmedia_list_item4_audio_layout2);
        // With a single item the right half becomes INVISIBLE rather than GONE, so it still takes
        // its space in the row's layout.
        if (pair.size() == 2) {
            second.setVisibility(View.VISIBLE);
            bind(convertView, pair.get(1), R.id.mixmedia_list_item4_audio_layout2, R.id.mixmedia_list_item4_audio_image2,
                    R.id.mixmedia_list_item4_audio_name2, R.id.mixmedia_list_item4_audio_biref2);
        } else {
            second.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void bind(View row, final NewsBean bean, int layout, int image, int name, int brief) {
        ImageView imageView = (ImageView) row.findViewById(image);
        // New layout params replace the ones from the layout file, so any positioning rules the
        // file gave the image are dropped.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgUrl(), imageView, width, height);
        ((TextView) row.findViewById(name)).setText(bean.getTitle());
        ((TextView) row.findViewById(brief)).setText(bean.getSource());
        // The listener is set again on every bind, so a recycled half opens the bean it shows now.
        row.findViewById(layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
            }
        });
    }
}
