/*
 * Lets the engineer send their current position for a work order. initView starts the Baidu
 * location client and shows a wait dialog. MyLocationListener closes that dialog and stores the
 * coordinates on each callback; on a GPS or network fix it also keeps the address, stops the
 * client, adds a marker and centres the map. The send button stays blocked while the client is
 * started, and then posts id, lon, lat and address to sendLocation. httpListener closes the screen
 * on code 900004 and otherwise shows the error text for the code. The activity's resume, pause and
 * destroy are forwarded to the map view.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.http.WaitDialog;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

/**
 * 定位发送
 */

public class MapSendActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.bmapView)
    MapView mMapView;
    private BaiduMap mBaiduMap;
    private String id;
    /**
     * Set only on a GPS or network fix. This is also the only point where the client is stopped,
     * so a send always follows an address lookup.
     */
    private String addrStr;
    private LocationClient mLocationClient;
    /**
     * Overwritten on every location callback, fixed or not, and 0.0 before the first one; recenter
     * uses whatever value is current, send waits for a GPS or network fix.
     */
    private double latitude;
    private double longitude;
    private WaitDialog waitDialog;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_map_send;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Makes the menu area visible, so tv_menu serves as this screen's send button.
        llMenu.setVisibility(View.VISIBLE);
        tvTitle.setText("定位申请");
        tvMenu.setText("发送");
        id = getIntent().getStringExtra("arg");
        mLocationClient = new LocationClient(getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.removeViewAt(2);
        // The listener and the client options are set before start(), so the first callback has a
        // receiver.
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        EaseUtils.initLocation(mLocationClient);
        mLocationClient.start();
        waitDialog = new WaitDialog(mContext);
        // Stays up until the first location callback of any kind, or until the screen is
        // destroyed.
        waitDialog.show();
    }

    @OnClick({R.id.iv_back, R.id.tv_menu, R.id.iv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_menu:
                // The client runs until the first GPS or network fix; before it there is no place
                // to send.
                if (mLocationClient.isStarted()) {
                    ToastUtlis.show(mContext, "尚未获取位置");
                    break;
                }
                //发送定位消息
                RequestParams parame = getParame(ConstantsAPI.sendLocation);
                parame.addBodyParameter("id", id);
                // The coordinates are sent as decimal strings built by concatenation; for example
                // 39.9 becomes "39.9".
                parame.addBodyParameter("lon", longitude + "");
                parame.addBodyParameter("lat", latitude + "");
                parame.addBodyParameter("address", addrStr);
                LogUtils.w("id" + id + "-------lon" + longitude + "----lat" + latitude + "---address" + addrStr);
                addRequest(parame, httpListener, BaseModel.class);
                break;
            case R.id.iv_location:
                // The button is not disabled before a fix; it centres on whatever coordinates were
                // last received.
                moveMap(new LatLng(latitude, longitude));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A location request still waiting for its fix ends with the screen.
        mLocationClient.stop();
        waitDialog.dismiss();
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void moveMap(LatLng latLng) {
        // Zooms to four levels below the map's maximum; for example, a maximum of 21 gives 17.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, mBaiduMap.getMaxZoomLevel() - 4.0f);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every callback closes the dialog, including one without a usable fix.
            waitDialog.dismiss();
            int locType = location.getLocType();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // The non-short-circuit | evaluates both comparisons, but it gives the same result as
            // || here.
            if (locType == BDLocation.TypeGpsLocation
                    | locType == BDLocation.TypeNetWorkLocation) {
                addrStr = location.getAddrStr();
                // Stopping the client here is what lets the send button pass its isStarted check.
                mLocationClient.stop();
                LatLng point = new LatLng(latitude, longitude);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.position);
                OverlayOptions options = new MarkerOptions().position(point).icon(bitmap);
                mBaiduMap.addOverlay(options);
                moveMap(point);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // Only 900004 closes the screen. Any other code leaves it open and shows the text from
            // Constant.getErrorStr.
            if ("900004".equals(code)) {
                finish();
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };
}
