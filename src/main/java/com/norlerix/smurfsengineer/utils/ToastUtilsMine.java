/*
 * Shows short, centred toasts with a custom toast_layout view through one lazily created shared
 * instance. That instance keeps a single Toast, built from the Context of the first ToastShow
 * call. Each later call inflates a new view with the text, swaps it into that Toast and shows it,
 * and StopToast cancels that Toast.
 */
package com.norlerix.smurfsengineer.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerix.smurfsengineer.R;

/**
 * 吐司工具类
 */

public class ToastUtilsMine {
    private static ToastUtilsMine toastutils;
    Toast toast;
    public static ToastUtilsMine creatDialog() {
        if (toastutils == null) {
            toastutils = new ToastUtilsMine();
        }
        return toastutils;
    }
    public void ToastShow(Context context , String tvString){
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_layout,null);
        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        text.setText(tvString);
        if(toast == null){
            toast =  new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setView(layout);
        toast.show();
    }
    public  void StopToast(){
        if(toast != null){
            toast.cancel();
        }

    }

    public void systemout(){

        int i =1,j=2;
        // i++ compares 1 > 1 before incrementing, so the inner test never runs and the log prints
        // i as 2 and j as 2.
        if(i++>1){
            if(j++>2){
                ++j;
            }
        }
        Log.i("value   ",i+"     "+j);
    }


}
