/*
 * Asks whether to install an app update. It cannot be cancelled by the back key or by an outside
 * touch, so the user must tap one of the two buttons. The update button reports "1" and the cancel
 * text reports "0" to the listener. The dialog does not dismiss itself. setVersion and setForce
 * write into the view inflated in the constructor, so they can be called before show.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;

public class AppUpdateDialog extends Dialog {
    private final View view;
    private AppUpdateDialogListener appUpdateDialogListener;

    private Context context;

    public AppUpdateDialog(@NonNull Context context, AppUpdateDialogListener appUpdateDialogListener) {
        // Uses R.style.dialog as the theme.
        this(context, R.style.dialog, appUpdateDialogListener);
    }

    public AppUpdateDialog(@NonNull Context context, int themeResId, AppUpdateDialogListener appUpdateDialogListener) {
        super(context, themeResId);
        this.appUpdateDialogListener = appUpdateDialogListener;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_app_update, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        init();
    }

    private void init() {
        view.findViewById(R.id.bt_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateDialogListener.doAppUpdateDialogListener("1");
            }
        });
        view.findViewById(R.id.tv_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateDialogListener.doAppUpdateDialogListener("0");
            }
        });
    }

    public void setVersion(String version) {
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_version.setText(version);
    }

    public void setForce(String type) {
        // A type of "1" shows the cancel text. Any other value hides it with INVISIBLE, which
        // keeps its space in the layout and leaves update as the only choice.
        if (type.equals("1")) {
            view.findViewById(R.id.tv_update_cancel).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_update_cancel).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 弹窗监听器
     */
    public interface AppUpdateDialogListener {
        void doAppUpdateDialogListener(String type);
    }
}
