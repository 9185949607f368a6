/*
 * Sizes an existing dialog's window to its content, removes the decor view's padding, centers the
 * window, blocks outside-tap dismissal and shows the dialog. The dialog must already have a
 * window, since getWindow() is used without a check.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StaticDialog {
    public void init_dialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // WRAP_CONTENT in both directions makes the window follow the size of its layout.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //去除dialog中的空白空间
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        dialogWindow.setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
