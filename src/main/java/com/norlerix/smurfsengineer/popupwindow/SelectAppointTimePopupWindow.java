/*
 * Bottom popup with a DatePicker and a 24-hour TimePicker for choosing an appointment. It opens at
 * 12 hours and one minute after construction time. Both picker listeners rebuild checked_birthday
 * as yyyy-MM-dd HH:mm from shared zero-padded parts, so each keeps the other's latest values.
 * Confirming accepts only a time at least 12 hours after the window was built, then passes the
 * text and its CommonTools.dataTwo value to the listener set through setOnItemClickListener. The
 * pickers are narrowed to a fifth of the screen width, and touches above the panel close the
 * window.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.CommonTools;
import com.norlerix.smurfsengineer.utils.ScreenUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 *自定义popwdow 选择预约时间
 *
 */

public class SelectAppointTimePopupWindow extends PopupWindow {

    /**
     * Used only to read the screen width when the pickers are resized.
     */
    private Context mcontext;
    /**
     * Set only by the time listener, with a leading space; stays unset until the time is first
     * changed.
     */
    private  String timeStr;
    /**
     * Date part, yyyy-MM-dd, set only by the date listener; stays unset until the date is first
     * changed.
     */
    private  String dataStr;
    /**
     * Current selection as yyyy-MM-dd HH:mm. The constructor sets it, and both picker listeners
     * rewrite it.
     */
    public String checked_birthday = null;
    DatePicker datePicker;
    TimePicker time_picker;
    int year;
    int month;
    int day;
    int hour;
    int mimute;
    private TextView finish_birthday;
    private TextView cannel_birthday;
    private View BirthDayView;
    /**
     * Zero-padded parts shared by the constructor and both listeners, so a change in one picker
     * keeps the other picker's latest values.
     */
    private String monthStr,dayStr,HourStr,MinuteStr;

