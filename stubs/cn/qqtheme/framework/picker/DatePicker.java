// Stand-in for the WheelPicker library's year-month-day picker: a dialog holding
// android.widget.DatePicker within the given range; OK hands year, month and day (1-based,
// two digits: "2017", "01", "09") to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows Android's own calendar date picker in an AlertDialog with fixed Chinese cancel and confirm
 * buttons, where the WheelPicker library shows scrolling year, month and day wheels in its own
 * popup; the range, selection and top padding are applied to that platform widget, and only a
 * year-month-day listener is ever called.
 */
public class DatePicker {

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private boolean canceledOnTouchOutside;
    private int topPadding;
    private long rangeStart = Long.MIN_VALUE;
    private long rangeEnd = Long.MAX_VALUE;
    private int selectedYear = -1;
    private int selectedMonth;
    private int selectedDay;
    private OnDatePickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /** Wheel width weighting: the platform date picker lays itself out, so this changes nothing. */
    public void setUseWeight(boolean useWeight) {
    }

    /** Wheel reset on scrolling: the platform date picker has no wheels, so this changes nothing. */
    public void setResetWhileWheel(boolean reset) {
    }

    public void setTopPadding(int px) {
        topPadding = px;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = millis(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = millis(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.DatePicker view = new android.widget.DatePicker(activity);
        view.setPadding(0, topPadding, 0, 0);
        if (rangeStart != Long.MIN_VALUE) {
            view.setMinDate(rangeStart);
        }
        if (rangeEnd != Long.MAX_VALUE) {
            view.setMaxDate(rangeEnd);
        }
        if (selectedYear > 0) {
            view.updateDate(selectedYear, selectedMonth - 1, selectedDay);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener instanceof OnYearMonthDayPickListener) {
                            ((OnYearMonthDayPickListener) listener).onDatePicked(
                                    String.valueOf(view.getYear()), twoDigits(view.getMonth() + 1),
                                    twoDigits(view.getDayOfMonth()));
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    private static long millis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    private static String twoDigits(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }
}
