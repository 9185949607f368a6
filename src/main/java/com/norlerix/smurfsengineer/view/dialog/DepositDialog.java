package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.finance.DepositActivity;
import com.norlerix.smurfsengineer.utils.EaseUtils;

/**
 * Tells the engineer that the deposit must be paid before orders can be taken; its button opens
 * the deposit payment screen. Outside touches do not close it.
 */
public class DepositDialog extends Dialog {
    private final Context mContext;

    public DepositDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_deposit);
        findViewById(R.id.tv_pay_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EaseUtils.openActivity(mContext, DepositActivity.class);
            }
        });
    }
}
