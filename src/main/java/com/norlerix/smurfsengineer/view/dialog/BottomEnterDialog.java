/*
 * A bottom-anchored, full-width dialog with four period choices and a cancel button. Every click
 * dismisses it. A period click first reports that choice's position in IDS as the date type,
 * together with the clicked view's text as its label.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;

/**
 * Period picker that slides in from the bottom. A pick reports its date type ("0" all, "1" today,
 * "2" this week, "3" this month) and its label, then closes the dialog.
 */
public class BottomEnterDialog extends Dialog implements View.OnClickListener {
    /**
     * The order here defines the date type: the index becomes the string sent, so tv_date_week
     * yields "2". Reordering changes the codes.
     */
    private static final int[] IDS = {R.id.tv_date_all, R.id.tv_date_today, R.id.tv_date_week, R.id.tv_date_month};
    private OnItemClickListener listener;

    public BottomEnterDialog(Context context) {
        super(context, R.style.dialog);
    }

    public BottomEnterDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_enter);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full screen width, height of the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Cancel is not in IDS, so it reaches onClick, reports nothing and only dismisses.
        findViewById(R.id.tv_date_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            // Matches the clicked id against IDS. A missing listener skips the report but not the
            // dismiss.
            if (IDS[i] == v.getId() && listener != null) {
                // Casts the clicked view to TextView to read its label.
                listener.onOkClick(String.valueOf(i), ((TextView) v).getText().toString());
            }
        }
        dismiss();
    }

    public interface OnItemClickListener {
        void onOkClick(String dateType, String name);
    }
}
