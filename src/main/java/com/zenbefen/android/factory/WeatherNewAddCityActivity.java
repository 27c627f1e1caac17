package com.zenbefen.android.factory;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.util.CustomToast;

/**
 * The weather add tiles' screen: the city's name typed in and confirmed, handed back as its caller
 * reads it (the style-1 city grid: RESULT_CITY with "city"; the style-2 city manager: RESULT_OK with
 * "city_name").
 */
public class WeatherNewAddCityActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_new_add_city);
        final EditText name = (EditText) findViewById(R.id.weather_new_add_city_et);
        findViewById(R.id.weather_new_add_city_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // without spaces, as the city lists read their names
                String city = name.getText().toString().trim().replace(" ", "");
                // Nothing typed, or only spaces: the screen stays open and sets no result.
                if (TextUtils.isEmpty(city)) {
                    return;
                }
                // getCallingActivity is null unless this screen was started for a result. Such a
                // start falls to the city manager's branch.
                if (new ComponentName(mContext, WeatherAddCityActivity.class).equals(getCallingActivity())) {
                    setResult(WeatherAddCityActivity.RESULT_CITY, new Intent().putExtra("city", city));
                } else {
                    // kept as a customer city too, which the city manager lists and deletes from;
                    // one already kept is refused, as the style-1 grid refuses it
                    if (new WeatherProcessor().addCity(city) == -1) {
                        CustomToast.showToast(mContext, Util.getString(R.string.weather_city_exist), 0);
                        return;
                    }
                    setResult(RESULT_OK, new Intent().putExtra("city_name", city));
                }
                // Reached only after a result is set. A refused city returns early and the screen
                // stays open.
                finish();
            }
        });
    }
}
