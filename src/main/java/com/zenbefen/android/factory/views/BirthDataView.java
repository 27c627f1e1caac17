/*
 * A white vertical panel for picking a birth date. It holds a title, three NumberPicker wheels and
 * cancel / OK buttons. A change of year or month recomputes how many days the day wheel offers.
 * setTime and the OK callback both work in indexes, not wheel values: the year counts from 1930,
 * and the month and day are zero-based. OK sends these indexes to the listener as strings, and
 * cancel calls goFinish; neither button does anything while no listener is set.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The birthday picker: year, month and day wheels, and OK / cancel. The wheels show the year, the
 * month and the day; setTime takes and OK tells the listener their indexes (the year counted from
 * 1930, month and day zero-based).
 */
public class BirthDataView extends LinearLayout {
    /**
     * Index 0 of the year wheel: the wheel value minus this is what setTime takes and OK reports,
     * so 1995 is index 65.
     */
    private static final int FIRST_YEAR = 1930;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnDateSelectListener listener;

    public interface OnDateSelectListener {
        void onDateSelect(String year, String month, String day);

        void goFinish();
    }

    public BirthDataView(Activity activity, String title) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        LinearLayout wheels = new LinearLayout(activity);
        // The year range ends ten years past the year read when the view is built, and is not
        // recomputed later.
        year = wheel(activity, wheels, FIRST_YEAR, Calendar.getInstance().get(Calendar.YEAR) + 10);
        month = wheel(activity, wheels, 1, 12);
        day = wheel(activity, wheels, 1, 31);
        // Only the year and month wheels get this listener, since only they change a month's
        // length; each change resizes the day wheel through updateDays.
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        addView(wheels);

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goFinish();
                }
            }
        });
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Wheel values become indexes: 15 March 1995 is sent as "65", "2", "14".
                    // Unlike cancel, no goFinish follows.
                    listener.onDateSelect(String.valueOf(year.getValue() - FIRST_YEAR),
                            String.valueOf(month.getValue() - 1), String.valueOf(day.getValue() - 1));
                }
            }
        });
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    private static NumberPicker wheel(Activity activity, LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        parent.addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The day wheel offers the days of the chosen year's month. */
    private void updateDays() {
        // clear() drops the current time fields, and day 1 is always valid, so getActualMaximum
        // sees only the chosen year and month: 2000 with month wheel 2 gives 29. NumberPicker
        // pulls a value above the new maximum down to it, so day 31 becomes 30 on moving to April.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Selects the year, month and day indexes. */
    public void setTime(int yearIndex, int monthIndex, int dayIndex) {
        // The month is set and the day range recomputed before the day is set; otherwise a day
        // beyond the previous month's length would be clamped. With February showing, setTime(65,
        // 0, 30) still ends on 31 January 1995.
        year.setValue(FIRST_YEAR + yearIndex);
        month.setValue(monthIndex + 1);
        updateDays();
        day.setValue(dayIndex + 1);
    }

    public void setCyclic(boolean cyclic) {
        // Wrapping lets a wheel roll from its last value to its first; all three wheels change
        // together.
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }
}
