/*
 * Shows a dialog from agreement_dialog_view whose four clickable texts all report to one
 * DialogListener. The listener tells them apart by the view it receives. The dialog decides
 * nothing on its own and never dismisses itself; that is left to the listener.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView default_content, default_cannel, default_sure, tvXieyi, tvYinsi;
    private DialogListener listener;

    public AgreementDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and the listener; theme is a style resource id.
     */
    public AgreementDialog(Context context, int theme, DialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        default_content = (TextView) findViewById(R.id.default_content);
        default_cannel = (TextView) findViewById(R.id.default_cannel);
        default_cannel.setOnClickListener(this);
        default_sure = (TextView) findViewById(R.id.default_sure);
        default_sure.setOnClickListener(this);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        tvYinsi = (TextView) findViewById(R.id.tv_yinsi);
        tvXieyi.setOnClickListener(this);
        tvYinsi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The one-argument constructor leaves no listener.
        if (listener != null) {
            listener.onclick(v);
        }
    }

    public interface DialogListener {
        void onclick(View view);
    }

}
