/*
 * Shows one work order to an engineer and drives its actions. The order id comes from the "arg"
 * extra, and the detail is fetched again on every resume. httpListener fills the text fields and
 * calls initShowView, which picks the visible action panels from the order-state string. Accept,
 * confirm-payment, finish and wait-for-spare post requests whose success listeners call
 * requestDatas again, so the screen re-renders from the server. Picked images are compressed and
 * uploaded one request each, and their answers land in image1 to image3, which the finish request
 * joins. Rating rows are loaded once in initView, toggled in place by adapter1, and sent along
 * with finish.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.WebViewActivity;
import com.norlerix.smurfsengineer.activity.mine.LookAssessActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ImageViewActivity;
import com.norlerix.smurfsengineer.adapter.ImagePickerAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.base.BaseBean;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.AddFittingsDialogBean2;
import com.norlerix.smurfsengineer.model.BannerBean;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.DictSelectModel;
import com.norlerix.smurfsengineer.model.OrderFitDetailModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ImageUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.MyGridView;
import com.norlerix.smurfsengineer.view.MyListView;
import com.norlerix.smurfsengineer.view.dialog.AddFittingsDialog2;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;
import com.norlerix.smurfsengineer.view.dialog.StringListDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * Implements the picker adapter's click listener so taps on the image grid arrive in onItemClick.
 * initView sets imagePickerAdapter on the RecyclerView, so it relies on initData having built that
 * adapter first.
 */
