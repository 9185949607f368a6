/*
 * A dialog with two buttons that forwards their clicks unchanged to the DialogListener given at
 * construction. It neither dismisses itself nor distinguishes the buttons.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.norlerix.smurfsengineer.R;

/**
 * Two-choice dialog: clicks on default_sure and default_cannel go to the listener, which decides
 * what each means and dismisses the dialog.
 */
public class DefaultDialog extends Dialog {
    private final DialogListener listener;

    public interface DialogListener {
        void onclick(View view);
    }

    public DefaultDialog(@NonNull Context context, DialogListener listener) {
        super(context, R.style.dialog);
        // Called in the constructor, so it precedes setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_default);
        // One handler serves both buttons. The listener gets the clicked view and compares its id
        // with default_sure or default_cannel to tell them apart.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick(v);
            }
        };
        findViewById(R.id.default_sure).setOnClickListener(click);
        findViewById(R.id.default_cannel).setOnClickListener(click);
    }
}
