/*
 * Asks for a part name and a quantity. The content view and both click handlers are built in the
 * constructor, and onCreate only installs that view. Close dismisses the dialog. OK shakes the
 * first empty field, or passes the trimmed name and number to an optional listener and dismisses.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.norlerix.smurfsengineer.R;

/**
 * 申请配件弹窗: part name and quantity.
 */
public class ApplyFittingsDialog extends Dialog {
    /**
     * Inflated in the constructor so the fields and click handlers exist before onCreate runs.
     */
    private final View view;
    private final EditText etName;
    private final EditText etNumber;
    private OnItemClickListener onItemClickListener;

    /**
     * 监听器
     */
    public interface OnItemClickListener {
        void onOkClick(String name, String number);
    }

    public ApplyFittingsDialog(@NonNull Context context) {
        super(context);
        // Only the close and OK buttons end the dialog; touches outside it are ignored.
        setCanceledOnTouchOutside(false);
        // Must come before the content is set, which happens later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the layout's root layout parameters are not applied; the
        // dialog window sizes it.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_apply_fittings, null);
        etName = (EditText) view.findViewById(R.id.et_fittings_name);
        etNumber = (EditText) view.findViewById(R.id.et_fittings_number);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String name = etName.getText().toString().trim();
                String number = etNumber.getText().toString().trim();
                // The first empty field shakes; the listener gets both only when both are filled.
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                if (TextUtils.isEmpty(name)) {
                    etName.startAnimation(shake);
                } else if (TextUtils.isEmpty(number)) {
                    etNumber.startAnimation(shake);
                } else {
                    // The listener is optional; without one OK still closes the dialog once both
                    // fields are filled.
                    if (onItemClickListener != null) {
                        onItemClickListener.onOkClick(name, number);
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the view built in the constructor, so the EditText fields already hold their
        // listeners.
        setContentView(view);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ApplyFittingsDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }
}