public class WorkOrderFitDetailsActivity extends BaseActivity
        implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Position value that onItemClick treats as the add-image cell; any other position opens the
     * preview screen at that index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes 100 to 102 let onActivityResult tell the image picker, the image preview and
     * the manual SN screen apart.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SN = 102;
    /**
     * Read from the "arg" extra; sent as "id" or "workorderId" and handed to every screen opened
     * from here.
     */
    private String workorderid;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.tv_hangye)
    TextView tvHangye;
    @BindView(R.id.tv_fenlei)
    TextView tvFenlei;
    @BindView(R.id.tv_pinpai)
    TextView tvPinpai;
    @BindView(R.id.tv_xinghao)
    TextView tvXinghao;
    @BindView(R.id.tv_sn_number)
    TextView tv_sn_number;
    @BindView(R.id.tv_xiangmu)
    TextView tvXiangmu;
    @BindView(R.id.tv_xiangmu_qita)
    TextView tvXiangmuQita;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_jiajicost)
    TextView tv_jiajicost;
    @BindView(R.id.tv_ddzj)
    TextView tv_ddzj;
    @BindView(R.id.tv_ddzjtl)
    TextView tv_ddzjtl;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_miaoshu)
    TextView etMiaoshu;
    /**
     * Comma-separated parts of imgUrl; it is the data source of adapter, which draws the order's
     * existing photos.
     */
    List<String> images = new ArrayList<>();

    @BindView(R.id.tv_baoxiuqi)
    TextView tvBaoxiuqi;
    @BindView(R.id.tv_weixiufei)
    TextView tvWeixiufei;
    @BindView(R.id.tv_jiesan_show)
    TextView tvJiesanShow;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.lv_pingjia)
    MyListView lvPingjia;
    @BindView(R.id.repair_mygridview)
    MyGridView repairMygridview;
    @BindView(R.id.tv_unfinish)
    TextView tvUnfinish;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.rl_pending)
    RelativeLayout rlPending;
    @BindView(R.id.edit_repair_scan)
    TextView edit_repair_scan;

    @BindView(R.id.tv_apply_resend)
    TextView tvApplyResend;
    @BindView(R.id.tv_yanshi)
    TextView tvYanshi;
    @BindView(R.id.rl_new)
    RelativeLayout rlNew;

    @BindView(R.id.tv_accept_order)
    TextView tvAcceptOrder;
    @BindView(R.id.tv_reject_order)
    TextView tvRejectOrder;
    @BindView(R.id.tv_signin)
    TextView tvSignin;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    /**
     * Taken from the detail; the accept dialog sends to receiveWorkOrder only when this is "1",
     * and to engineerReceiveReportOrder otherwise.
     */
    private String storeType;
    private String imgUrl;
    /**
     * Kept across reloads so that a detail without an SN still shows the value typed on the manual
     * screen.
     */
    private String snNumber;//手动输入的SN码
    private BannerBean.BannerModel bannerModel;
    private String weburl;
    /**
     * Null until the settlement dialog sets it to "1", "2" or "3"; while it is unset, the finish
     * check stops the submission.
     */
    private String paymentTypeId;

    @BindView(R.id.tv_jiesan)
    TextView tvJiesan;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_see_appraise)
    TextView tvSeeAppraise;//查看评价
    @BindView(R.id.tv_maintenance_procedure)
    TextView tvMaintenanceProcedure;
    @BindView(R.id.rl_see_appraise)
    RelativeLayout rlSeeAppraise;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_send_location)
    TextView tvSendLocation;
    @BindView(R.id.tv_collect_money)
    TextView tvCollectMoney;
    /**
     * The detail bean's own id, not workorderid; it is sent as "id" of the rating request.
     */
    private String idItem = "";
    private List<BannerBean.BannerModel.TopEntity> topEntitylist = new ArrayList<>();

    /**
     * Three matches the three upload slots image1 to image3, and onItemClick uses it to compute
     * the picker's remaining limit.
     */
    private int maxImgCount = 3;               //允许选择图片最大数
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter imagePickerAdapter;
    /**
     * Result list of the last picker or preview return; it is only read within onActivityResult.
     */
    ArrayList<ImageItem> upimages = null;
    private List<String> imagelist = new ArrayList<>();
    /**
     * Each slot holds the obj string of one upload answer. updataImage clears all three at the
     * start of each batch, so a slot stays "" until its answer arrives.
     */
    String image1 = "";
    String image2 = "";
    String image3 = "";
    /**
     * Counts the calls of updataImage. Its tags carry it, so answers to an earlier call fill no slot.
     */
    private int batch;
    /**
     * Built only in the finish click by joining the three slots; with only image1 filled as "p",
     * it becomes "p,,".
     */
    private String imageliststr = "";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.ll_add_order)
    LinearLayout llAddOrder;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_show_order)
    LinearLayout llShowOrder;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.et_baoxiuqi)
    EditText etBaoxiuqi;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.et_weixiufei)
    EditText etWeixiufei;
    @BindView(R.id.tv_ckjg)
    TextView tv_ckjg;//参考价格

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_work_order_fit_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        workorderid = getIntent().getStringExtra("arg");
        LogUtils.w("workorderid" + workorderid);
        selImageList = new ArrayList<>();
        imagePickerAdapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        imagePickerAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("工单详情");
        repairMygridview.setAdapter(adapter);
        lvPingjia.setAdapter(adapter1);
        // Three columns, which fit the three-image limit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imagePickerAdapter);
        initPingjia();
    }

    /**
     * Posts the dictionary-select request for the "storeEvaluate" key; httpListener3 turns the
     * answer into rating rows.
     */
    private void initPingjia() {
        RequestParams parame = getParame(ConstantsAPI.getDictSelect);
        parame.addBodyParameter("ids", "items");
        parame.addBodyParameter("keys", "storeEvaluate");
        addRequest(parame, httpListener3, DictSelectModel.class, true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestDatas();
        initBanner();
    }

    /**
     * On success, replaces pingJias wholesale and redraws the rating list; a failed answer leaves
     * the old rows and shows nothing.
     */
    HttpListener<DictSelectModel> httpListener3 = new HttpListener<DictSelectModel>() {
        @Override
        public void onSucceed(DictSelectModel result, int count) {
            if (result.isSuccess()) {
                List<DictSelectModel.DictSelectBean> dictSelectBeans = result.getObj();
                pingJias.clear();
                pingJias.addAll(dictSelectBeans);
                adapter1.notifyDataSetChanged();
            }
        }
    };
    HttpListener<OrderFitDetailModel> httpListener = new HttpListener<OrderFitDetailModel>() {
        // Main renderer of the order. It sets the panels first via initShowView, then copies each
        // field, showing "" for nulls. A failed answer only toasts the error text mapped from its
        // code.
        @Override
        public void onSucceed(OrderFitDetailModel result, int count) {
            String code = result.getCode();
            if (result.isSuccess()) {
                OrderFitDetailModel.OrderFitDetailBean bean = result.getObj();
                String orderstate = bean.getOrderState();
                // feedbackinfo is always "" here, so in states "7" and "10" initShowView always
                // hides tvSeeAppraise.
                initShowView(orderstate, "");

                // Saved for the rating request sent when finishing.
                idItem = bean.getId();
                tvHangye.setText(bean.getIndustryName() == null ? "" : bean.getIndustryName());//所属行业
                tvFenlei.setText(bean.getDeviceItem() == null ? "" : bean.getDeviceItem());//设备分类
                tvPinpai.setText(bean.getBrand() == null ? "" : bean.getBrand());//设备品牌
                tvXinghao.setText(bean.getDeviceType() == null ? "" : bean.getDeviceType());//设备型号
                tv_sn_number.setText(bean.getSnNumber() == null ? "" : bean.getSnNumber());//sn码
                // The server SN wins; the manual one fills in only when the server's is empty and
                // one was typed.
                if (StringUtils.isEmpty(bean.getSnNumber()) && snNumber != null) {
                    tv_sn_number.setText(snNumber);//手动输入的SN码
                }
                // The manual-entry link depends on the server SN alone, so it stays visible after
                // a manual entry until the server returns an SN.
                if (StringUtils.isEmpty(bean.getSnNumber())) {
                    edit_repair_scan.setVisibility(View.VISIBLE);
                } else {
                    edit_repair_scan.setVisibility(View.GONE);
                }
                tvXiangmu.setText(bean.getServerItemName() == null ? "" : bean.getServerItemName());//服务项目
                tvName.setText(bean.getName() == null ? "" : bean.getName());//联系人
                tv_jiajicost.setText(bean.getUrgentPayment() == null ? "" : "" + bean.getUrgentPayment());//加急费
                // States "97", "5", "6", "7", "8" and "9" get the second label and all others the
                // first; the same tv_ddzj value sits beside either label.
                if (!"97".equals(orderstate) && !"5".equals(orderstate) && !"6".equals(orderstate)
                        && !"7".equals(orderstate) && !"8".equals(orderstate) && !"9".equals(orderstate)) {
                    tv_ddzjtl.setText("订单总价:");
                } else {
                    tv_ddzjtl.setText("检测费:");
                }
                tv_ddzj.setText(bean.getTotalPrice() == null ? "" : "" + bean.getTotalPrice());//订单总价
                tvPhone.setText(bean.getPhone() == null ? "" : bean.getPhone());//联系方式
                // A null start time blanks the whole line even if a stop time exists; start "A"
                // with a null stop gives "A至\n".
                tvTime.setText(bean.getStartTime() == null ? "" : bean.getStartTime() + "至\n" + (bean.getStopTime() == null ? "" : bean.getStopTime()));//上门时间
                tvAddress.setText(bean.getAddress() == null ? "" : bean.getAddress());

                etMiaoshu.setText(bean.getDescription() == null ? "" : bean.getDescription());
                storeType = bean.getStoreType();
                imgUrl = bean.getImgUrl();//图片列表
                // When imgUrl is null, images keeps whatever the previous load put there.
                if (imgUrl != null) {
                    String[] split = imgUrl.split(",");
                    List<String> strings = Arrays.asList(split);
                    images.clear();
                    images.addAll(strings);
                    adapter.notifyDataSetChanged();
                }
                // A protectDays of 30 shows as "30天".
                tvBaoxiuqi.setText(bean.getProtectDays() == null ? "" : bean.getProtectDays() + "天");//保修期
                tvWeixiufei.setText(bean.getPrice() == null ? "" : bean.getPrice());//维修费用
                // Only payment ids "1", "2" and "3" change the text; any other value leaves what
                // the view showed before.
                if ("1".equals(bean.getPaymentTypeId())) {
                    tvJiesanShow.setText("全款结清");//结算方式
                } else if ("2".equals(bean.getPaymentTypeId())) {
                    tvJiesanShow.setText("二次结清");
                } else if ("3".equals(bean.getPaymentTypeId())) {
                    tvJiesanShow.setText("三次结清");
                }


                // The unfinished-repair button appears only when deferment is exactly "0".
                if ("0".equals(bean.getDeferment())) {
                    tvUnfinish.setVisibility(View.VISIBLE);//未完成维修
                } else {
                    tvUnfinish.setVisibility(View.GONE);
                }
                tvBeizhu.setText(bean.getNote() == null ? "" : bean.getNote());
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };


    HttpListener<BannerBean> httpListenerBanner = new HttpListener<BannerBean>() {
        // Only a successful answer whose code is "900000" is used. weburl becomes the first top
        // entry's url and stays unchanged when the list is empty, so the reference-price page
        // opens with whatever weburl last held.
        @Override
        public void onSucceed(BannerBean result, int count) {
            String code = result.getCode();
            if (result.isSuccess()) {
                if ("900000".equals(code)) {
                    bannerModel = result.getObj();
                    topEntitylist = bannerModel.getTop();
                    if (topEntitylist.size() > 0) {
                        weburl = topEntitylist.get(0).getUrl();
                        LogUtil.e("----------------收费说明url:" + weburl);
                    }
                }
            }
        }
    };

    /**
     * Shared by confirm-payment and accept; on an ok code it reloads the detail so the panels
     * follow the new state.
     */
    HttpListener<BaseModel> httpListener1 = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            LogUtils.w(code + Constant.getErrorStr(code));
            if (result.isOkCode()) {
                requestDatas();
            }
        }
    };
    /**
     * Listener for the finish submission; on an ok code the detail is reloaded.
     */
    HttpListener<BaseModel> httpListener2 = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            LogUtils.w(code + Constant.getErrorStr(code));
            if (result.isOkCode()) {
                requestDatas();
            }
        }
    };
    /**
     * The rating submission's answer is ignored.
     */
    HttpListener<BaseBean> httpListener4 = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int count) {
        }
    };
    /**
     * Listener for the wait-for-spare request from tvUnfinish; on an ok code the detail is
     * reloaded.
     */
    HttpListener<BaseModel> httpListenerwaitSpare = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            LogUtils.w(code + Constant.getErrorStr(code));
            if (result.isOkCode()) {
                requestDatas();
            }
        }
    };
    HttpListener<BaseModel> httpListeneruploadImg = new HttpListener<BaseModel>() {
        // Receives each image upload answer with its request tag as count. For example, in batch 2
        // the image at index 1 is tagged 22, and 22 − 20 = 2 fills image2. A toast is shown for
        // every answer, stale or not.
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            LogUtil.w("count=================" + count);
            // An earlier batch's tag falls below 1 here, so its late answer fills no slot.
            count -= batch * 10;
            // Slots are filled only when the code is "900002"; other codes leave the slot as
            // updataImage reset it.
            if ("900002".equals(code)) {
                if (1 == count) {
                    image1 = result.getObj();
                } else if (2 == count) {
                    image2 = result.getObj();
                } else if (3 == count) {
                    image3 = result.getObj();
                } else if (4 == count) {
                    finish();

                }
            }
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };

    /**
     * Draws each rating row with a like and a dislike icon from the row's star value: "0" shows
     * neither selected, "1" like and "-1" dislike. A new view is inflated for every call, and
     * convertView is not reused.
     */
    BaseAdapter adapter1 = new BaseAdapter() {

        @Override
        public int getCount() {
            return pingJias.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pingjia, parent, false);
            DictSelectModel.DictSelectBean bean = pingJias.get(position);
            ImageView zan = (ImageView) view.findViewById(R.id.iv_zan);
            ImageView cai = (ImageView) view.findViewById(R.id.iv_cai);
            TextView text = (TextView) view.findViewById(R.id.tv_text);
            text.setText(bean.getName() == null ? "" : bean.getName());
            String star = bean.getStar();
            // A missing star counts as "0", so unrated rows show both icons off.
            if (TextUtils.isEmpty(star)) {
                star = "0";
            }
            if ("0".equals(star)) {
                zan.setImageResource(R.drawable.pj_zan_n);
                cai.setImageResource(R.drawable.pj_cai_n);
            } else if ("-1".equals(star)) {
                zan.setImageResource(R.drawable.pj_zan_n);
                cai.setImageResource(R.drawable.pj_cai_y);
            } else if ("1".equals(star)) {
                zan.setImageResource(R.drawable.pj_zan_y);
                cai.setImageResource(R.drawable.pj_cai_n);
            }
            // Like tap moves the star "0"→"1", "1"→"0" and "-1"→"1". It writes the star back into
            // the bean, which is what the finish submission reads, and then redraws the list.
            zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String star = bean.getStar();
                    if (TextUtils.isEmpty(star)) {
                        star = "0";
                    }
                    if ("0".equals(star)) {
                        zan.setImageResource(R.drawable.pj_zan_y);
                        cai.setImageResource(R.drawable.pj_cai_n);
                        star = "1";
                    } else if ("1".equals(star)) {
                        zan.setImageResource(R.drawable.pj_zan_n);
                        cai.setImageResource(R.drawable.pj_cai_n);
                        star = "0";
                    } else if ("-1".equals(star)) {
                        zan.setImageResource(R.drawable.pj_zan_n);
                        cai.setImageResource(R.drawable.pj_cai_n);
                        star = "1";
                    }
                    bean.setStar(star);
                    adapter1.notifyDataSetChanged();
                }
            });
            // Dislike tap moves the star "0"→"-1", "1"→"-1" and "-1"→"0", then stores it and
            // redraws like the like tap.
            cai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String star = bean.getStar();
                    if (TextUtils.isEmpty(star)) {
                        star = "0";
                    }
                    if ("0".equals(star)) {
                        cai.setImageResource(R.drawable.pj_cai_y);
                        zan.setImageResource(R.drawable.pj_zan_n);
                        star = "-1";
                    } else if ("1".equals(star)) {
                        cai.setImageResource(R.drawable.pj_cai_y);
                        zan.setImageResource(R.drawable.pj_zan_n);
                        star = "-1";
                    } else if ("-1".equals(star)) {
                        zan.setImageResource(R.drawable.pj_zan_n);
                        cai.setImageResource(R.drawable.pj_cai_n);
                        star = "0";
                    }
                    bean.setStar(star);
                    adapter1.notifyDataSetChanged();
                }
            });
            return view;
        }
    };
    /**
     * Declared after adapter1, which is safe: the adapter reads this field only inside its
     * methods, which run after construction.
     */
    List<DictSelectModel.DictSelectBean> pingJias = new ArrayList<>();

    /**
     * Draws the order's existing photos from images, and opens the full-screen viewer on tap.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.image_layout, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            String imageurl = "";
            // Only the part from "static" onward is kept and appended to HostDebugImage. For
            // example, "/upload/static/a.jpg" becomes "static/a.jpg". An entry without "static"
            // leaves imageurl empty, so only the host is loaded. The viewer receives all the order's
            // images (imgUrl).
            if (images.get(position).contains("static")) {
                imageurl = images.get(position).substring(images.get(position).indexOf("static"),
                        images.get(position).length());
            }
            ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageViewActivity.class);
                    intent.putExtra("images", imgUrl);
                    // The tapped index goes as a string in "arg", alongside the whole comma-joined
                    // imgUrl.
                    intent.putExtra("arg", position + "");
                    startActivity(intent);
                }
            });
            return view;
        }
    };

    /**
     * Fetches the detail by workorderid; httpListener handles the answer. Every successful action
     * listener calls this again.
     */
    protected void requestDatas() {
        RequestParams parame = getParame(ConstantsAPI.engineerOrderDetail);
        parame.addBodyParameter("id", workorderid);
        addRequest(parame, httpListener, OrderFitDetailModel.class, true);
    }

    /**
     * Fetches the banner whose first top entry supplies the reference-price url; its answer goes
     * to httpListenerBanner.
     */
    private void initBanner() {
        RequestParams parame = getParame(ConstantsAPI.banner);
        parame.addBodyParameter("client", "2");
        parame.addBodyParameter("banner", "3");
        addRequest(parame, httpListenerBanner, BannerBean.class, false);

    }

    /**
     * Picks the panels for the state string: "2" shows rlNew; "5", "89" and "90" show rlPending;
     * "6" and "8" show rlFinish and the add-order area; "9" shows the appraise row with the
     * collect-money button; "7" and "10" show llShowOrder. The final branch does not touch
     * llShowOrder, tvYanshi or lvPingjia, so those keep their last visibility.
     */
    private void initShowView(String orderstate, String feedbackinfo) {

        if ("2".equals(orderstate)) {
            rlNew.setVisibility(View.VISIBLE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.GONE);
            llAddOrder.setVisibility(View.GONE);
            llShowOrder.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.GONE);
        } else if ("5".equals(orderstate) || "89".equals(orderstate) || "90".equals(orderstate)) {
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.VISIBLE);
            rlFinish.setVisibility(View.GONE);
            llAddOrder.setVisibility(View.GONE);
            llShowOrder.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.GONE);

            // Within the pending panel, the extension button appears only for "89" and "90".
            if ("89".equals(orderstate) || "90".equals(orderstate)) {
                tvYanshi.setVisibility(View.VISIBLE);
            } else {
                tvYanshi.setVisibility(View.GONE);
            }
        } else if ("6".equals(orderstate) || "8".equals(orderstate)) {
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.VISIBLE);
            llAddOrder.setVisibility(View.VISIBLE);
            llShowOrder.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.GONE);
            // No branch hides the rating list again, so once shown it stays visible until the
            // activity is recreated.
            lvPingjia.setVisibility(View.VISIBLE);
        } else if ("9".equals(orderstate)) {
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.GONE);
            llAddOrder.setVisibility(View.GONE);
            llShowOrder.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.VISIBLE);
            tvCollectMoney.setVisibility(View.VISIBLE);
            tvSeeAppraise.setVisibility(View.GONE);
        } else if ("7".equals(orderstate) || "10".equals(orderstate)) {
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.GONE);
            llAddOrder.setVisibility(View.GONE);

            llShowOrder.setVisibility(View.VISIBLE);
            rlSeeAppraise.setVisibility(View.GONE);

            tvCollectMoney.setVisibility(View.GONE);
            // Only "1" shows the see-appraise link.
            if ("1".equals(feedbackinfo)) {
                tvSeeAppraise.setVisibility(View.VISIBLE);
            } else {
                tvSeeAppraise.setVisibility(View.GONE);
            }

        } else {
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.GONE);
            llAddOrder.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.tv_ckjg, R.id.iv_back, R.id.tv_send_location, R.id.edit_repair_scan, R.id.tv_maintenance_procedure,
            R.id.tv_see_appraise, R.id.tv_finish, R.id.tv_jiesan, R.id.iv_menu, R.id.tv_collect_money, R.id
            .tv_accept_order, R.id.tv_reject_order, R.id.tv_signin, R.id.tv_apply_resend, R.id.tv_yanshi, R.id
            .tv_unfinish, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                EaseUtils.todoback(mContext);
                finish();
                break;
            case R.id.tv_phone:
                // The number dialed is whatever tvPhone currently shows, so it follows the last
                // detail load.
                DialogUtils.getInstance().showAlertDialog(mContext, "确认拨号" + tvPhone.getText().toString() + "吗?",
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText()
                                        .toString()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });


                break;
            case R.id.tv_send_location:
                EaseUtils.openActivity(mContext, workorderid, MapSendActivity.class);
                break;
            case R.id.edit_repair_scan:
                gotoInputedDevicesByManual();
                break;
            case R.id.tv_maintenance_procedure:
                EaseUtils.openActivity(mContext, workorderid, MaintenanceOrderActivity.class);
                break;
            case R.id.tv_see_appraise:
                EaseUtils.openActivity(mContext, workorderid, LookAssessActivity.class);
                break;
            case R.id.tv_collect_money:
                // On confirm, posts confirmWorkOrder; httpListener1 reloads the detail on success.
                new DialogUtils().showAlertDialog(mContext, "是否确认收款?",
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                RequestParams parame = getParame(ConstantsAPI.confirmWorkOrder);//确认
                                parame.addBodyParameter("id", workorderid);
                                addRequest(parame, httpListener1, BaseModel.class);
                            }
                        });
                break;
            case R.id.tv_accept_order:
                DialogUtils.getInstance().showAlertDialog(mContext, "是否确认接收此单?", null, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RequestParams parame;

                        // storeType comes from the last detail load; before the first load it is
                        // null and the report-order endpoint is used.
                        if ("1".equals(storeType)) {
                            parame = getParame(ConstantsAPI.receiveWorkOrder);//接收
                        } else {
                            parame = getParame(ConstantsAPI.engineerReceiveReportOrder);
                        }
                        parame.addBodyParameter("id", workorderid);
                        addRequest(parame, httpListener1, BaseModel.class);
                    }
                });

                break;
            case R.id.tv_reject_order:
                // The reject screen is opened and this one finished, so coming back from rejecting
                // does not land here.
                EaseUtils.openActivity(mContext, workorderid, RejectWorkOrderActivity.class);
                finish();
                break;
            case R.id.tv_signin:
                EaseUtils.openActivity(mContext, workorderid, MipcaActivityCapture.class);
                break;
            case R.id.tv_apply_resend:
                EaseUtils.openActivity(mContext, workorderid, ApplyReSendActivity.class);
                break;
            case R.id.tv_yanshi:
                EaseUtils.openActivity(mContext, workorderid, ApplyYanShiActivity.class);
                break;
            case R.id.tv_finish:
                // Trimmed inputs; the three required values are checked before any request is
                // built.
                String protectDays = etBaoxiuqi.getText().toString().trim();
                String remark = etBeizhu.getText().toString().trim();
                String price = etWeixiufei.getText().toString().trim();


                // Slots still "" leave empty items, so two uploaded images "a" and "b" give
                // "a,b,".
                imageliststr = image1 + "," + image2 + "," + image3;

                // The && stops at the first failing check, so the order is warranty, then price,
                // then settlement method.
                boolean addSubmit = EaseUtils.isString(mContext, protectDays, "请填写保修期") && EaseUtils
                        .isString(mContext, price, "维修费") &&
                        EaseUtils.isString(mContext, paymentTypeId, "请选择结算方式");
                if (addSubmit) {
                    RequestParams parame = getParame(ConstantsAPI.engineerAddRepairOrder);
                    parame.addBodyParameter("workorderId", workorderid);
                    // process, serviceType and repairTimeStr are always sent empty.
                    parame.addBodyParameter("process", "");
                    parame.addBodyParameter("serviceType", "");
                    parame.addBodyParameter("price", price);
                    parame.addBodyParameter("imgurl", imageliststr);
                    parame.addBodyParameter("repairTimeStr", "");
                    parame.addBodyParameter("paymentTypeId", paymentTypeId);
                    parame.addBodyParameter("protectDays", protectDays);
                    parame.addBodyParameter("remark", remark);
                    addRequest(parame, httpListener2, BaseModel.class, true);
                }

                //评价
                if (pingJias != null && pingJias.size() > 0) {
                    String items = "";
                    String scores = "";
                    boolean isHas = false;
                    // Builds two parallel comma lists from the rows. Rows with values a, b, c and
                    // stars "1", empty and "-1" give items "a,b,c" and scores "1,0,-1". isHas
                    // turns true when any star string is non-empty, including a "0" left after
                    // toggling back.
                    for (int i = 0; i < pingJias.size(); i++) {
                        DictSelectModel.DictSelectBean model = pingJias.get(i);
                        String item = model.getValue();
                        String score = model.getStar();
                        if (TextUtils.isEmpty(score)) {
                            score = "0";
                        } else {
                            isHas = true;
                        }
                        if (i == 0) {
                            scores = score;
                            items = item;
                        } else {
                            items = items + "," + item;
                            scores = scores + "," + score;
                        }
                    }
                    // The rating request goes out only when at least one row carried a non-empty
                    // star.
                    if (isHas) {
                        RequestParams parame = getParame(ConstantsAPI.orderEvaluate);
                        parame.addBodyParameter("id", idItem);
                        parame.addBodyParameter("items", items);
                        parame.addBodyParameter("scores", scores);
                        parame.addBodyParameter("type", "2");
                        addRequest(parame, httpListener4, BaseBean.class, true);
                    }

                }
                break;
            case R.id.tv_ckjg:
                // Opens the reference-price page at weburl, which the banner request set.
                startWeb(weburl, "参考价格");

                break;
            case R.id.tv_jiesan:
                // The labels are in payment-id order, so position + 1 yields the same "1" to "3"
                // ids that the detail answer maps back to text.
                List<String> list = new ArrayList<>();
                list.add("全款结清");
                list.add("二次结清");
                list.add("三次结清");
                new StringListDialog(mContext).setTitle("费用结算方式").setListData(list).setOnItemClickListener(new
                        StringListDialog.OnItemClickListener() {
                    @Override
                    public void onClick(AdapterView<?> parent, View view, int position, long id) {
                        tvJiesan.setText(list.get(position));
                        paymentTypeId = String.valueOf(position + 1);
                    }
                }).show();
                break;
            case R.id.tv_unfinish:
                // The dialog hands back JSON; Gson reads the spare name and price from it, and
                // both go to waitSpare with the order id.
                new AddFittingsDialog2(mContext).setOnItemClickListener(new AddFittingsDialog2
                        .OnItemClickListener() {
                    @Override
                    public void onOkClick(String json) {

                        AddFittingsDialogBean2 addFittingsDialogBean2 = new Gson().fromJson(json,
                                AddFittingsDialogBean2.class);
                        String spareName = addFittingsDialogBean2.getSpareName();
                        String sparePrice = addFittingsDialogBean2.getSparePrice();
                        RequestParams parame = getParame(ConstantsAPI.waitSpare);
                        parame.addBodyParameter("workorderId", workorderid);
                        parame.addBodyParameter("spareName", spareName);
                        parame.addBodyParameter("sparePrice", sparePrice);
                        addRequest(parame, httpListenerwaitSpare, BaseModel.class, true);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the manual SN entry screen; its result comes back under REQUEST_CODE_SN.
     */
    private void gotoInputedDevicesByManual() {
        Intent intent = new Intent();
        intent.setClass(mContext, InputDevicesByManualActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EaseUtils.todoback(mContext);
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imagePickerAdapter
                        .getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SN && resultCode == InputDevicesByManualActivity.RESULT_CODE_DEVICE_MANUAL) { //手动输入SN码
            snNumber = data.getStringExtra("snNumber");
            tv_sn_number.setText(snNumber == null ? "" : snNumber);//sn码
        }

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Picker results are added to the current selection rather than replacing it.
                upimages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (upimages != null) {
                    selImageList.addAll(upimages);
                    imagePickerAdapter.setImages(selImageList);
                    updataImage();
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Preview returns the list after deletions, so the selection is rebuilt from it.
                upimages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (upimages != null) {
                    selImageList.clear();
                    selImageList.addAll(upimages);
                    imagePickerAdapter.setImages(selImageList);
                    updataImage();
                }
            }
        }
    }

    /**
     * 压缩并上传所选图片
     */
    private void updataImage() {
        // Slots are cleared first so an image removed in the preview leaves no stale value from
        // the previous batch.
        image1 = "";
        image2 = "";
        image3 = "";
        // Raised before the loop so this batch's tags and the listener's subtraction use the same
        // value.
        batch++;
        for (int i = 0; i < selImageList.size(); i++) {
            RequestParams parame = getParame(ConstantsAPI.uploadImg);
            // Each image is compressed to a file before it is attached as "in"; the original file
            // is only read.
            parame.addBodyParameter("in", CompressHelper.getDefault(this).compressToFile(new File(selImageList.get(i).path)));
            parame.addBodyParameter("type", "2");
            // The fourth argument comes back as count in httpListeneruploadImg and, less batch * 10,
            // picks the slot, so the image at index 0 fills image1, index 1 fills image2 and index 2
            // fills image3.
            addRequest(parame, httpListeneruploadImg, BaseModel.class, batch * 10 + i + 1);
        }
    }

    /**
     * Opens the in-app web view with the given url and page title.
     */
    public void startWeb(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, url);
        intent.putExtra(WebViewActivity.TITLE, title);
        startActivity(intent);
    }
}
