/*
 * Drives a screen built around a pull-to-refresh list of pending work orders. The list header
 * holds a banner, a scrolling text strip, shortcut entries and one featured order card, and the
 * footer links to a longer list. Each load (onLazyLoads, run on every resume and on
 * pull-to-refresh) fires separate requests whose listeners fill the card, the message badge, the
 * marquee text and the list. The featured-order listener stores that order's id, store type and
 * phone in fields, which the card, reject, accept and dial actions then read. Rows and the card
 * open a fit-details screen for store types 2 and 3 and a regular details screen otherwise.
 */
package com.norlerix.smurfsengineer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.WebViewActivity;
import com.norlerix.smurfsengineer.activity.message.MessageActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.BackupActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.SignActivity;
import com.norlerix.smurfsengineer.activity.workorder.InputDevicesScanActivity;
import com.norlerix.smurfsengineer.activity.workorder.QiangdanActivity;
import com.norlerix.smurfsengineer.activity.workorder.RejectWorkOrderActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderDetailsActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderFinishActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderFitDetailsActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderNewActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderStatisticsActivity;
import com.norlerix.smurfsengineer.adapter.OrderFragmentAdapter;
import com.norlerix.smurfsengineer.base.BaseFragment;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BannerBean;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.IndexWorkOrderViewModle;
import com.norlerix.smurfsengineer.model.MarqueeModel;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;
import com.norlerix.smurfsengineer.model.WorkOrderListModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ImageUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.TimeUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.autoScrollHorList.AutoPollAdapter;
import com.norlerix.smurfsengineer.view.autoScrollHorList.AutoPollRecyclerView;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;
import com.norlerix.smurfsengineer.view.marqueeView.MarqueeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class OrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Single adapter for the whole fragment lifetime; httpListeners hands it the same list
     * instance on every reload.
     */
    private OrderFragmentAdapter adapter = new OrderFragmentAdapter();

    /**
     * Starting value only; httpListener overwrites it with the featured order's phone, and the
     * tv_phone dialog reads the field when clicked.
     */
    private String phoneNumber = "10000000000";//电话号码

    private List<String> bannerModels = new ArrayList<>();
    /**
     * Assigned by both banner listeners, so it holds whichever banner response arrived last.
     */
    private BannerBean.BannerModel bannerModel;

    /**
     * Backs the ListView rows: list index k is shown at adapter position k + 1 because of the
     * header. It is cleared and refilled in place rather than replaced.
     */
    private List<WorkOrderItemModel> list = new ArrayList<>();
    /**
     * Replaced by each banner response. The banner click handler reads this field at click time,
     * so it always resolves positions against the latest assignment.
     */
    private List<BannerBean.BannerModel.TopEntity> topEntitylist = new ArrayList<>();

    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    SwipeRefreshLayout rlRefresh;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_point)
    TextView tvPoint;

    private View headerView;
    private View footerView;


    /**
     * Id of the featured order from the last successful httpListener response. The card, reject,
     * accept and the 900004 branch of httpListener1 all read it. A later failed response hides the
     * card but leaves this value unchanged.
     */
    private String workorderid;
    /**
     * Store type of the featured order; 2 and 3 pick the fit-details screen and the report-order
     * accept endpoint.
     */
    private int storeType;// 门店类型

    /**
     * These header children are looked up from headerView, so they only exist once initView has
     * inflated it.
     */
    AutoPollRecyclerView recycler_marquee;
    MarqueeView marquee;
    private AutoPollAdapter adapterPoll;
    ConvenientBanner banner;


    /**
     * Layout that BaseFragment inflates for this fragment.
     */
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        ivTitle.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resets the fake status bar colour on each resume, overriding any colour set earlier
        // through setTvTitleBackgroundColor.
        mFakeStatusBar.setBackgroundColor(Color.parseColor("#4768f3"));
        // With the "yajin" flag unset, the default true hides the featured card and its "more"
        // link. The hide lasts only until httpListener receives a featured order and shows them
        // again.
        boolean yajin = SpUtils.getInstance().getBoolean("yajin", true);
        if (yajin) {
            headerView.findViewById(R.id.rl_item).setVisibility(View.GONE);
            headerView.findViewById(R.id.tv_new_more).setVisibility(View.GONE);
        }
        onLazyLoads();
    }

    @Override
    protected void initView() {
        super.initView();
        rlMessage.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        // Header and footer are inflated once and kept in fields, so a recreated view reuses the
        // same instances and their state.
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.item_header_order, null);
        }
        if (footerView == null) {
            footerView = View.inflate(mActivity, R.layout.item_footer_order, null);
        }
        // Only the marquee is kept from the header here; the banner is looked up in initBanner.
        marquee = (MarqueeView) headerView.findViewById(R.id.marquee);
        // The header and footer are added before setAdapter, because older Android releases reject
        // addHeaderView once an adapter is set. This is also why list indices are offset by one in
        // the click handler. The root view, and so this list, is reused when the view is
        // recreated, and then already holds them.
        if (lvView.getHeaderViewsCount() == 0) {
            lvView.addHeaderView(headerView);
            lvView.addFooterView(footerView);
        }
        lvView.setAdapter(adapter);
        //去订单详情页
        lvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) return;//点击headerView
                if (i > list.size()) return;//点击footerView
                WorkOrderItemModel workOrderItemModel = list.get(i - 1);
                String workorderid = workOrderItemModel.getWorkorderid();//工单id
                int fit = workOrderItemModel.getStoreType();
                LogUtils.e("workorderid================" + workorderid + ",fit=" + fit);
                // Store types 2 and 3 both go to the fit-details screen; any other value,
                // including 0, goes to the regular details screen.
                if (fit == 2) {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderFitDetailsActivity.class);
                } else if (fit == 3) {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderFitDetailsActivity.class);
                } else {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderDetailsActivity.class);
                }
            }
        });

        // The spinner is stopped only by httpListeners, the pending-list listener.
        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rlRefresh.setOnRefreshListener(refreshListener);
        headerView.findViewById(R.id.tv_reject).setOnClickListener(this);
        headerView.findViewById(R.id.tv_accept).setOnClickListener(this);
        headerView.findViewById(R.id.tv_phone).setOnClickListener(this);
        headerView.findViewById(R.id.tv_new_more).setOnClickListener(this);
        headerView.findViewById(R.id.rl_item).setOnClickListener(this);
        footerView.findViewById(R.id.tv_more).setOnClickListener(this);
        // Runs from initView, so the banner is fetched once per view creation and not on resume or
        // pull-to-refresh.
        initBanner();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Issues four requests in one go: message count, marquee text, featured order, and pending
     * list. Each response is handled by its own listener in whatever order it arrives.
     */
    protected void onLazyLoads() {
        requestMessage();
        requestRidLantern();
        //请求第一条信息
        addRequest(getParame(ConstantsAPI.getIndexWorkOrderView), httpListener, IndexWorkOrderViewModle.class, false);
        //请求待接收工单列表
        addRequest(getParame(ConstantsAPI.getIndexWorkOrderList), httpListeners, WorkOrderListModel.class, false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        rlMessage.setOnClickListener(this);
        headerView.findViewById(R.id.ll_0).setOnClickListener(this);
        headerView.findViewById(R.id.ll_1).setOnClickListener(this);
        headerView.findViewById(R.id.ll_2).setOnClickListener(this);
        headerView.findViewById(R.id.ll_3).setOnClickListener(this);
        headerView.findViewById(R.id.ll_4).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                // Asks for confirmation first. ACTION_DIAL only opens the dialer with the number
                // filled in and does not place the call.
                DialogUtils.getInstance().showAlertDialog(mActivity, "确认拨号" + phoneNumber + "吗?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.tv_more://查看更多
                Intent intent = new Intent(mActivity, WorkOrderFinishActivity.class);
                // Tells the finished-orders screen it was opened from here with the value "1".
                intent.putExtra("from", "1");
                startActivity(intent);
                break;
            case R.id.ll_0://抢单

                EaseUtils.openActivity(mActivity, QiangdanActivity.class);
                break;
            case R.id.ll_2://条码录入
                EaseUtils.openActivity(mActivity, InputDevicesScanActivity.class);
                break;
            case R.id.ll_3://工单统计
                EaseUtils.openActivity(mActivity, WorkOrderStatisticsActivity.class);
                break;
            case R.id.ll_4:
             EaseUtils.openActivity(mActivity, SignActivity.class);
                break;
            case R.id.ll_1:
                EaseUtils.openActivity(mActivity, BackupActivity.class);
                break;
            case R.id.tv_new_more:
                EaseUtils.openActivity(mActivity, WorkOrderNewActivity.class);
                break;
            // Opens the featured order with the same store-type routing as a list row, using the
            // id and type saved by httpListener.
            case R.id.rl_item:
                int fit = storeType;
                if (fit == 2) {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderFitDetailsActivity.class);
                } else if (fit == 3) {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderFitDetailsActivity.class);
                } else {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderDetailsActivity.class);
                }
                break;
            case R.id.tv_reject:
                // Passes the featured order's id to the reject screen.
                EaseUtils.openActivity(mActivity, workorderid, RejectWorkOrderActivity.class);
                break;
            case R.id.tv_accept:
                DialogUtils.getInstance().showAlertDialog(mActivity, "是否确认接收此单?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The type is turned into a string and compared with "2" and "3", which
                        // matches the integer routing used elsewhere. Those types use the
                        // report-order receive endpoint and all others use the plain receive
                        // endpoint.
                        String fit = String.valueOf(storeType);
                        LogUtil.e("--------------接单：fit:" + fit);
                        RequestParams requestParams;
                        if ("2".equals(fit) || "3".equals(fit)) {
                            requestParams = getParame(ConstantsAPI.engineerReceiveReportOrder);
                        } else {
                            requestParams = getParame(ConstantsAPI.receiveWorkOrder);
                        }
                        // The order id travels as the body parameter "id" on either endpoint.
                        requestParams.addBodyParameter("id", workorderid);
                        // This shares httpListener1 with the message-count request. This call
                        // passes flag 2, the count request passes 1, and that listener stores the
                        // count only for flag 1.
                        addRequest(requestParams, httpListener1, BaseModel.class, 2);
                    }
                });
                break;
            case R.id.rl_message:
                EaseUtils.openActivity(mActivity, MessageActivity.class);
                break;
        }
    }

    /**
     * 请求消息
     */
    private void requestMessage() {
        // Flag 1 is what lets httpListener1 treat this response as the message count.
        RequestParams requestParams = getParame(ConstantsAPI.getMsgCount);
        addRequest(requestParams, httpListener1, BaseModel.class, false, 1);
    }

    /**
     * 下拉刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onLazyLoads();
        }
    };


    /**
     * 设置透明状态栏时颜色
     */
    public void setTvTitleBackgroundColor(@ColorInt int color) {
        if (mFakeStatusBar != null) {
            mFakeStatusBar.setBackgroundColor(color);
        }
    }


    /**
     * 待接收工单列表
     */
    HttpListener<WorkOrderListModel> httpListeners = new HttpListener<WorkOrderListModel>() {


        @Override
        public void onSucceed(WorkOrderListModel result, int flag) {
            String code = result.getCode();
            if ("900000".equals(code)) {
                List<WorkOrderItemModel> obj = result.getObj();
                // The footer "more" row appears at 5 or more orders: 5 shows it and 4 hides it. It
                // is decided before the list is refilled.
                if (obj.size() >= 5) {
                    footerView.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
                } else {
                    footerView.findViewById(R.id.ll_footer).setVisibility(View.GONE);
                }
                // Clear and refill keeps the same list instance that the adapter and the row click
                // handler use.
                list.clear();
                list.addAll(result.getObj());
                adapter.setData(list);
            }
            // Runs whatever the response code is, so a failed reload still stops the spinner.
            rlRefresh.setRefreshing(false);
        }
    };

    /**
     * 获取待接收工单列表（第一个显示的）工单
     */
    HttpListener<IndexWorkOrderViewModle> httpListener = new HttpListener<IndexWorkOrderViewModle>() {


        @Override
        public void onSucceed(IndexWorkOrderViewModle result, int flag) {
            String code = result.getCode();
            WorkOrderItemModel workOrderItemModel = result.getObj();
            // A success code with a null order is treated like a failure, and the card is hidden.
            if ("900000".equals(code) && workOrderItemModel != null) {
                //显示展示item
                headerView.findViewById(R.id.rl_item).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.tv_new_more).setVisibility(View.VISIBLE);
                //赋值
                ((TextView) headerView.findViewById(R.id.tv_machine_name)).setText(workOrderItemModel.getBrandmodel() == null ? "" : workOrderItemModel.getBrandmodel());
                ((TextView) headerView.findViewById(R.id.tv_address_name)).setText(workOrderItemModel.getStorename() == null ? "" : workOrderItemModel.getStorename());
                ((TextView) headerView.findViewById(R.id.tv_first_time)).setText("下单时间：" + TimeUtils.formatyyyyMMddhhmm(workOrderItemModel.getSendtime()));
                workorderid = workOrderItemModel.getWorkorderid();
                storeType = workOrderItemModel.getStoreType();
                phoneNumber = workOrderItemModel.getPhone();
                // Overrides the "more" link set visible above: count 1 hides it, count 2 or higher
                // keeps it visible.
                if (workOrderItemModel.getCount() > 1) {
                    headerView.findViewById(R.id.tv_new_more).setVisibility(View.VISIBLE);
                } else {
                    headerView.findViewById(R.id.tv_new_more).setVisibility(View.GONE);
                }
            } else {
                //隐藏展示item
                headerView.findViewById(R.id.rl_item).setVisibility(View.GONE);
                headerView.findViewById(R.id.tv_new_more).setVisibility(View.GONE);
            }
        }
    };


    /**
     * Shared by the message-count request (flag 1) and the accept request (flag 2).
     */
    HttpListener<BaseModel> httpListener1 = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int flag) {
            String code = result.getCode();
            // The count string is saved under "point" before the badge is updated. An empty value
            // or "0" hides the badge, and any other value shows it.
            if (flag == 1 && "900000".equals(code)) {
                String obj = result.getObj();
                SpUtils.getInstance().putString("point", obj);
                if (TextUtils.isEmpty(obj)||"0".equals(obj)) {
                    tvPoint.setVisibility(View.GONE);
                } else {
                    tvPoint.setVisibility(View.VISIBLE);
                }
            } else if ("900004".equals(code)) {
                int fit = storeType;
                if (fit == 2) {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderFitDetailsActivity.class);
                } else if (fit == 3) {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderFitDetailsActivity.class);
                } else {
                    EaseUtils.openActivity(mActivity, workorderid, WorkOrderDetailsActivity.class);
                }
                ToastUtlis.show(mActivity, Constant.getErrorStr(code));
                onLazyLoads();
            } else {
                ToastUtlis.show(mActivity, Constant.getErrorStr(code));
            }
        }
    };

    /**
     * 获取滚动消息
     */
    private void requestRidLantern() {
        // Asks for page 0 with up to 50 marquee entries.
        RequestParams requestParams = getParame(ConstantsAPI.ridLantern);
        requestParams.addParameter("pageNum", 0);
        requestParams.addParameter("pageSize", 50);
        // Uses flag 1, which httpListenerRidLantern does not read.
        addRequest(requestParams, httpListenerRidLantern, MarqueeModel.class, false, 1);
    }

    HttpListener<MarqueeModel> httpListenerRidLantern = new HttpListener<MarqueeModel>() {
        @Override
        public void onSucceed(MarqueeModel result, int flag) {
            String code = result.getCode();
            // On failure the message is both toasted and logged; the marquee keeps its previous
            // text.
            if ("900000".equals(code)) {
                List<String> obj = result.getObj();
                initMarquee(obj);
            } else {
                ToastUtlis.show(mActivity, Constant.getErrorStr(code));
                LogUtil.e("------------------httpListenerRidLantern:" + Constant.getErrorStr(code));
            }
        }
    };

    /**
     * A null or empty list returns early, leaving the current marquee text in place.
     */
    private void initMarquee(List<String> obj) {
        if (obj == null || obj.isEmpty()) {
            return;
        }
        String str = "";
        for (String string : obj) {
            // Each entry is followed by fifteen spaces, so ["A", "B"] becomes "A", fifteen spaces,
            // "B", fifteen spaces, all as one scrolling string.
            str += string + "               ";
        }
        marquee.setText(str);
    }

    /**
     * 获取banner 数据
     */
    private void initBanner() {
        // Caches the banner view for the listener, then requests banner data with client "2" and
        // banner "4".
        banner = (ConvenientBanner) headerView.findViewById(R.id.order_banner);
        RequestParams requestParams = getParame(ConstantsAPI.banner);
        requestParams.addBodyParameter("client", "2");
        requestParams.addBodyParameter("banner", "4");
        addRequest(requestParams, httpListenerBanner, BannerBean.class, false);
    }

    /**
     * 获取banner 数据
     */
    private void initBanner3() {
        LogUtil.e("----------------initBanner3:");
        // Same endpoint with client "3" and banner "3"; its listener only logs the first entry's
        // URL.
        RequestParams requestParams = getParame(ConstantsAPI.banner);
        requestParams.addBodyParameter("client", "3");
        requestParams.addBodyParameter("banner", "3");
        addRequest(requestParams, httpListenerBanner3, BannerBean.class, false);
    }

    HttpListener<BannerBean> httpListenerBanner = new HttpListener<BannerBean>() {
        @Override
        public void onSucceed(BannerBean result, int flag) {
            String code = result.getCode();
            // Requires both isSuccess() and code "900000" before touching the banner.
            if (result.isSuccess() && "900000".equals(code)) {
                bannerModel = result.getObj();
                topEntitylist = bannerModel.getTop();
                // An empty top list leaves the banner with whatever pages it had.
                if (topEntitylist.size() > 0) {
                    banner.setPages(new CBViewHolderCreator<ImageHolder>() {
                        @Override
                        public ImageHolder createHolder() {
                            return new ImageHolder();
                        }
                    }, topEntitylist)
                            //设置指示器
                            .setPageIndicator(new int[]{R.drawable.page_2, R.drawable.page_1})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                    /**
                     * 开始自动播放
                     */
                    if (!banner.isTurning()) {
                        banner.startTurning(4000);
                    }

                    // Opens the tapped entry's URL in WebViewActivity with the title "详情".
                    banner.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            String url = topEntitylist.get(position).getUrl();
                            startWeb(url, "详情");
                        }
                    });
                }
            }
        }
    };

    HttpListener<BannerBean> httpListenerBanner3 = new HttpListener<BannerBean>() {
        @Override
        public void onSucceed(BannerBean result, int flag) {
            String code = result.getCode();
            // Overwrites bannerModel and topEntitylist just as httpListenerBanner does.
            if (result.isSuccess() && "900000".equals(code)) {
                bannerModel = result.getObj();
                topEntitylist = bannerModel.getTop();
                if (topEntitylist.size() > 0) {
                    String weburl = topEntitylist.get(0).getUrl();
                    LogUtil.e("----------------收费说明url:" + weburl);
                }
            }
        }
    };


    //bannerView
    public class ImageHolder implements Holder<BannerBean.BannerModel.TopEntity> {
        private ImageView iv;

        @Override
        public View createView(Context context) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return iv;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean.BannerModel.TopEntity data) {
            String imageurl = "";
            // Keeps the part of faceImage from "static" onward, for example "/a/static/x.png"
            // becomes "static/x.png", and prefixes HostDebugImage. Without "static" only the host
            // prefix is used.
            if (data.getFaceImage().contains("static")) {
                imageurl = data.getFaceImage().substring(data.getFaceImage().indexOf("static"), data.getFaceImage().length());
            }
            ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, iv);
        }
    }

    /**
     * Opens WebViewActivity with the URL and title passed under its own extra keys.
     */
    public void startWeb(String url, String title) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, url);
        intent.putExtra(WebViewActivity.TITLE, title);
        startActivity(intent);
    }
}
