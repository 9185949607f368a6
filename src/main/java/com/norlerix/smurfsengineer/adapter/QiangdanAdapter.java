/*
 * Shows one row per grabbable order, with its service item, address, start time and price, and
 * makes the row's grab button send a confirmed request. A tap opens a confirmation dialog. Its
 * confirm button posts the order id to engineerCompetitionForOrders through the host activity's
 * request helpers. The result then either opens WorkOrderFitDetailsActivity for that id or shows
 * the error text for the returned code.
 */
package com.norlerix.smurfsengineer.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.workorder.QiangdanActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderFitDetailsActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.CompetitionForOrderModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders open for grabbing. 抢单 asks for confirmation and sends engineerCompetitionForOrders; a
 * won order opens its details, and the list reloads from page 1 when the screen resumes.
 */
public class QiangdanAdapter extends RecyclerView.Adapter<QiangdanAdapter.MyHolder> {
    /**
     * The host screen, which inflates the rows, supplies getParamePub and addRequestPub, and is
     * the dialog's context.
     */
    private final QiangdanActivity activity;
    /**
     * Starts empty so getItemCount works before the first setDatas.
     */
    private List<CompetitionForOrderModel.CompetitionForOrderBean> datas = new ArrayList<>();

    public QiangdanAdapter(QiangdanActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setDatas(List<CompetitionForOrderModel.CompetitionForOrderBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_qiangdan, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final CompetitionForOrderModel.CompetitionForOrderBean bean = datas.get(position);
        holder.tvName.setText(bean.getServerItemName());
        holder.tvAddress.setText(bean.getAddress());
        holder.tvTime.setText(bean.getStartTime());
        // A null price shows nothing; otherwise the yuan sign is put in front, e.g. "88" becomes
        // "￥88".
        holder.tvPrice.setText(bean.getTotalPrice() == null ? "" : "￥" + bean.getTotalPrice());
        // The listener is replaced on every bind and captures this row's bean, so a recycled
        // holder grabs the order it currently shows.
        holder.tvGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().showAlertDialog(activity, "是否确认抢单?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The request is sent only from the dialog's confirm button.
                        RequestParams parame = activity.getParamePub(ConstantsAPI.engineerCompetitionForOrders);
                        parame.addBodyParameter("id", bean.getId());
                        activity.addRequestPub(parame, new HttpListener<BaseModel>() {
                            @Override
                            public void onSucceed(BaseModel result, int count) {
                                // An ok code means the order was won, and its id opens the fit
                                // details screen.
                                if (result.isOkCode()) {
                                    EaseUtils.openActivity(activity, bean.getId(), WorkOrderFitDetailsActivity.class);
                                } else {
                                    ToastUtlis.show(activity, Constant.getErrorStr(result.getCode()));
                                }
                            }
                        }, BaseModel.class, true);
                    }
                });
            }
        });
    }

    /**
     * Looks up its views once when created, so each later bind only sets text and the listener.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvTime;
        TextView tvPrice;
        TextView tvGrab;

        MyHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvGrab = (TextView) view.findViewById(R.id.tv_grab);
        }
    }
}
