/*
 * Bottom popup holding only a DatePicker. It opens on today's date from Calendar and keeps
 * checked_birthday as yyyy-MM-dd text, updated by the picker's change listener. The confirm and
 * cancel views share the caller's itemsOnClick, so the caller tells them apart by view, reads
 * getbirthday itself and dismisses the window when needed; neither click closes it here. Touches
 * above the panel's layout close it.
 */
package com.norlerix.smurfsengineer.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;

import java.util.Calendar;

/**
 *自定义popwdow
 *
 */

public class SelectTimePopupWindow extends PopupWindow {


    /**
     * Null until the constructor fills in today's date.
     */
    public String checked_birthday = null;
    private TextView finish_birthday;
    private TextView cannel_birthday;
    private View BirthDayView;
    private int year, month, day;
    private String monthStr, dayStr;

    @SuppressWarnings("deprecation")
    public SelectTimePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BirthDayView = inflater.inflate(R.layout.select_time_layout, null);
        finish_birthday = (TextView) BirthDayView.findViewById(R.id.finish_birthday);
        // The same listener serves cancel below; the popup does nothing else on either click.
        finish_birthday.setOnClickListener(itemsOnClick);

        cannel_birthday = (TextView) BirthDayView.findViewById(R.id.cannel_birthday);
        cannel_birthday.setOnClickListener(itemsOnClick);

        DatePicker datePicker = (DatePicker) BirthDayView.findViewById(R.id.date_picker);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        // Today's date follows the default time zone and locale.
        Calendar calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is 0-based: 8 gives "09", and 11 gives "12".
        if (month < 9) {
            monthStr = "0" + (month + 1);
        } else {
            monthStr = (month + 1) + "";
        }
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = day + "";
        }
        checked_birthday = year + "-" + monthStr + "-" + dayStr;
        // month stays 0-based, matching what DatePicker.init expects.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                if (monthOfYear < 9) {
                    monthStr = "0" + (monthOfYear + 1);
                } else {
                    monthStr = (monthOfYear + 1) + "";
                }
                if (dayOfMonth < 10) {
                    dayStr = "0" + dayOfMonth;
                } else {
                    dayStr = dayOfMonth + "";
                }
                // Uses the listener's year parameter, which hides the field of the same name.
                checked_birthday = year + "-" + monthStr + "-" + dayStr;
            }
        });


        this.setContentView(BirthDayView);
        /* 设置弹出窗口特征 */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        // Consumes every touch on the root view. A down or up event above the top of
        // birth_pop_layout dismisses the window.
        BirthDayView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height = BirthDayView.findViewById(R.id.birth_pop_layout)
                        .getTop();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Latest selected date text, in yyyy-MM-dd form.
     */
    public String getbirthday() {
        return checked_birthday;
    }

}
