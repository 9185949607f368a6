/*
 * Shows a form for adding a spare part: a name, a price, a choice between the tvIn and tvOut
 * labels, and an on/off switch. The constructor inflates the layout, binds it through ViewHolder,
 * sets the starting selection and installs a fix-up on the price field. onCreate then sets the
 * content view, and init wires the close and OK buttons. On OK the inputs are turned into a
 * SpareBean, serialized with Gson and handed as a JSON string to the listener from
 * setOnItemClickListener.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.SpareBean;
import com.norlerix.smurfsengineer.view.SwitchView;

/**
 * 添加配件弹窗
 */
public class AddFittingsDialog extends Dialog {
    /**
     * Inflated once in the constructor with no parent and reused as the content view in onCreate;
     * the ViewHolder fields point into it.
     */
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

    public AddFittingsDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.item_add_fittings_dialog, null);
        viewHolder = new ViewHolder(view);
        // The dialog starts with tvIn selected in white text and the switch off, the same state
        // MyOnClick sets when tvIn is tapped.
        viewHolder.tvIn.setSelected(true);
        viewHolder.svSwitch.setChecked(false);
        viewHolder.tvIn.setTextColor(Color.WHITE);
        viewHolder.tvIn.setOnClickListener(new MyOnClick());
        viewHolder.tvOut.setOnClickListener(new MyOnClick());
        viewHolder.etFittingsNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                // A lone dot becomes a number: typing "." into the empty field gives "0.", with
                // the cursor at index 2, after the dot. The setText call fires this method again
                // with "0.", which no longer matches, so it does not recurse further.
                if (".".equals(s)) {
                    viewHolder.etFittingsNumber.setText("0.");
                    viewHolder.etFittingsNumber.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // The close and OK listeners are installed here, the first time the dialog is created,
        // rather than in the constructor.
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
                    SpareBean model = new SpareBean();
                    model.setName(viewHolder.etFittingsName.getText().toString());
                    model.setPrice(viewHolder.etFittingsNumber.getText().toString());
                    // Both flags default to "0". issafe becomes "1" when tvOut is the selected
                    // label, and isspare becomes "1" when the switch is on. For example, tvOut
                    // selected with the switch off gives issafe "1" and isspare "0".
                    model.setIssafe("0");
                    model.setIsspare("0");
                    if (viewHolder.tvOut.isSelected()) {
                        model.setIssafe("1");
                    }
                    if (viewHolder.svSwitch.isChecked()) {
                        model.setIsspare("1");
                    }
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    // The name is checked before the price, so at most one field shakes per tap,
                    // and the dialog stays open until both fields are non-empty.
                    if (TextUtils.isEmpty(model.getName())) {
                        viewHolder.etFittingsName.startAnimation(shake);
                    } else {
                        if (TextUtils.isEmpty(model.getPrice())) {
                            viewHolder.etFittingsNumber.startAnimation(shake);
                        } else {
                            // This relies on a listener having been set through
                            // setOnItemClickListener. The listener receives the bean as JSON, and
                            // the dialog closes after it returns.
                            onItemClickListener.onOkClick(new Gson().toJson(model));
                            dismiss();
                        }
                    }

                }
            });
        }

    }

    public AddFittingsDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Keeps tvIn and tvOut mutually exclusive: the tapped one becomes selected with white text,
     * and the other becomes unselected with black text. Clicks from any other view are ignored.
     */
    class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_out:
                    viewHolder.tvIn.setSelected(false);
                    viewHolder.tvIn.setTextColor(Color.BLACK);
                    viewHolder.tvOut.setSelected(true);
                    viewHolder.tvOut.setTextColor(Color.WHITE);
                    break;
                case R.id.tv_in:
                    viewHolder.tvIn.setSelected(true);
                    viewHolder.tvIn.setTextColor(Color.WHITE);
                    viewHolder.tvOut.setSelected(false);
                    viewHolder.tvOut.setTextColor(Color.BLACK);
                    break;
            }
        }
    }

    /**
     * ButterKnife.bind fills these package-visible fields through
     * AddFittingsDialog$ViewHolder_ViewBinding, which assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.tv_titile)
        TextView tvTitile;
        @BindView(R.id.tv_titile_2)
        TextView tvTitile2;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.iv_ok)
        ImageView ivOk;
        @BindView(R.id.et_fittings_name)
        EditText etFittingsName;
        @BindView(R.id.et_fittings_number)
        EditText etFittingsNumber;
        @BindView(R.id.tv_out)
        TextView tvOut;
        @BindView(R.id.tv_in)
        TextView tvIn;
        @BindView(R.id.sv_switch)
        SwitchView svSwitch;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
