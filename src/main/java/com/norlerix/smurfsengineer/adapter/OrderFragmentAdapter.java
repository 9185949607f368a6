/*
 * Renders work-order rows for a list and turns taps on each row's buttons into dialogs, network
 * posts and activity launches. The base adapter's hooks supply a holder, the item_order layout and
 * a per-row bind step. The bind step fills the row's text from its WorkOrderItemModel, picks which
 * panels show from the order state string, and gives each of nine controls its own click listener.
 * Each listener captures the row's model and work-order id when it is built and dispatches on the
 * tapped view's id. Accepting an order and confirming cash collection post to the server with
 * xUtils; on code "900004" they open a detail screen chosen by the model's store type.
 */
package com.norlerix.smurfsengineer.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.workorder.ApplyReSendActivity;
import com.norlerix.smurfsengineer.activity.workorder.ApplyYanShiActivity;
import com.norlerix.smurfsengineer.activity.workorder.EditMaintenanceOrderActivity;
import com.norlerix.smurfsengineer.activity.workorder.MaintenanceOrderActivity;
import com.norlerix.smurfsengineer.activity.workorder.MipcaActivityCapture;
import com.norlerix.smurfsengineer.activity.workorder.RejectWorkOrderActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderDetailsActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderFitDetailsActivity;
import com.norlerix.smurfsengineer.activity.workorder.WriteMaintenanceOrderActivity;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.TimeUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Adapter over WorkOrderItemModel rows; data and mContext come from MyBaseAdapter and are shared
 * by the bind code and every click listener below.
 */
public class OrderFragmentAdapter extends MyBaseAdapter<WorkOrderItemModel,OrderFragmentAdapter.MyHolder>  {

    /**
     * Wraps a row view in MyHolder so bindEvent can reach its annotated fields.
     */
    @Override
    protected MyHolder getHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected int getView() {
        return R.layout.item_order;
    }

    /**
     * Per-row bind step: fills content first, then attaches a new listener to every button so each
     * listener points at the current position.
     */
    @Override
    protected void bindEvent(MyHolder viewHolder, int position) {
        initItem(viewHolder,position);
        // Each control gets a separate listener holding the same position; onClick tells them
        // apart by view id, so all nine share one switch.
        viewHolder.tvReject.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tvAccept.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tvPhone.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tvSigin.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tvYangshi.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tvRedirect.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tvFinish.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tvLook.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tvCollectMoney.setOnClickListener(new MyOnClickListener(position));

    }

