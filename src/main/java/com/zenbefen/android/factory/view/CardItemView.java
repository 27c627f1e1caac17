/*
 * Shows the items of one configured module as a grid of image cards, with an optional bottom
 * divider line. The constructor reads the module attributes first, because the view setup sizes
 * the divider and rows from them. initData then picks a column count from the list size, sets the
 * grid height to fit every row, and binds GridAdapter. Each cell loads its image, draws a vertical
 * divider between neighbours, and navigates through Go2Util when clicked.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardItemView extends FrameLayout {
    private Context context;
    private Map<String, String> module_data;
    private View line;
    private GridView gridView;
    private int mixModuleSingleRowHeight, mixCardVerticalDistance;
    private String mixModuleLineColor;
    private String mixModuleImageType;

    /**
     * Keeps its value between initData calls, so sizes that match no rule reuse the previous
     * count. The first such call uses 3.
     */
    private int columnNum = 3;//列数
    /**
     * Padding above and below each cell, passed through Util.toDip. Image type "1" sets it to 0.
     */
    private int cardPaddingSpace = 7;//卡片padding
    /**
     * Row height in converted units. line_h is the vertical divider height, which is 6 units
     * shorter.
     */
    private int item_h;
    private int line_h;
    private List<NewsBean> list;

    public CardItemView(Context context, Map<String, String> map) {
        super(context);
        this.context = context;
        this.module_data = map;
        // Must run before initView, which reads mixCardVerticalDistance, mixModuleLineColor and
        // mixModuleSingleRowHeight.
        setModuleData();
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_view, null);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        addView(view);
        line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        // Hidden until initData receives a non-empty list.
        Util.setVisibility(line, View.GONE);
        LayoutParams lp = (LayoutParams) line.getLayoutParams();
        if (lp != null) {
            lp.height = 2;
            lp.width = Variable.WIDTH;
            lp.setMargins(0, 0, 0, Util.toDip(mixCardVerticalDistance));
            lp.gravity = Gravity.BOTTOM;
            line.setLayoutParams(lp);
        }
        // The default "#00000000" gives a transparent line. An unparsable colour is logged and
        // leaves the background unchanged.
        if (!TextUtils.isEmpty(mixModuleLineColor)) {
            try {
                line.setBackgroundColor(Color.parseColor(mixModuleLineColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A configured height of 0 means unset, and 65 is used instead.
        if (mixModuleSingleRowHeight == 0) {
            item_h = Util.toDip(65);
        } else {
            item_h = Util.toDip(mixModuleSingleRowHeight);
        }
        line_h = item_h - Util.toDip(6);
    }

    /**
     * Public, but item_h and the divider are computed only in initView, so calling it later does
     * not resize them.
     */
    public void setModuleData() {
        mixCardVerticalDistance = ConfigureUtils.getMultiNum(module_data, "attrs/mixCardVerticalDistance", 0);
        mixModuleSingleRowHeight = ConfigureUtils.getMultiNum(module_data, "attrs/mixModuleSingleRowHeight", 0);
        mixModuleLineColor = ConfigureUtils.getMultiValue(module_data, "attrs/mixModuleLineColor", "#00000000");
        mixModuleImageType = ConfigureUtils.getMultiValue(module_data, "attrs/mixModuleImageType", "");
        if ("1".equals(mixModuleImageType)) {
            cardPaddingSpace = 0;
        }
    }

    public void initData(List<NewsBean> list) {
        this.list = list;
        // A null or empty list changes nothing, and the grid keeps any earlier adapter.
        if (list != null && list.size() > 0) {
            Util.setVisibility(line, View.VISIBLE);
            // Sizes up to 4 get one row, multiples of 5 get 5 columns (checked before 4, so 20
            // gives 5), multiples of 4 get 4, and 6 gets 3. Sizes such as 7 keep the current
            // columnNum.
            if (list.size() <= 4) {
                columnNum = list.size();
            } else if (list.size() % 5 == 0) {
                columnNum = 5;
            } else if (list.size() % 4 == 0) {
                columnNum = 4;
            } else if (list.size() == 6) {
                columnNum = 3;
            }
            gridView.setNumColumns(columnNum);
            int row;//行数
            // This is ceiling division: 7 items in 3 columns give 3 rows.
            if (list.size() % columnNum == 0) {
                row = list.size() / columnNum;
            } else {
                row = list.size() / columnNum + 1;
            }
            // Rows plus one padding gap above each row and one below the last. For example, 2 rows
            // give 2*item_h + 3*toDip(cardPaddingSpace).
            LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (item_h) * (row) + (row + 1) * Util.toDip(cardPaddingSpace));
            gridLp.setMargins(0, Util.toDip(mixCardVerticalDistance), 0, Util.toDip(mixCardVerticalDistance));
            gridView.setLayoutParams(gridLp);
            setData();
        }
    }

    private void setData() {
        if (list != null && list.size() > 0) {
            GridAdapter adapter = new GridAdapter();
            gridView.setAdapter(adapter);
        }
    }

    class GridAdapter extends BaseAdapter {
        private RelativeLayout.LayoutParams lp;
        RelativeLayout.LayoutParams imgLp;

        public GridAdapter() {
            // One params object is shared by every cell's divider: 1 pixel wide, line_h high, on
            // the right edge and centred vertically.
            lp = new RelativeLayout.LayoutParams(1, line_h);//竖状隔离线
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.card_grid_item, null);
                holder.view = convertView.findViewById(R.id.card_item_line);
                holder.img = (ImageView) convertView.findViewById(R.id.card_item_img);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final NewsBean bean = list.get(position);
            // Sets every image to an equal share of the screen width, at the row height.
            imgLp = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            imgLp.width = Variable.WIDTH / columnNum;
            imgLp.height = item_h;
            imgLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.img.setLayoutParams(imgLp);
            // Image type "1" crops the image to fill a cell with no padding. Other types fit the
            // whole image and add the card padding.
            if ("1".equals(mixModuleImageType)) {
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setPadding(0, 0, 0, 0);
            } else {
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                convertView.setPadding(0, Util.toDip(cardPaddingSpace), 0, Util.toDip(cardPaddingSpace));
            }
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), holder.img);
            }

            // 设置竖状隔离线
            if (position != list.size() - 1 && (position + 1) % columnNum != 0) {
                if (!TextUtils.isEmpty(mixModuleLineColor)) {
                    try {
                        holder.view.setBackgroundColor(Color.parseColor(mixModuleLineColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.view.setLayoutParams(lp);
                holder.view.setVisibility(View.VISIBLE);
            } else {
                holder.view.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's id, title and content_fromid to Go2Util together with its
                    // module id and outlink.
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", bean.getId());
                    hashMap.put("title", bean.getTitle());
                    hashMap.put("content_fromid", bean.getContent_fromid());
                    Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", hashMap), bean.getOutlink(), "", null);
                }
            });
            return convertView;
        }

        class ViewHolder {
            View view;
            ImageView img;
        }
    }

}
