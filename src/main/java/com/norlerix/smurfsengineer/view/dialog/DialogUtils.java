/*
 * Builds and shows a confirmation AlertDialog with a title, a message and two buttons, reached
 * through a lazily created shared instance.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.norlerix.smurfsengineer.R;

public class DialogUtils {

    public static DialogUtils dialogUtils;
    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static DialogUtils getInstance(){
        if(dialogUtils==null){
            dialogUtils =  new DialogUtils();
        }
        return dialogUtils;
    }

    /**
     * 警告窗口
     */
    public void showAlertDialog(final Context context, String msg,DialogInterface.OnClickListener listener1,DialogInterface.OnClickListener listener2){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        // listener1 handles the negative button and listener2 the positive one.
        builder.setNegativeButton("取消",listener1);
        builder.setPositiveButton("确定",listener2);
        // The back key cannot close the dialog, so one of the two buttons must be tapped.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        /**设置字体颜色 */
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        //设置颜色
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorHint));
    }
}
