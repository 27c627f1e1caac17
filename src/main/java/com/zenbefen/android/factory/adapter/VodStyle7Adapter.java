/*
 * Lists VodBean columns as cards with a logo, a name and an arrow, and loads each column's
 * sub-items into a two-column grid that can be expanded under the card. The constructor reads
 * spacing, colours, the audio detail style, the image ratios and the api map from module_data.
 * getView builds a fresh row, starts a sub_column request for the column id, and stores the number
 * of children in the grid's tag. The header click reads that tag: with no children it opens the
 * column directly, otherwise it toggles the grid's container. Every navigation picks its target
 * page from the item's Is_audio flag and audioPlayDetailStyle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle7.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.json.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VodStyle7Adapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private Map<String, String> api_data;
    /**
     * Card margins in pixels, set in the constructor. When both spaces are 0, the layout's own
     * margins are left untouched.
     */
    private int card_Horizontal_Space = 0;
    private int card_Vertical_Space = 0;
    private int dividerColor = 0;
    private int card_color = 0;
    /**
     * Parsed from attrs/audioPlayDetailStyle with default "0". When true, audio items open
     * ModVodStyle7AudioDetails2 instead of VodAudioDetails.
     */
    private boolean audioPlayDetailStyle;//音频详情样式
    private int imgWidth;
    private int imgHeight;

    public VodStyle7Adapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", Variable.Card_Horizontal_Space));
        // Vertical spacing is not configurable: it is always 5 converted units and is used only as
        // the top margin.
        card_Vertical_Space = Util.toDip(5);
        dividerColor = ConfigureUtils.getMultiColor(module_data, "attrs/dividerColor", Variable.DividerColor);
        card_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_color", Variable.Card_Color);
        audioPlayDetailStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/audioPlayDetailStyle", "0"));

        // The ratios size the logo from the screen width. With the defaults and Variable.WIDTH
        // 1080, imgWidth is (int) (1080 * 0.25) = 270 and imgHeight is (int) (270 * 0.5625) = 151.
        float imgWidthRadio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageWidthAsScreenRatio", "0.25"))     ;
        float imgHeightRadio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageHeightAsWidthRatio", "0.5625")) ;
        imgWidth = (int) (Variable.WIDTH * imgWidthRadio);
        imgHeight = (int) (imgWidth * imgHeightRadio);

        // The "api" entry is itself a serialised map; a null module_data leaves api_data null.
        api_data =  module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call. The grid and header tags
        // therefore start empty for each bind, and no expanded state carries over between
        // positions.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.vod7_list_item, null);
        holder.mVodLayout =  convertView.findViewById(R.id.item_layout_main);
        holder.mLogo =  convertView.findViewById(R.id.item_logo);
        holder.mName =  convertView.findViewById(R.id.item_name);
        holder.mArrow =  convertView.findViewById(R.id.item_arrow);
        holder.mGrid =  convertView.findViewById(R.id.item_grid);
        holder.mLayout01 =  convertView.findViewById(R.id.item_layout_1);
        holder.mLayout02 =  convertView.findViewById(R.id.item_layout_2);
        holder.mLayout03 =  convertView.findViewById(R.id.item_layout_3);

        // Margins are set left, top and right only. The bottom stays 0, so stacked cards are
        // separated by a single top gap.
        if(card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
            LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) holder.mVodLayout.getLayoutParams();
            lp.setMargins(card_Horizontal_Space,card_Vertical_Space,card_Horizontal_Space,0);
            holder.mVodLayout.setLayoutParams(lp);
        }
        // The card colour is applied on every bind, whether or not margins were changed.
        holder.mVodLayout.setBackgroundColor(card_color);

        RelativeLayout.LayoutParams layoutlp = (RelativeLayout.LayoutParams) holder.mLogo.getLayoutParams();
        layoutlp.width = imgWidth;
        layoutlp.height = imgHeight;
        holder.mLogo.setLayoutParams(layoutlp);

        // The sub-item grid is set to two columns with 10dp gaps and a transparent selector, so
        // taps show no highlight.
        holder.mGrid.setNumColumns(2);
        holder.mGrid.setHorizontalSpacing(Util.dip2px(10));
        holder.mGrid.setVerticalSpacing(Util.dip2px(10));
        holder.mGrid.setSelector(android.R.color.transparent);

        final VodBean bean = (VodBean) items.get(position);
        ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.mLogo,imgWidth,imgHeight);
        String name = bean.getName();
        String id = bean.getId();
        // The sub-column URL is the configured sub_column API with the column id appended as fid.
        // For example, column id 12 gives the sub_column URL followed by "&fid=12".
        String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&fid=" + id;
        holder.mName.setText(name);

        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // An empty body leaves the grid tag unset, and the header click treats that the
                // same as zero children.
                if (!TextUtils.isEmpty(t)) {
                    final ArrayList<VodBean> data = VodJsonParse.getVodList(t);
                    ArrayList<Map<String, String>> dataMap = new ArrayList<Map<String, String>>();
                    for (VodBean bean : data) {
                        dataMap.add(JSONHelper.beanToMap(bean));
                    }
                    // The grid tag holds the child count that the header click reads. A non-empty
                    // list also installs a SimpleAdapter that shows each child's "name" field.
                    if (data != null && data.size() > 0) {
                        holder.mGrid.setTag(data.size());
                        holder.mGrid.setAdapter(new SimpleAdapter(mContext, dataMap, R.layout.vod7_channel_gridview_item,
                                new String[]{"name"}, new int[]{R.id.vod_2_item_gridview_item_name}){
                            @Override
                            public long getItemId(int position) {
                                // Item ids come from each row map's "id" entry, parsed as a long.
                                return ((Long.parseLong(((HashMap<String, Object>) getItem(position)).get("id").toString())));
                            }
                        });
                    }else {
                        holder.mGrid.setTag(0);
                    }
                    // The click handler indexes into data by grid position, which matches the
                    // order the rows were added to dataMap.
                    holder.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            VodBean childbean = data.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", childbean.getId());
                            bundle.putString("name", childbean.getName());
                            bundle.putString("Is_audio", childbean.getIs_audio());
                            // Audio children (Is_audio "1") open one of two audio detail pages,
                            // depending on audioPlayDetailStyle. Every other child opens
                            // ModVodStyle7Detail1. Each gets the child's outlink and a bundle of
                            // id, name and Is_audio.
                            if (childbean.getIs_audio().equals("1")) {
                                if(audioPlayDetailStyle){
                                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle7AudioDetails2", null),
                                            childbean.getOutlink(), "", bundle);
                                }else {
                                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "VodAudioDetails", null),
                                            childbean.getOutlink(), "", bundle);
                                }
                            }else {
                                Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle7Detail1", null),
                                        childbean.getOutlink(), "", bundle);
                            }
                        }
                    });
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String t) {
                // A failed request marks the column as having no children, so its header opens the
                // column directly.
                holder.mGrid.setTag(0);
            }
        });

        holder.mLayout01.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                int count = 0;
                // Until the request succeeds the tag is null, and unboxing it throws. The catch
                // leaves count at 0, so a tap before the response arrives opens the column instead
                // of expanding it.
                try{
                    count = (Integer) holder.mGrid.getTag();
                }catch (Exception e) {
                }

                // With no children the column itself is opened. The page is chosen by the same
                // Is_audio and audioPlayDetailStyle rule as the grid items.
                if (count == 0) {
                    Bundle  bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("name", bean.getName());
                    bundle.putString("Is_audio", bean.getIs_audio());
                    if(bean.getIs_audio() != null && "1".equals(bean.getIs_audio())) {
                        if(audioPlayDetailStyle){
                            Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle7AudioDetails2", null),
                                    bean.getOutlink() ,"", bundle);
                        }else{
                            Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "VodAudioDetails", null),
                                    bean.getOutlink() ,"", bundle);
                        }
                    }else {
                        Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModVodStyle7Detail1", null),
                                bean.getOutlink(), "", bundle);
                    }

                } else {
                    // The header's tag holds the expanded state. Null counts as collapsed, so the
                    // first tap on a column with children expands it.
                    boolean islistShow = holder.mLayout01.getTag() == null ? false : (Boolean) holder.mLayout01.getTag();
                    // Collapsing shows the down arrow, restores a white header and hides the grid
                    // container. Expanding shows the up arrow, uses a light grey background and
                    // shows the container.
                    if (islistShow) {
                        ThemeUtil.setImageResource(mContext,holder.mArrow, R.drawable.vod_newdetail_topview_arraw);
                        holder.mLayout01.setBackgroundColor(0xffffffff);
                        holder.mLayout03.setVisibility(View.GONE);
                        holder.mLayout01.setTag(false);
                    } else {
                        ThemeUtil.setImageResource(mContext,holder.mArrow, R.drawable.vod_newdetail_topview_arraw_up);
                        holder.mLayout01.setBackgroundColor(0xfffafafa);
                        holder.mLayout03.setVisibility(View.VISIBLE);
                        holder.mLayout01.setTag(true);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * View references for one inflated row, filled in getView and captured by that row's request
     * and click callbacks.
     */
    static class ViewHolder{
        ImageView mMark ;
        TextView mName ;
        ImageView mLogo ;
        ImageView mArrow ;
        View mLine ;
        TextView mProgram ;
        NoScrollGridView mGrid ;
        LinearLayout mVodLayout ;
        LinearLayout mLayout01 ;
        RelativeLayout mLayout02 ;
        FrameLayout mLayout03 ;
    }

}
