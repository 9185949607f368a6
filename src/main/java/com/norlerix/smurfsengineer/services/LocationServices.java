/*
 * Runs a started service that keeps a Baidu LocationClient running and uploads each position it
 * reports. start() asks the system to launch the service. onStartCommand then makes the running
 * object the shared instance, sets the shared running flag and calls serviceLogic. serviceLogic
 * builds the client once, configured by initLocation and given a MyLocationListener, and starts it
 * if it is stopped. From then on the SDK calls onReceiveLocation for each fix, and that handler
 * passes longitude, latitude and address to sendLocation, which posts them with the stored token.
 * stop() and onDestroy clear the flag and stop the client.
 */
package com.norlerix.smurfsengineer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：定位服务，收到定位结果后上报位置
 */
public class LocationServices extends Service {
    /**
     * Shared static instance: the running service once started, else one created on the first
     * call that only serves to call start().
     */
    static LocationServices Instance;

    /**
     * An object made here with new has no Android context attached, so only start(), which takes
     * its own context, is usable on it before the system starts the service.
     */
    public static LocationServices GetInstance() {
        if (Instance == null) Instance = new LocationServices();
        return Instance;
    }

    //================================================================================

    private static boolean isrunning = false;

    public LocationServices() {
    }

    public static long IntervalMillis = 2000;//执行间隔时间

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The running service is the shared instance, so stop() reaches it.
        Instance = this;
        // Repeated startService calls reach this method again, and the flag keeps them from
        // re-running serviceLogic.
        if (!isrunning) {
            isrunning = true;
            serviceLogic();
        }
        // Keeps the default restart mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    Runnable runable;

    //重复循环执行方法
    private void doServicesLogic(final long delayMillis) {
        // The runnable is built on the first call only, so it keeps that call's delayMillis even
        // if a later call passes another value.
        if (runable == null) {
            runable = new Runnable() {
                @Override
                public void run() {
                    if (isrunning) {
                        serviceLogic();

                        // Re-posting from inside run repeats the work every delayMillis until
                        // isrunning is cleared.
                        doServicesLogic(delayMillis);
                    }
                }
            };
        }
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the service's main thread.
        new Handler().postDelayed(runable, delayMillis);
    }

    //====================================================================================================
    //每次执行都会调用
    public void serviceLogic() {
        //判断定位是否开启
        if (mLocationClient != null) {
            // A client that exists and is already started is left alone; a stopped one is
            // restarted.
            if (!mLocationClient.isStarted()) {

                doStartLocation();
            }
        } else {
            // First call only: the client is created and configured before it is started.
            initLocationClient();
            doStartLocation();

        }
    }

    //开启服务
    public void start(Context context, Class<?> service_cls) {
        // Does nothing while the shared flag is set; the flag itself is set by onStartCommand, not
        // here. The started service's onStartCommand creates and starts the one location client.
        if (!isrunning) {
            Intent intent = new Intent(context, service_cls);
            context.startService(intent);
        }

    }

    //停止服务
    public void stop() {
        if (isrunning) {
            // Clearing the flag after stopSelf also stops the repeat loop and lets a later start()
            // run again; onDestroy stops the location client.
            LocationServices.this.stopSelf();
            isrunning = false;
        }
    }

    @Override
    public void onDestroy() {
        // Stopped by stop() or by the system: no more fixes or uploads, and a later start runs again.
        isrunning = false;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    //================================================================================================

    private LocationClient mLocationClient;

    //定位
    private void initLocationClient() {
        // The client needs the service's own context, so this only works in the instance the
        // system created.
        mLocationClient = new LocationClient(this);     //声明LocationClient类
        MyLocationListener myListener = new MyLocationListener();
        // Options and the listener are set here, before doStartLocation starts the client.
        initLocation(mLocationClient);
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Each fix is forwarded as reported, with no check of its type or accuracy.
            double lng = location.getLongitude();
            double lat = location.getLatitude();
            String addr = location.getAddrStr();


            Log.e("location123", "---------------------30秒定位一次：收到位置发送：" + addr);
            sendLocation(lng, lat, addr);
        }


        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    private void doStartLocation() {
        mLocationClient.start();
    }
//============================================================================================================

    private void sendLocationT(double lon, double lat, String address) {
        Log.d("location123", "dddd" + lon);
        Log.d("location123", "dddd" + lat);
    }

    private void sendLocation(final double lon, final double lat, final String address) {
        // Falls back to an empty string when no token is stored; the token goes out as a header
        // under the same key used to store it.
        String token = SpUtils.getInstance().getString(Constant.Sp_token, "");
        RequestParams entity = new RequestParams(ConstantsAPI.sendWorkorderLocation);
        entity.addHeader(Constant.Sp_token, token);
        // The doubles become text by concatenation, for example 116.404 becomes "116.404".
        entity.addBodyParameter("lon", lon + "");
        entity.addBodyParameter("lat", lat + "");
        entity.addBodyParameter("address", address);
        entity.addBodyParameter("id", "");
        // The post is asynchronous and its callbacks only log, so a failed upload is dropped and
        // the next fix simply sends again; onFinished runs after success, error or cancel.
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("location123", "---------------------发送位置：lon:" + lon);
                Log.e("location123", "---------------------发送位置：lat:" + lat);
                Log.e("location123", "---------------------发送位置：address:" + address);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("location123", "-----------------发送位置：ex.getMessage():" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("location123", "onCancelled" + lon);
            }

            @Override
            public void onFinished() {
                Log.e("location123", "---------------发送位置：onFinished");
            }
        });
    }

    //===============================================================================
    public static void initLocation(LocationClient mLocationClient) {
        // Configures whatever client is passed in; the options take effect once the client is
        // started.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        int span = 6000;
        // With 6000 ms the SDK reports about one fix every six seconds while started, and each fix
        // triggers one upload.
        option.setScanSpan(span);
        //可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息

        option.setOpenGps(true);
        //可选，设置是否使用gps
//使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要poi结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);
//可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果

        mLocationClient.setLocOption(option);

    }

}
