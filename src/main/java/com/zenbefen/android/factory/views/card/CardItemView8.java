/*
 * Builds the style-8 card: text plus a grid of pictures. setModuleDate reads an optional column
 * count from the module attributes. setData styles the card base and, when the bean has child
 * pictures, picks a column count from the number of pictures. A configured non-zero value
 * overrides that count. setData then works out the rows, fills a CardGrid_8Adapter, sets the grid
 * height to fit every row and opens the detail of a tapped picture.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.CardGrid_8Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * V8样式
 * 文字 + 多图
 */
public class CardItemView8 extends BaseCardItemView {
    private int cssid = 8;
    /**
     * 0 means no column count was configured, so setData keeps the automatic choice.
     */
    private int appModelListNumberOfLines;//用于保存每行的Item个数。

    public CardItemView8(Context context) {
        super(context);
        init();
    }

    public static CardItemView8 getInstance(Context context) {
        return new CardItemView8(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_8_22_23_25, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View space = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(space);
    }

    @Override
    public void setModuleDate(Map<String, String> module_data) {
        super.setModuleDate(module_data);
        // The attribute is read with an empty default; when the result converts to 0, the picture
        // count decides the columns.
        appModelListNumberOfLines = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines", ""));
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        //设置基础样式 start (白色背景，线等)
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        //设置基础样式 end (白色背景，线等)

        final ArrayList<CardPicBean> picbean = (ArrayList<CardPicBean>) bean.getChilds_data();

        // With no child pictures the method returns after the base styling, so no grid adapter,
        // height or click handler is set.
        if (picbean == null || picbean.size() == 0) {
            return;
        }

        int column;
        int modelsize = picbean.size();

        //根据图片个数获取列数
        if (modelsize % 5 == 0) {
            // Columns by count: a multiple of 5 gives 5 columns, 1 to 4 pictures give one column
            // each, 6 gives 3, and 7 or more give 4. For example, 6 → 3, 8 → 4 and 10 → 5.
            column = 5;
        } else if (modelsize <= 4) {
            column = picbean.size();
        } else if (4 < modelsize && modelsize < 7) {
            column = 3;
        } else if (modelsize >= 7) {
            column = 4;
        } else {
            //默认是4列
            column = 4;
        }
        //后台值不为0,表示配置了对应值
        //只要配置了，就必须设置。
        if (appModelListNumberOfLines != 0) {
            // A configured value replaces the computed one whatever the picture count.
            column = appModelListNumberOfLines;
        }


        //列数已经有了，这里需要计算行数
        int row = picbean.size() % column == 0 ? (picbean.size() / column) : (picbean.size() / column + 1);

        // The row count above is the ceiling of pictures over columns, e.g. 7 pictures in 3
        // columns give 3 rows. The foot height defaults to 5 before Util.toDip.
        int titleFootHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFootHeight", "titleFootHeight", 5));
        CardGrid_8Adapter mCardModuleAdapter = new CardGrid_8Adapter(mContext, module_data, row, column, cardWidth, moduleIconPercent, cssid, false);
        mCardModuleAdapter.appendData(picbean);
        // The same column value goes to both the adapter and the grid, so the layout and the
        // adapter's sizing agree.
        holder.card_gridview.setNumColumns(column);
        holder.card_gridview.setAdapter(mCardModuleAdapter);

        int grid_height = 0;
        if (grid_height == 0) {
            //每行高度为Item高度加titleFootHeight，再乘以行数
            grid_height = (mCardModuleAdapter.getItemLayoutHeight()+titleFootHeight) * row;
        }
        // The grid height is (item height + foot height) × rows, e.g. (200 + 10) × 3 = 630. The
        // cast expects the grid to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) holder.card_gridview.getLayoutParams();
        layoutpar.height = grid_height;
        holder.card_gridview.setLayoutParams(layoutpar);
        holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same picbean list handed to the adapter; this local bean
                // hides the outer one.
                CardPicBean bean = picbean.get(position);
                goDetailByPicItem(bean);
            }
        });

    }


}
