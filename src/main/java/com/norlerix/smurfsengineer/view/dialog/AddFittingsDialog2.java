/*
 * Shows a reduced spare-part form with only a name and a price. The constructor inflates the
 * layout and binds it through ViewHolder. onCreate sets the content and calls init, which wires
 * close to dismiss and OK to validation. Valid input leaves as the JSON of an
 * AddFittingsDialogBean2 through the listener set by setOnItemClickListener. Unlike
 * AddFittingsDialog, the price field gets no dot fix-up here.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.AddFittingsDialogBean2;

/**
 * 添加配件弹窗(仅名称和价格)
 */
public class AddFittingsDialog2 extends Dialog {
    private final View view;
    private Context context;
    private ViewHolder viewHolder;
    private OnItemClickListener onItemClickListener;

    /**
     * 监听器
     */
    public interface OnItemClickListener {
        void onOkClick(String model);
    }

    public AddFittingsDialog2(@NonNull Context context) {
        super(context);
        // A touch outside does not close the dialog; setCancelable is left at its default, so the
        // back key still can.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.item_add_fittings_dialog2, null);
        viewHolder = new ViewHolder(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        init();
    }

    private void init() {
        if (viewHolder != null) {
            viewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            viewHolder.ivOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddFittingsDialogBean2 model = new AddFittingsDialogBean2();
                    model.setSpareName(viewHolder.etFittingsName.getText().toString());
                    model.setSparePrice(viewHolder.etFittingsNumber.getText().toString());
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    // The name is checked first, so an empty name shakes only that field even when
                    // the price is also empty. For example, name "" with price "5" shakes the name
                    // field, and the listener is not called.
                    if (TextUtils.isEmpty(model.getSpareName())) {
                        viewHolder.etFittingsName.startAnimation(shake);
                    } else {
                        if (TextUtils.isEmpty(model.getSparePrice())) {
                            viewHolder.etFittingsNumber.startAnimation(shake);
                        } else {
                            // The listener must already be set. It receives the bean as a JSON
                            // string, and the dialog closes right after.
                            onItemClickListener.onOkClick(new Gson().toJson(model));
                            dismiss();
                        }
                    }

                }
            });
        }

    }

    public AddFittingsDialog2 setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * ButterKnife.bind fills these four fields through AddFittingsDialog2$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.iv_ok)
        ImageView ivOk;
        @BindView(R.id.et_fittings_name)
        EditText etFittingsName;
        @BindView(R.id.et_fittings_number)
        EditText etFittingsNumber;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
