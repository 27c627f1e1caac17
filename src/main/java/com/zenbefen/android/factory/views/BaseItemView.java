package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of a mixed news list (a style, "ItemView" + cssid): title, time and index picture from the
 * row's layout, and a tap that opens the item's outlink. Styles set the defaults in their
 * constructors and may change the picture size, the time format and the colours after a tap.
 */
public class BaseItemView extends LinearLayout {
    protected Context context;
    protected Map<String, String> module_data;
    protected Map<String, String> list_data;
    protected String cssid;
    protected ItemBaseBean itemBaseBean;
    protected FinalDb fdb;
    protected List list;
    protected int position;
    protected int isVodTypeTwo;

    /**
     * Style defaults. A subclass constructor overrides them before resetView reads them.
     */
    protected String default_line_color = Variable.DividerColor;
    protected int default_showTime = 1;
    protected String default_title_color = "#333333";
    protected int default_sideDistance = 10;
    protected int default_topDistance = 10;
    protected int placeIndexpic = R.drawable.default_logo_50;
    protected int index_pic_width;
    protected int index_pic_height;
    protected int outSideDistance;
    protected int sideDistance;
    /**
     * Stays 0, a fully transparent colour, until resetView parses default_title_color.
     */
    protected int title_color;

    public BaseItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * A style's layout may lack any of these views. A missing one stays null, and setData skips
     * it.
     */
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        this.fdb = fdb;
        holder.title_tv = convertView.findViewById(R.id.title_tv);
        holder.time_tv = convertView.findViewById(R.id.time_tv);
        holder.index_pic = convertView.findViewById(R.id.index_pic);
        holder.mark_icon = convertView.findViewById(R.id.mark_icon);
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    /** Whether vod items open the type-two player (1). */
    public void setParams(int isVodTypeTwo) {
        this.isVodTypeTwo = isVodTypeTwo;
    }

    /** The index picture's size: a thumbnail unless the style says otherwise. */
    public void setImageSize() {
        // A 4:3 thumbnail, 100 by 75 dp. resetView applies it only once the width is above 0.
        index_pic_width = Util.dip2px(100);
        index_pic_height = Util.dip2px(75);
    }

    /** The style's distances and colours, and the picture at its size. */
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        sideDistance = default_sideDistance;
        // Color.parseColor throws IllegalArgumentException on a malformed string, so
        // default_title_color must be a valid colour such as "#333333".
        title_color = Color.parseColor(default_title_color);
        // The bottom padding is always 0. Only the sides and the top take the style's distances.
        setPadding(Util.dip2px(sideDistance), Util.dip2px(default_topDistance), Util.dip2px(sideDistance), 0);
        // Without setImageSize the width is 0, and the picture keeps its layout's own size.
        if (holder.index_pic != null && index_pic_width > 0) {
            ViewGroup.LayoutParams lp = holder.index_pic.getLayoutParams();
            lp.width = index_pic_width;
            lp.height = index_pic_height;
            holder.index_pic.setLayoutParams(lp);
        }
    }

    public void setList(List list) {
        this.list = list;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setData(ListViewHolder holder, ItemBaseBean bean) {
        itemBaseBean = bean;
        if (holder.title_tv != null) {
            holder.title_tv.setText(bean.getTitle());
            // Each bind resets the title to its untapped colour, so a reused row doesn't keep the
            // grey of an earlier tap.
            changeOtherColorAfterClick(holder.title_tv, false);
        }
        if (holder.time_tv != null) {
            // The empty text clears any time a reused row showed before.
            holder.time_tv.setText(default_showTime == 1 ? getFormatTime(bean.getPublish_time()) : "");
        }
        if (holder.index_pic != null) {
            // An item without a picture URL hides the picture, but the loader is still called with
            // the placeholder.
            setViewVisibility(holder.index_pic, TextUtils.isEmpty(bean.getImgUrl()) ? View.GONE : View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), holder.index_pic, placeIndexpic, index_pic_width, index_pic_height);
        }
        // The listener reads itemBaseBean when tapped, so it opens the item bound last.
        setListener(holder);
    }

    /** The time as the style shows it: a stamp in seconds as date and time here. */
    protected String getFormatTime(String time) {
        // Styles override this for another format.
        return DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /** The title's colour: grey once tapped. */
    public void changeOtherColorAfterClick(TextView title_tv, boolean change_color) {
        title_tv.setTextColor(change_color ? context.getResources().getColor(R.color.list_item_dark_after_click) : title_color);
    }

    /** A tap opens the item (its outlink, else its module's detail of the id). */
    public void setListener(final ListViewHolder holder) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and title go into the module link. The outlink is passed on its own.
                Map<String, String> map = new HashMap<>();
                map.put("id", itemBaseBean.getId());
                map.put("title", itemBaseBean.getTitle());
                Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", null);
                if (holder.title_tv != null) {
                    changeOtherColorAfterClick(holder.title_tv, true);
                }
            }
        });
    }

    public void setViewVisibility(View view, int visibility) {
        Util.setVisibility(view, visibility);
    }
}