    public interface OnItemClickListener {
        /**
         * Receives the formatted selection and the CommonTools.dataTwo result for it.
         */
        void onOkClick(String checked_birthday,String selectTime);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Covers the deprecated setCurrentHour and setCurrentMinute calls below.
     */
    @SuppressWarnings("deprecation")
    public SelectAppointTimePopupWindow(Activity context) {
        super(context);
        this.mcontext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BirthDayView = inflater.inflate(R.layout.select_appointtime_layout, null);
        finish_birthday = (TextView) BirthDayView.findViewById(R.id.finish_birthday);
        cannel_birthday = (TextView) BirthDayView.findViewById(R.id.cannel_birthday);
        datePicker = (DatePicker) BirthDayView.findViewById(R.id.date_picker);
        // Keeps the date picker's descendant views from taking focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        resizePikcer(datePicker);

		/*TimePicker*/
        time_picker = (TimePicker) BirthDayView.findViewById(R.id.time_picker);

        time_picker.setIs24HourView(true);
        resizePikcer(time_picker);

        //当前系统时间
        final long nowTime = System.currentTimeMillis();
        //当前系统时间+12小时
        final long laterHour12 = (3600000 * 12 + nowTime) + 60000;
               // laterHour12 is construction time plus 12 hours plus one minute. The check
               // subtracts that minute, so a choice passes when it is at least 12 hours after the
               // window was built, not after the click. Example: built at 09:30, the pickers open
               // at 21:31, 21:29 is rejected and 21:30 passes.
               finish_birthday.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The dataTwo result must parse as a long, or Long.parseLong throws
                       // NumberFormatException.
                       String Selecttime  =  CommonTools.dataTwo(checked_birthday);
                       if(Long.parseLong(Selecttime) < (laterHour12-60000)){
                           ToastUtlis.show(BirthDayView.getContext(), "预约时间要选择12小时之后的时间");
                           return;
                       }else{
                           // setOnItemClickListener must have been called before the user
                           // confirms, or this throws NullPointerException. The window closes only
                           // after the listener returns.
                           onItemClickListener.onOkClick(checked_birthday,Selecttime);
                           dismiss();
                       }

                   }
               });

               cannel_birthday.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       dismiss();
                   }
               });

		/*Calendar*/
        year = CommonTools.currentDateyear(laterHour12);
        // The initial values come from laterHour12, so the pickers open one minute past the limit.
        // The month is treated as 1-based here, since init below receives month - 1.
        month = CommonTools.currentDatemonth(laterHour12);
        day = CommonTools.currentDateday(laterHour12);
        hour = CommonTools.currentDateHour(laterHour12);
        mimute = CommonTools.currentDateMinute(laterHour12);
        // Two-digit padding: month 3 becomes "03", and 11 stays "11"; day, hour and minute below
        // follow the same rule.
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = month + "";
        }
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = day + "";
        }

		/*Time*/

        if (hour < 10) {
            HourStr = "0" + hour;
        } else {
            HourStr = hour + "";
        }
        if (mimute < 10) {
            MinuteStr = "0" + mimute;
        } else {
            MinuteStr = mimute + "";
        }

		/*timepicker*/
        time_picker.setCurrentHour(hour);
        time_picker.setCurrentMinute(mimute);

        // Initial selection: year Y, month 3, day 7, hour 21 and minute 5 give "Y-03-07 21:05".
        checked_birthday = year + "-" + monthStr + "-" + dayStr+" "+HourStr+":"+MinuteStr;
        // DatePicker months are 0-based, hence month - 1.
        datePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based: 8 becomes "09", and 9 becomes "10".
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
                dataStr  = year + "-" + monthStr + "-" + dayStr ;

                // Until the time picker has fired, the hour and minute set at construction are
                // used.
                if(StringUtils.isEmpty(timeStr)){
                    checked_birthday = dataStr + " " + HourStr+":"+MinuteStr;
                }else{
                    checked_birthday = dataStr + timeStr;
                }
            }
        });

        // Attached after setCurrentHour and setCurrentMinute, so those initial calls do not set
        // timeStr.
        time_picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

            @Override
            public void onTimeChanged(TimePicker view,int hourOfDay, int minute) {
                if (hourOfDay < 10) {
                    HourStr = "0" + hourOfDay;
                } else {
                    HourStr = hourOfDay + "";
                }
                if (minute < 10) {
                    MinuteStr = "0" + minute;
                } else {
                    MinuteStr = minute + "";
                }

                // The leading space lets dataStr + timeStr read "yyyy-MM-dd HH:mm".
                timeStr  = " " + HourStr +":"+ MinuteStr;

                // Until the date picker has fired, the year field and the padded month and day
                // from construction are used.
                if(StringUtils.isEmpty(dataStr)) {
                    checked_birthday = year + "-" + monthStr + "-" + dayStr + timeStr;
                }else{
                    checked_birthday = dataStr + timeStr;
                }

            }
        });

        this.setContentView(BirthDayView);
		/* 设置弹出窗口特征 */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);		this.setAnimationStyle(R.style.AnimBottom);
        // Fully transparent background for the popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        // Consumes every touch on the root view. A down or up event above the top of
        // birth_pop_layout dismisses the window, which treats that strip as outside the panel.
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
     * Returns this so the call can be chained after the constructor.
     */
    public SelectAppointTimePopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }


    /**
     * Narrows each NumberPicker found inside a DatePicker or TimePicker so the spinners fit side
     * by side.
     */
    private void resizePikcer(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * Depth-first search that descends only into LinearLayout children. The first nested
     * LinearLayout that yields any NumberPicker returns its list at once, which drops direct
     * pickers already collected and any later siblings. A null group gives an empty list.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if(null != viewGroup){
            for(int i = 0; i < viewGroup.getChildCount(); i++){
                child = viewGroup.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                }
                else if(child instanceof LinearLayout){
                    List<NumberPicker> result = findNumberPicker((ViewGroup)child);
                    if(result.size() > 0){
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * Width is a fifth of the screen minus 40 px, with 10 px side margins. On a 1080 px wide
     * screen each picker becomes 176 px wide.
     */
    private void resizeNumberPicker(NumberPicker np){
        int screenWidth = ScreenUtils.getScreenWidth(mcontext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth/5-40, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }
    /**
     * Latest selection text, the same value handed to onOkClick.
     */
    public String getbirthday(){
        return checked_birthday;
    }

}
