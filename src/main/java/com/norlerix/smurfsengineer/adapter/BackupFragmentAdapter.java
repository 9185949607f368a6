/*
 * Shows spare-part requests, one row per SpareListBean, and lets a pending request be withdrawn.
 * getView and getHolder give MyBaseAdapter the row layout and the holder type, and bindEvent fills
 * each row from its bean's name, number, time and state. Confirming the cancel dialog posts the
 * bean's id to the deleteSpare endpoint. A matching reply code makes the owning BackupFragment
 * reload its list; other replies and failures show a toast.
 */
package com.norlerix.smurfsengineer.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.fragment.BackupFragment;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.SpareListModle;
import com.norlerix.smurfsengineer.utils.TimeUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BackupFragmentAdapter extends MyBaseAdapter<SpareListModle.SpareListBean, BackupFragmentAdapter.MyHolder> {
    /**
     * Set only through setFragment. The delete callback calls onLazyLoad on it, so it must be set
     * before a cancel reply can arrive.
     */
    private BackupFragment backupFragment;

    @Override
    protected BackupFragmentAdapter.MyHolder getHolder(View v) {
        return new MyHolder(v);
    }

    @Override
    protected int getView() {
        return R.layout.item_backup_fragment;
    }

    @Override
    protected void bindEvent(MyHolder holder, int position) {
        // Held final so the click and network callbacks below keep this row's record, whatever the
        // reused holder shows later.
        final SpareListModle.SpareListBean bean = data.get(position);
        String state = bean.getState();
        holder.tvMachineName.setText(bean.getName());
        holder.tvMachineNumber.setText(bean.getNumber());
        holder.tvTime1.setText(TimeUtils.formatyyyyMMddhhmmss(bean.getSparetime()));
        // The state string picks the status image: "2" shows check_pending and the cancel button,
        // "1" shows ratified and "0" shows rejected, both with the button gone. Any other value
        // changes neither.
        if ("2".equals(state)) {
            holder.tv1.setImageResource(R.drawable.check_pending);
            holder.tvButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(state)) {
            holder.tv1.setImageResource(R.drawable.ratified);
            holder.tvButton.setVisibility(View.GONE);
        } else if ("0".equals(state)) {
            holder.tv1.setImageResource(R.drawable.rejected);
            holder.tvButton.setVisibility(View.GONE);
        }
        // A fresh listener is set on every bind, replacing the one left from the bean this view
        // showed before.
        holder.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                DialogUtils.getInstance().showAlertDialog(view.getContext(), "是否确认取消申请备用件?",
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // getParame comes from MyBaseAdapter. The bean id is the only body
                                // field sent to deleteSpare.
                                RequestParams parame = getParame(ConstantsAPI.deleteSpare);
                                parame.addBodyParameter("id", bean.getId());
                                x.http().post(parame, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        LogUtil.w(result);
                                        // Only code "900006" leads to a reload. Any other code is
                                        // shown as the text Constant.getErrorStr gives for it.
                                        BaseModel model = new Gson().fromJson(result, BaseModel.class);
                                        if ("900006".equals(model.getCode())) {
                                            backupFragment.onLazyLoad();
                                        } else {
                                            ToastUtlis.show(mContext, Constant.getErrorStr(model.getCode()));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        // A request failure is reported with the fixed code
                                        // "900007", whatever ex holds.
                                        ToastUtlis.show(mContext, Constant.getErrorStr("900007"));
                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            }
                        });
            }
        });
    }

    public void setFragment(BackupFragment backupFragment) {
        this.backupFragment = backupFragment;
    }

    /**
     * The fields stay package-private and non-final so MyHolder_ViewBinding can assign and clear
     * them.
     */
    protected class MyHolder extends BaseHolder {
        @BindView(R.id.tv_machine_name)
        TextView tvMachineName;
        @BindView(R.id.tv_machine_number)
        TextView tvMachineNumber;
        @BindView(R.id.tv_time_1)
        TextView tvTime1;
        @BindView(R.id.tv_1)
        ImageView tv1;
        @BindView(R.id.tv_button)
        TextView tvButton;

        public MyHolder(View view) {
            super(view);
        }
    }
}
