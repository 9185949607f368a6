/*
 * Collects a line of text and passes it to a listener. The constructor inflates dialog_edit_submit
 * and stores the listener. onCreate sets that view as the content and calls init, which wires
 * submit and cancel. Submitting with empty input shows a toast and keeps the dialog open.
 * Non-empty input is passed to the listener, and then the dialog closes.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.StringUtils;

public class EditSubmitDialog extends Dialog {
    private final View view;

    private Context context;
    private onEditSubmitDialogSubmit iOnEditSubmitDialogSubmit;

    public EditSubmitDialog(@NonNull Context context, onEditSubmitDialogSubmit listener) {
        // Uses R.style.dialog as the theme.
        this(context, R.style.dialog, listener);
    }

    public EditSubmitDialog(@NonNull Context context, int themeResId, onEditSubmitDialogSubmit listener) {
        super(context, themeResId);
        // The back key can close the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        iOnEditSubmitDialogSubmit = listener;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_submit, null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        init();
    }

    private void init() {
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at the moment submit is tapped, so the current text is sent.
                String result = ((EditText) view.findViewById(R.id.et_edit)).getText().toString();
                if (StringUtils.isEmpty(result)) {
                    Toast.makeText(context, "请先输入相关内容", Toast.LENGTH_SHORT).show();
                } else {
                    iOnEditSubmitDialogSubmit.onEditSubmitDialogSubmitClick(result);
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 弹窗监听器
     */
    public interface onEditSubmitDialogSubmit {
        void onEditSubmitDialogSubmitClick(String content);
    }

}
