/*
 * Asks the user for a piece of text and passes it to a listener when confirmed. The constructor
 * binds the views so setTitle works before show(); onCreate installs the layout and wires the
 * close and ok buttons. Confirming with an empty box shakes the input instead of closing.
 * Otherwise the text goes to the listener and the dialog is dismissed.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlerix.smurfsengineer.R;

import java.util.ArrayList;
import java.util.List;

public class ReInfoDialog extends Dialog {

    private Context context;
    private ViewHolder viewHolder;
    private final View view;
    private List<String> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ReInfoDialog(@NonNull Context context) {
        super(context);
        // Outside taps leave the dialog open; the close and ok buttons are what dismiss it.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.item_re_info_dialog, null);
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
                    // The text is taken as typed. TextUtils.isEmpty only rejects length 0, so a
                    // string of spaces passes.
                    String news = viewHolder.etNew.getText().toString();
                    if (TextUtils.isEmpty(news)) {
                        // The shake animation is loaded on each empty confirm and played on the
                        // input box.
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                        viewHolder.etNew.startAnimation(shake);
                    } else {
                        // A listener must be set before the user confirms; it runs before dismiss.
                        onItemClickListener.onOkClick(news);
                        dismiss();
                    }
                }
            });
        }
    }

    public ReInfoDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ReInfoDialog setTitle(String title) {
        if (viewHolder != null) {
            viewHolder.tvTitile.setText(title);
        }
        return this;
    }

    static class ViewHolder {
        @BindView(R.id.tv_titile)
        TextView tvTitile;
        @BindView(R.id.iv_close)
        TextView ivClose;
        @BindView(R.id.iv_ok)
        TextView ivOk;
        @BindView(R.id.et_new)
        EditText etNew;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        /**
         * news is the non-empty text from the input box.
         */
        void onOkClick(String news);
    }
}
