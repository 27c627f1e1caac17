/*
 * Shows the saved cities plus one add tile at the end, so the count is always one more than the
 * list and the last position maps to no city. A city tile shows name, temperature and icon, with a
 * delete badge while status is on; the add tile opens the add-city screen for a result under
 * REQUEST_CITY. Deleting removes the city from the list and from the FinalDb table by name, tells
 * the activity, and leaves edit mode once one or no city is left. updateCity adds or replaces a
 * city and redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.WeatherAddCityActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The style-1 city grid: a tile per saved city (its temperature and icon, a delete badge while
 * editing) and the add tile last, which opens the add-city screen for its result.
 */
public class WeatherAddAdapter extends BaseAdapter {
    private final WeatherAddCityActivity activity;
    private final List<WeatherCityBean> list;
    private final FinalDb fdb;
    private boolean status;

    public WeatherAddAdapter(WeatherAddCityActivity activity, List<WeatherCityBean> list, FinalDb fdb) {
        this.activity = activity;
        // A null list becomes an empty one, so the grid then shows only the add tile.
        this.list = list == null ? new ArrayList<WeatherCityBean>() : list;
        this.fdb = fdb;
    }

    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add tile's position gives null instead of throwing.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getCity(int position) {
        // Only valid for city positions; the add tile's position is past the list's end and
        // throws.
        return list.get(position).getCity_name();
    }

    public List<WeatherCityBean> getData() {
        return list;
    }

    /** Delete badges on (editing) or off. */
    public void setStatus(boolean status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /** Adds the city's tile (isAdd) or puts it in place of the tile at position. */
    public void updateCity(WeatherCityBean bean, boolean isAdd, int position) {
        if (isAdd) {
            list.add(bean);
        } else {
            // position must be an existing city; the add tile's position is past the list's end
            // and throws here.
            list.set(position, bean);
        }
        notifyDataSetChanged();
    }

    private void delete(int position) {
        WeatherCityBean bean = list.remove(position);
        // Deletes every stored row with that city name, so duplicate rows for one name all go.
        fdb.deleteByWhere(WeatherCityBean.class, "city_name=?", new String[]{bean.getCity_name()});
        activity.isChange();
        // getCount includes the add tile, so 2 means one city is left: deleting one of two cities
        // turns the badges off and calls cancel.
        if (getCount() <= 2) {
            status = false;
            activity.cancel();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.weather_add_city_item, parent, false);
        TextView name = (TextView) view.findViewById(R.id.weather_add_item_name);
        TextView temp = (TextView) view.findViewById(R.id.weather_add_item_temp);
        ImageView img = (ImageView) view.findViewById(R.id.weather_add_item_img);
        ImageView delete = (ImageView) view.findViewById(R.id.weather_add_item_delete);
        if (position == list.size()) {
            name.setText("");
            temp.setText("");
            img.setImageResource(R.drawable.weather_city_add);
            Util.setVisibility(delete, View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.startDetailActivityForResult(activity, activity.getIntent().getStringExtra("sign"),
                            "WeatherNewAddCity", null, null, WeatherAddCityActivity.REQUEST_CITY);
                }
            });
            return view;
        }
        // The same layout serves both kinds of tile, so the add tile's listener that a recycled
        // view may still carry is removed here.
        view.setOnClickListener(null);
        view.setClickable(false);
        WeatherCityBean bean = list.get(position);
        name.setText(bean.getCity_name());
        temp.setText(bean.getCity_temp());
        // The old picture is cleared first so a recycled tile whose city has no image URL shows
        // nothing, not another city's icon.
        img.setImageDrawable(null);
        if (!TextUtils.isEmpty(bean.getCity_img())) {
            ImageLoaderUtil.loadingImg(activity, bean.getCity_img(), img);
        }
        Util.setVisibility(delete, status ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; delete notifies, which rebinds every
                // tile, so the captured positions follow the shrunken list.
                delete(position);
            }
        });
        return view;
    }
}
