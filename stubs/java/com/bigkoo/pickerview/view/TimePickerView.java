// Stand-in for Android-PickerView (view.TimePickerView): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Year, month and day wheels kept inside the range given to the builder (default 1900-2100);
 * starts on today, moved into the range. Confirm reports the chosen day at 00:00.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(Context context, Calendar start, Calendar end, OnTimeSelectListener listener) {
        super(context, null);
        this.listener = listener;
        this.start = start != null ? start : date(1900, 1, 1);
        this.end = end != null ? end : date(2100, 12, 31);
        year = addWheel();
        month = addWheel();
        day = addWheel();
        Calendar selected = Calendar.getInstance();
        if (selected.before(this.start)) {
            selected = this.start;
        } else if (selected.after(this.end)) {
            selected = this.end;
        }
        range(year, this.start.get(Calendar.YEAR), this.end.get(Calendar.YEAR));
        year.setValue(selected.get(Calendar.YEAR));
        limit();
        month.setValue(selected.get(Calendar.MONTH) + 1);
        limit();
        day.setValue(selected.get(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener((picker, oldVal, newVal) -> limit());
        month.setOnValueChangedListener((picker, oldVal, newVal) -> limit());
    }

    private static Calendar date(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m - 1, d);
        return calendar;
    }

    /** Narrows the month and day wheels to what the range allows for the chosen year/month. */
    private void limit() {
        int y = year.getValue();
        int startY = start.get(Calendar.YEAR);
        int endY = end.get(Calendar.YEAR);
        int startM = start.get(Calendar.MONTH) + 1;
        int endM = end.get(Calendar.MONTH) + 1;
        range(month, y == startY ? startM : 1, y == endY ? endM : 12);
        int m = month.getValue();
        int days = date(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        range(day, y == startY && m == startM ? start.get(Calendar.DAY_OF_MONTH) : 1,
                y == endY && m == endM ? end.get(Calendar.DAY_OF_MONTH) : days);
    }

    private static void range(NumberPicker wheel, int min, int max) {
        // Widen first so min never passes max on the way.
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(Math.max(max, wheel.getMaxValue()));
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    protected void onConfirm(View v) {
        limit();
        listener.onTimeSelect(date(year.getValue(), month.getValue(), day.getValue()).getTime(), v);
    }
}
