/*
 * Binds a list of WeatherDataBean entries to a grid of city tiles, where the last entry is drawn
 * as an "add city" tile and every earlier entry as a weather tile with name and temperature. Each
 * getView call inflates a fresh tile and sizes it to a third of the screen. It also reads drag
 * state inherited from DragBaseAdapter (tabsList, isChanged, holdPosition, isItemShow, isVisible,
 * remove_position) to blank tiles involved in a drag. setShowDelete and append both end in
 * notifyDataSetChanged so the grid rebinds. Delete taps post a DELET_CITY message to the Handler
 * passed at construction, and add taps open another screen for a result.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.WeatherNewCityActivity;
import com.zenbefen.android.factory.bean.WeatherDataBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.drag.DragBaseAdapter;

import java.util.List;

/**
 * 天气选城市的Adapter
 *
 */
public class CityDragAdapter extends DragBaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private AbsListView.LayoutParams grid_par;
    private String sign;
    private Handler handler;
    /**
     * Tile width is the screen width minus 100dp, split three ways, and the height keeps a 0.95
     * width-to-height ratio: if WIDTH is 1080 and toDip(100) returns 300, wid is 260 and h is
     * (int)(260 / 0.95) = 273.
     */
    private int wid = (Variable.WIDTH - Util.toDip(100)) / 3;
    private int h = (int) (wid / 0.95);
    private boolean showDelete;

    public CityDragAdapter(Context context, LayoutInflater mInflater, List<WeatherDataBean> list, String sign, Handler handler) {
        super(context, list);
        mContext = context;
        this.mInflater = mInflater;
        this.sign = sign;
        this.handler = handler;
        // Each grid cell is a third of the screen wide, with height following the content.
        grid_par = new AbsListView.LayoutParams(Variable.WIDTH / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Switches delete icons on or off for every tile but the last, then rebinds so visible tiles
     * pick up the change.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabsList.size();
    }

    public List<WeatherDataBean> getTabList() {
        return tabsList;
    }

    /**
     * Replaces the contents rather than adding to them, and always leaves delete mode.
     */
    public void append(List<WeatherDataBean> list) {
        tabsList.clear();
        tabsList.addAll(list);
        setShowDelete(false);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        // A new view is inflated on every call and converView is ignored, so no visibility or text
        // set for another position can carry over into this tile.
        View view = mInflater.inflate(R.layout.weather_new_city_item_layout, null);
        TextView mCityNameTV = (TextView) view.findViewById(R.id.life_sort_drag_item_title);
        ImageView mWeatherAddIV = (ImageView) view.findViewById(R.id.city_weather_add_iv);
        RelativeLayout mWeatherRL = (RelativeLayout) view.findViewById(R.id.city_weather_rl);
        ImageView life_sort_drag_item_delete = (ImageView) view.findViewById(R.id.life_sort_drag_item_delete);
        LinearLayout mWeatherLL = (LinearLayout) view.findViewById(R.id.city_weather_ll);
        TextView mTemperatureTV = (TextView) view.findViewById(R.id.city_temperature_tv);
        ImageView mWeatherIV = (ImageView) view.findViewById(R.id.city_weather_iv);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWeatherRL.getLayoutParams();
        lp.width = wid;
        lp.height = h;
        mWeatherRL.setLayoutParams(lp);

        WeatherDataBean bean = (WeatherDataBean) tabsList.get(position);
        mCityNameTV.setText(bean.getCity_name());
        mTemperatureTV.setText(bean.getTemperature());

        // With more than one entry, positions before the last show weather and the last shows the
        // add icon: for 4 entries, positions 0–2 are cities and 3 is the add tile. With a single
        // entry, that entry is shown only as the add tile.
        if (getCount() > 1) {
            if (position < getCount() - 1) {
                mCityNameTV.setText(bean.getCity_name());

                Util.setVisibility(mWeatherLL, View.VISIBLE);
                Util.setVisibility(mWeatherAddIV, View.GONE);
            } else if (position == getCount() - 1) {
                Util.setVisibility(mWeatherLL, View.GONE);
                Util.setVisibility(mWeatherAddIV, View.VISIBLE);
            }
        } else {
            Util.setVisibility(mWeatherLL, View.GONE);
            Util.setVisibility(mWeatherAddIV, View.VISIBLE);
        }
        if (position == 0 || position == 1) {
            mCityNameTV.setEnabled(false);
        }
        // While a drag is held, the tile at the held position is blanked. isChanged is cleared
        // here, so only one bind does this per change.
        if (isChanged && position == holdPosition && !isItemShow) {
            mCityNameTV.setText("");
            mWeatherAddIV.setVisibility(View.INVISIBLE);
            mWeatherRL.setBackgroundColor(000000);
            mCityNameTV.setSelected(true);
            mCityNameTV.setEnabled(true);

            isChanged = false;
        }

        // When isVisible is false, the tile just before the add tile is blanked: for 4 entries,
        // that is position 2.
        if (!isVisible && (position == tabsList.size() - 2)) {
            mCityNameTV.setText("");
            mCityNameTV.setSelected(true);
            mCityNameTV.setEnabled(true);
        }

        if (remove_position == position) {
            mCityNameTV.setText("");
        }

        // Top padding alternates by grid row of three. Rows 0, 2 and so on get 10dp, and rows 1, 3
        // and so on get 8dp, so position 4 (row 1) gets 8dp.
        if ((position / 3) % 2 == 0) {
            view.setPadding(0, Util.toDip(10), 0, 0);
        } else {
            view.setPadding(0, Util.toDip(8), 0, 0);
        }
        view.setLayoutParams(grid_par);

        if (position == getCount() - 1) {
            mWeatherAddIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Go2Util.startDetailActivityForResult(mContext, sign, "WeatherNewAddCity", null, null, 0);
                }
            });
        }

        // The position is boxed into msg.obj, and the removal itself is left to whoever handles
        // DELET_CITY on the Handler.
        life_sort_drag_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = WeatherNewCityActivity.DELET_CITY;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        // The add tile never shows a delete icon, whatever showDelete is.
        if (position != getCount() - 1) {
            Util.setVisibility(life_sort_drag_item_delete, showDelete ? View.VISIBLE : View.GONE);
        } else {
            Util.setVisibility(life_sort_drag_item_delete, View.GONE);
        }

        return view;
    }
}
