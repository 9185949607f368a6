/*
 * Attendance punching: finds the device location, shows the address and a clock updated every
 * second, and asks the server for the current punch state. The Baidu LocationClient is started in
 * initView and on refresh, and each fix stores longitude, latitude and addrStr and then stops the
 * client. Tapping a punch image posts those values with type "1" from the go-to-work image or "2"
 * from the go-off-work image. The status query and the punches share httpListener, which marks
 * each image punched or not from codes 910001 to 910003.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.http.WaitDialog;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.TimeUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

/**
 * 考勤打卡
 */
public class SignActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_goto_work)
    ImageView ivGotoWork;
    @BindView(R.id.iv_gooff_work)
    ImageView ivGooffWork;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Created in initData and used by initView, refresh, the listener and onDestroy, so initData
     * has to run before initView.
     */
    private LocationClient mLocationClient;
    private WaitDialog waitDialog;
    /**
     * These are 0.0 and null until the first fix, so a punch made before any location arrives
     * sends "0.0" coordinates and a null address.
     */
    private double longitude;
    private double latitude;
    private String addrStr;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("考勤打卡");
        mLocationClient = new LocationClient(getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        // 执行定时操作
        handler.post(runnable);

        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        EaseUtils.initLocation(mLocationClient);
        waitDialog = new WaitDialog(mContext);
        mLocationClient.start();
        waitDialog.show();
    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams params = getParame(ConstantsAPI.getAttendance);
        // The last argument here is 0, while attendance passes 1. onSucceed only re-queries or
        // shows errors when count is 1, so a status query with an unlisted code stays silent.
        addRequest(params, httpListener, BaseModel.class, false, 0);
    }

    /**
     * 根据不同的返回值决定是否打卡
     * @param punched 是否打卡
     */
    private void gooffWork(boolean punched) {
        // A punched image shows punch_the_clock and no longer responds to taps, so that punch
        // cannot be sent again from this screen.
        if (punched) {
            ivGooffWork.setImageResource(R.drawable.punch_the_clock);
            ivGooffWork.setClickable(false);
        } else {
            ivGooffWork.setImageResource(R.drawable.go_off_work);
            ivGooffWork.setClickable(true);
        }
    }

    /**
     * 根据不同的返回值决定是否打卡
     * @param punched 是否打卡
     */
    private void gotoWork(boolean punched) {
        if (punched) {
            ivGotoWork.setImageResource(R.drawable.punch_the_clock);
            ivGotoWork.setClickable(false);
        } else {
            ivGotoWork.setImageResource(R.drawable.go_to_work);
            ivGotoWork.setClickable(true);
        }
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // 910001 marks neither image punched, 910002 only the go-to-work image, and 910003
            // both.
            if ("910001".equals(code)) {
                gotoWork(false);
                gooffWork(false);
            } else if ("910002".equals(code)) {
                gotoWork(true);
                gooffWork(false);
            } else if ("910003".equals(code)) {
                gotoWork(true);
                gooffWork(true);
            } else if (count == 1){
                // After a punch, code 900002 re-runs the status query so the images refresh. Any
                // other unlisted code shows the text mapped by Constant.getErrorStr.
                if ("900002".equals(code)) {
                    requestData();
                } else {
                    ToastUtlis.show(mContext, Constant.getErrorStr(code));
                }
            }
        }
    };

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_refresh, R.id.iv_goto_work, R.id.iv_gooff_work})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refresh:
                // Restarting the client asks for a fresh fix, and the listener stops it again
                // after one location.
                mLocationClient.start();
                waitDialog.show();
                break;
            case R.id.iv_goto_work:
                attendance("1");
                break;
            case R.id.iv_gooff_work:
                attendance("2");
                break;
        }
    }


    private void attendance(String type) {
        RequestParams params = getParame(ConstantsAPI.attendance);
        // Coordinates go out as decimal strings built by concatenation, so 39.9 becomes "39.9".
        params.addBodyParameter("lon", "" + longitude);
        params.addBodyParameter("lat", "" + latitude);
        params.addBodyParameter("address", addrStr);
        params.addBodyParameter("type", type);
        addRequest(params, httpListener, BaseModel.class, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The clock and a pending location request end with the screen.
        handler.removeCallbacks(runnable);
        mLocationClient.stop();
        waitDialog.dismiss();
        super.onDestroy();
    }


    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            addrStr = location.getAddrStr();
            // The label is updated through runOnUiThread, while the three fields are plain
            // assignments.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvAddress.setText(addrStr);
                }
            });
            // Stopping after each fix keeps it to one location per start, and it closes the wait
            // dialog opened with that start.
            mLocationClient.stop();
            waitDialog.dismiss();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Clock state: timeNext is the stamp of the next second to display, computed through TimeUtils
     * from the current time plus 1000 ms.
     */
    long timeCurrent = System.currentTimeMillis();
    Long timeNext = TimeUtils.dateToStamp(TimeUtils.formatHHmmss(timeCurrent + 1000 + ""));  // 下一秒的时间戳
    private Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Re-posted first, so the 100 ms loop keeps running on every pass until onDestroy
            // removes it.
            handler.postDelayed(runnable, 100);

            timeCurrent = System.currentTimeMillis();
            // Checked every 100 ms, so the label changes at most about 100 ms after each second
            // boundary and shows the newly computed timeNext.
            if (timeCurrent >= timeNext) {
                timeNext = TimeUtils.dateToStamp(TimeUtils.formatHHmmss(timeCurrent + 1000 + ""));
                tvTime.setText(TimeUtils.formatHHmmss(timeNext + ""));
            }
        }
    };
}