    /**
     * Fills the row's texts, then uses the order state string to choose between the two top-level
     * containers (rlItem or llItem) and among the action panels.
     */
    private void initItem(MyHolder viewHolder, int position) {
        // position must be a valid index into data; List.get throws for an index out of range.
        WorkOrderItemModel model = data.get(position);
        String orderstate = model.getOrderstate();
        // tvBrandModel shows the order id; a null id shows an empty string rather than the text
        // "null".
        viewHolder.tvBrandModel.setText(model.getOrderid()==null?"":model.getOrderid());
        LogUtil.e("----------------------------------订单id:"+model.getOrderid());
        LogUtil.e("----------------------------------订单getBrandmodel:"+model.getBrandmodel());
        LogUtil.e("----------------------------------订单getStorename:"+model.getStorename());
        // Brand model with the store name in parentheses: brand "A10" and store "East" give
        // "A10(East)", brand "A10" with no store gives "A10", and a null brand gives "" even when
        // a store exists.
        viewHolder.tvStorename.setText(model.getBrandmodel()==null?"":
                model.getBrandmodel()+(model.getStorename()==null?"":"("+model.getStorename()+")"));
        // tvSigntime and tvFirstTime both show the send time after the order-time label, formatted
        // by TimeUtils.
        viewHolder.tvSigntime.setText("下单时间："+ TimeUtils.formatyyyyMMddhhmm(model.getSendtime()));

        if (TextUtils.isEmpty(model.getSigntime())){
        }
        // Price text: a price of 150 shows "￥150", and a null price shows "￥0".
        if (model.getPrice()!=null){
            viewHolder.tvMoney.setText("￥"+(model.getPrice()==null?"":model.getPrice()));
        }else {
            viewHolder.tvMoney.setText("￥0");
        }
        // The machine and address rows repeat the brand model and store name separately, each
        // blank when null.
        viewHolder.tvMachineName.setText(model.getBrandmodel()==null?"":model.getBrandmodel());
        viewHolder.tvAddressName.setText(model.getStorename()==null?"":model.getStorename());
        viewHolder.tvFirstTime.setText("下单时间："+ TimeUtils.formatyyyyMMddhhmm(model.getSendtime()));

        LogUtil.e("-------------------------------全部订单状态："+orderstate);
        // State "2" shows only rlItem; every other state hides it and shows llItem with at most
        // one of rlPending, rlFinish and rlDeal. Calling equals on the literal keeps a null state
        // from throwing and sends it to the final else branch.
        if ("2".equals(orderstate)){
            viewHolder.rlItem.setVisibility(View.VISIBLE);
            viewHolder.llItem.setVisibility(View.GONE);
        }else if("5".equals(orderstate) || "89".equals(orderstate) || "90".equals(orderstate)){

            LogUtil.e("--------------------------进来了");
            // Within the pending group, only states "89" and "90" show tvYangshi, whose tap opens
            // ApplyYanShiActivity; state "5" hides it.
            if ("89".equals(orderstate)||"90".equals(orderstate)){
                viewHolder.tvYangshi.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvYangshi.setVisibility(View.GONE);
            }
            viewHolder.rlItem.setVisibility(View.GONE);
            viewHolder.llItem.setVisibility(View.VISIBLE);
            viewHolder.rlPending.setVisibility(View.VISIBLE);
            viewHolder.rlFinish.setVisibility(View.GONE);
            viewHolder.rlDeal.setVisibility(View.GONE);
            // Pending label (待处理, "pending") in orange.
            viewHolder.tvState.setText("待处理");
            viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorOrange));

        }else if("6".equals(orderstate)||"8".equals(orderstate)){
            // States "6" and "8" show rlFinish; the tvFinish handler treats "6" and "8"
            // differently when the store type is 1.
            viewHolder.rlItem.setVisibility(View.GONE);
            viewHolder.llItem.setVisibility(View.VISIBLE);
            viewHolder.rlPending.setVisibility(View.GONE);
            viewHolder.rlFinish.setVisibility(View.VISIBLE);
            viewHolder.rlDeal.setVisibility(View.GONE);
            viewHolder.tvState.setText("正在进行");
            viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
        }else if ("7".equals(orderstate) || "10".equals(orderstate)){
            // States "7" and "10" show rlDeal with the money row and without the collect-money
            // button.
            viewHolder.rlItem.setVisibility(View.GONE);
            viewHolder.llItem.setVisibility(View.VISIBLE);
            viewHolder.rlPending.setVisibility(View.GONE);
            viewHolder.rlFinish.setVisibility(View.GONE);
            viewHolder.rlDeal.setVisibility(View.VISIBLE);

            viewHolder.llMoney.setVisibility(View.VISIBLE);
            viewHolder.tvCollectMoney.setVisibility(View.GONE);
            viewHolder.tvState.setText("已完成");
            viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            // Overwrites the text and color set just above, so "10" stays a black "done" label
            // while "7" becomes an orange awaiting-payment label.
            if ("7".equals(orderstate)){
                viewHolder.tvState.setText("等待收款");
                viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
            }
        }else if ("9".equals(orderstate)){
            // State "9" shows rlDeal like "7" and "10" but swaps the money row for tvCollectMoney;
            // it is the only branch here that sets tvCollectMoney visible.
            viewHolder.rlItem.setVisibility(View.GONE);
            viewHolder.llItem.setVisibility(View.VISIBLE);
            viewHolder.rlPending.setVisibility(View.GONE);
            viewHolder.rlFinish.setVisibility(View.GONE);
            viewHolder.rlDeal.setVisibility(View.VISIBLE);
            viewHolder.llMoney.setVisibility(View.GONE);
            viewHolder.tvCollectMoney.setVisibility(View.VISIBLE);
            viewHolder.tvState.setText("已完成");
            viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        }else if ("97".equals(orderstate)){
            LogUtil.e("-------------------------------订单状态："+orderstate);
            // State "97" hides all three action panels and shows a black label reading deposit
            // awaiting payment.
            viewHolder.rlItem.setVisibility(View.GONE);
            viewHolder.llItem.setVisibility(View.VISIBLE);
            viewHolder.rlPending.setVisibility(View.GONE);
            viewHolder.rlFinish.setVisibility(View.GONE);
            viewHolder.rlDeal.setVisibility(View.GONE);
            viewHolder.tvState.setText("定金待支付");
            viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        }else {
            LogUtil.e("-------------------------------订单状态："+orderstate);
            // Any other state, null included, shows llItem with no action panel and an empty
            // label; tvState's color is left as it was set before.
            viewHolder.rlItem.setVisibility(View.GONE);
            viewHolder.llItem.setVisibility(View.VISIBLE);
            viewHolder.rlPending.setVisibility(View.GONE);
            viewHolder.rlFinish.setVisibility(View.GONE);
            viewHolder.rlDeal.setVisibility(View.GONE);
            viewHolder.tvState.setText("");
        }




    }

    protected class MyHolder extends BaseHolder{
        @BindView(R.id.tv_brand_model)
        TextView tvBrandModel;
        @BindView(R.id.tv_storename)
        TextView tvStorename;
        @BindView(R.id.tv_signtime)
        TextView tvSigntime;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_machine_name)
        TextView tvMachineName;
        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.tv_first_time)
        TextView tvFirstTime;
        @BindView(R.id.tv_reject)
        TextView tvReject;
        @BindView(R.id.tv_accept)
        TextView tvAccept;
        @BindView(R.id.tv_sigin)
        TextView tvSigin;
        @BindView(R.id.tv_finish)
        TextView tvFinish;
        @BindView(R.id.tv_redirect)
        TextView tvRedirect;
        @BindView(R.id.tv_look)
        TextView tvLook;
        @BindView(R.id.tv_yangshi)
        TextView tvYangshi;
        /**
         * tvPhone is an ImageView despite its prefix; tapping it starts the dial flow.
         */
        @BindView(R.id.tv_phone)
        ImageView tvPhone;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.rl_pending)
        RelativeLayout rlPending;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.rl_finish)
        RelativeLayout rlFinish;
        @BindView(R.id.rl_deal)
        RelativeLayout rlDeal;
        @BindView(R.id.ll_money)
        LinearLayout llMoney;
        @BindView(R.id.tv_collect_money)
        TextView tvCollectMoney;
        @BindView(R.id.iv_1)
        ImageView iv1;
        @BindView(R.id.tv_1)
        TextView tv1;


        public MyHolder(View view) {
            super(view);
        }
    }

    /**
     * Click handler for one row's controls. model and workorderid are fixed when the listener is
     * built, so replacing the element at that position in data later does not change an attached
     * listener.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private WorkOrderItemModel model;
        private String workorderid;
        /**
         * Leaves model and workorderid null, so onClick relies on the positional constructor.
         */
        public MyOnClickListener() {
        }

        /**
         * Reads the row once at bind time; the position must be valid in data then.
         */
        public MyOnClickListener(int position) {
            this.model = data.get(position);
            this.workorderid = data.get(position).getWorkorderid();
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view's id; ids not listed here do nothing.
            switch (v.getId()) {
                case R.id.tv_phone:
                    // Asks for confirmation with the phone number in the prompt; the dial intent
                    // is built only when the dialog's listener runs.
                    DialogUtils.getInstance().showAlertDialog(mContext, "确认拨号" + model.getPhone() + "?",
                            null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // ACTION_DIAL opens the dialer with the number filled in
                                    // instead of placing the call, so no call permission is
                                    // needed.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getPhone()));
                                    // NEW_TASK lets the intent start from mContext even when it is
                                    // not an Activity context.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            });
                    break;
                case R.id.tv_collect_money:
                    // The prompt embeds model.getPrice(): a price of 150 asks to confirm cash
                    // collection of 150 yuan. This branch uses a new DialogUtils instance rather
                    // than getInstance.
                    new DialogUtils().showAlertDialog(mContext, "确认现金收款" + model.getPrice() + "元?",
                            null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Params for the confirmWorkOrder endpoint come from the base
                                    // adapter's getParame; the work-order id goes in body field
                                    // "id".
                                    RequestParams parame = getParame(ConstantsAPI.confirmWorkOrder);
                                    parame.addBodyParameter("id",workorderid);
                                    // xUtils posts asynchronously; the callbacks run later and use
                                    // the model and id this listener captured.
                                    x.http().post(parame, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // Only the code field of the response is read; a body
                                            // that is not valid JSON makes Gson throw inside
                                            // onSuccess.
                                            BaseModel baseModel = new Gson().fromJson(result, BaseModel.class);
                                            String code = baseModel.getCode();
                                            // Code "900004" opens a detail screen chosen by store
                                            // type: types 2 and 3 open WorkOrderFitDetailsActivity
                                            // and any other type opens WorkOrderDetailsActivity.
                                            // Any other code is shown as a toast with
                                            // Constant.getErrorStr's text for that code.
                                            if ("900004".equals(code)){
                                                int fit = model.getStoreType();
                                                if (fit==2){
                                                    EaseUtils.openActivity(mContext,workorderid,WorkOrderFitDetailsActivity.class);
                                                }else if (fit==3){
                                                    EaseUtils.openActivity(mContext,workorderid,WorkOrderFitDetailsActivity.class);
                                                }else {
                                                    EaseUtils.openActivity(mContext,workorderid,WorkOrderDetailsActivity.class);
                                                }

                                            }else {
                                                ToastUtlis.show(mContext, Constant.getErrorStr(code));
                                            }
                                        }

                                        // A failed request shows the update-failed text;
                                        // cancellation and finish have empty handlers.
                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            ToastUtlis.show(mContext, Constant.getErrorStr("900005"));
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
                    break;
                case R.id.tv_finish:
                    // Finish routes by store type: only type 1 looks at the order state and
                    // deferment. Type 3 and every other type open WorkOrderFitDetailsActivity.
                    int fit = model.getStoreType();
                    LogUtils.e("workorderid================"+workorderid +",fit="+fit);
                    if (fit==1){
                        String orderstate = model.getOrderstate();
                        String deferment = model.getDeferment();
                        // For type 1 and state "6", deferment "0" opens the write screen. Any
                        // other value, null included, opens the edit screen; deferment "1", for
                        // example, opens EditMaintenanceOrderActivity.
                        if ("6".equals(orderstate)){  //未提交
                            if ("0".equals(deferment)){ //未延时
                                EaseUtils.openActivity(mContext,workorderid,WriteMaintenanceOrderActivity.class);
                             }else{
                                EaseUtils.openActivity(mContext,workorderid,EditMaintenanceOrderActivity.class);
                            }
                        }else if ("8".equals(orderstate)) {  //已提交
                            // State "8" builds the intent by hand so it can add orderstate "8"
                            // beside the id under "arg". Type 1 with any state other than "6" or
                            // "8" does nothing.
                            Intent intent = new Intent(mContext, EditMaintenanceOrderActivity.class);
                            intent.putExtra("arg",workorderid);
                            intent.putExtra("orderstate","8");
                            mContext.startActivity(intent);
                        }
                    }else if (fit==3){
                        EaseUtils.openActivity(mContext,workorderid,WorkOrderFitDetailsActivity.class);
                    }else { //工程商
                        EaseUtils.openActivity(mContext,workorderid,WorkOrderFitDetailsActivity.class);
                    }
                    break;

                case R.id.tv_reject:
                    // Reject, sign-in, redirect and delay each open their activity with just the
                    // work-order id through EaseUtils.openActivity.
                    EaseUtils.openActivity(mContext,workorderid, RejectWorkOrderActivity.class);
                    break;
                case R.id.tv_accept:
                    // Accept asks for confirmation, then posts to an endpoint picked by store
                    // type.
                    DialogUtils.getInstance().showAlertDialog(mContext, "是否确认接收此单?",
                            null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Store type is compared as a string. "2" or "3" use
                                    // engineerReceiveReportOrder, "1" uses receiveWorkOrder, and
                                    // any other value returns before a request is built, so parame
                                    // is non-null past this block.
                                    String fit = String.valueOf(model.getStoreType());
                                    RequestParams parame = null;

                                    if ("2".equals(fit) || "3".equals(fit)){ //非签约单
                                        LogUtil.e("---------------接单：非签约单");
                                        parame = getParame(ConstantsAPI.engineerReceiveReportOrder); // 工程单
                                    }else if ("1".equals(fit)){  //签约单
                                        LogUtil.e("---------------接单：签约单");
                                        parame = getParame(ConstantsAPI.receiveWorkOrder);
                                    }else {
                                        LogUtil.e("---------------接单：订单状态不对，返回");
                                        return;
                                    }
                                    // Both endpoints take the work-order id in body field "id", as
                                    // in cash collection.
                                    parame.addBodyParameter("id",workorderid);
                                    x.http().post(parame, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            BaseModel baseModel = new Gson().fromJson(result, BaseModel.class);
                                            String code = baseModel.getCode();
                                            // Same routing as after cash collection; this inner
                                            // fit shadows the outer string and reads the store
                                            // type again as an int.
                                            if ("900004".equals(code)){
                                                int fit = model.getStoreType();
                                                if (fit==2){
                                                    EaseUtils.openActivity(mContext,workorderid,WorkOrderFitDetailsActivity.class);
                                                }else if (fit==3){
                                                    EaseUtils.openActivity(mContext,workorderid,WorkOrderFitDetailsActivity.class);
                                                }else {
                                                    EaseUtils.openActivity(mContext,workorderid,WorkOrderDetailsActivity.class);
                                                }

                                            }else {
                                                ToastUtlis.show(mContext, Constant.getErrorStr(code));
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            // A failed request toasts the text for "900005", as in
                                            // the cash-collection callback.
                                            ToastUtlis.show(mContext, Constant.getErrorStr("900005"));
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
                    break;
                case R.id.tv_sigin:
                    // Sign-in opens MipcaActivityCapture with the work-order id.
                    EaseUtils.openActivity(mContext,workorderid, MipcaActivityCapture.class);
                    break;
                case R.id.tv_redirect:
                    EaseUtils.openActivity(mContext,workorderid, ApplyReSendActivity.class);
                    break;
                case R.id.tv_yangshi:
                    EaseUtils.openActivity(mContext,workorderid, ApplyYanShiActivity.class);
                    break;
                case R.id.tv_look:
                    // View: type 1 opens MaintenanceOrderActivity; every other type, 3 included,
                    // opens WorkOrderFitDetailsActivity.
                    int fit2 = model.getStoreType();
                    if (fit2==1){ //维保
                        EaseUtils.openActivity(mContext,workorderid,MaintenanceOrderActivity.class);
                    }else if (fit2==3){//零配件
                        EaseUtils.openActivity(mContext,workorderid,WorkOrderFitDetailsActivity.class);
                    }else {//工程商
                        EaseUtils.openActivity(mContext,workorderid,WorkOrderFitDetailsActivity.class);
                    }
                    break;
            }
        }
    }
}
