/*
 * Runs process-wide setup once when the app starts. It stores a static reference to itself, then
 * configures the map SDK, the image picker, xUtils, push messaging and social sharing, and sets up
 * crash reporting last. Push setup installs a custom service and a click handler that logs each
 * action before registering the device, and registration retries itself on failure.
 */
package com.norlerix.smurfsengineer;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.norlerix.smurfsengineer.umengpush.UmengNotificationService;
import com.norlerix.smurfsengineer.utils.ImagePickerLoader;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.ScreenUtil;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.xutils.x;

public class SmurfsApplication extends Application {

    /**
     * Set at the start of onCreate and returned by getInstance(); it is null before onCreate runs.
     */
    public static SmurfsApplication application;
    /**
     * Created in initPush; getPushAgent() returns null until then.
     */
    private static PushAgent mPushAgent;
    public static String phone4 = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initImagePicker, which reads the screen width through getInstance().
        application = this;
        initBaidu();
        initImagePicker();
        initXutil();
        initPush();
        initUmeng();
        initLeak();
        // The third argument turns on the crash reporter's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    private void initLeak() {
    }


    public static PushAgent getPushAgent() {
        return mPushAgent;
    }

    /**
     * 百度地图
     */
    private void initBaidu() {
        SDKInitializer.initialize(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install belongs in attachBaseContext so secondary dex classes are loadable
        // before onCreate uses them.
        MultiDex.install(this);
    }

    //xutil封装库
    private void initXutil() {
        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志
    }


    /**
     * 初始化umeng的分享
     */
    private void initUmeng() {
        UMShareAPI.get(this);   //分享第一步
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        Config.DEBUG = true;
    }

    /**
     * umeng友盟推送
     */
    private void initPush() {
        //推送
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        mPushAgent.setNotificationPlaySound(1);

        //自定义Service
        mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        //设置最多显示通知的条数
        mPushAgent.setDisplayNotificationNumber(6);

        //点击消息的处理方式
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //自定义处理消息
                LogUtils.e("------------------------dealWithCustomAction");
                // Toasts the message's custom field using the application context.
                ToastUtlis.show(SmurfsApplication.application, msg.custom);
            }

            // This and the later overrides call super first, so the library's default handling
            // still runs, and add only a log line.
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
                final int id = 545;
                LogUtils.e("id--------------------" + id);
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {

                super.dismissNotification(context, uMessage);
                LogUtils.e("------------dismissNotification");
            }

            @Override
            public void autoUpdate(Context context, UMessage uMessage) {
                super.autoUpdate(context, uMessage);
                LogUtils.e("------------------autoUpdate");
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
                LogUtils.w("openUrl");
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                LogUtils.e("------------------openActivity");
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                LogUtils.e("-------------------launchApp");
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        registerumeng();


    }

    /**
     * 友盟推送注册失败后的重试次数
     */
    private int registernum = 0;

    private void registerumeng() {
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.e("---------注册设备onSuccess: " + deviceToken);


            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.e("onFailure: " + s + "   " + s1);
                registernum++;
                // Trace: the first failure makes the count 1 and retries; the fifth makes it 5 and
                // stops, giving five attempts in all.
                if (registernum < 5) {
                    registerumeng();
                }

            }
        });
    }


    public static SmurfsApplication getInstance() {
        return application;
    }


    /**
     * 初始化图片选取器
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(9);    //最多选择的图片张数
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The frame is square because both sides use the screen width minus 200; a width of 1080
        // gives 880 by 880.
        imagePicker.setFocusWidth(ScreenUtil.getWidth(SmurfsApplication.getInstance()) - 200);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(ScreenUtil.getWidth(SmurfsApplication.getInstance()) - 200);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        // Saved output stays 1000 by 1000 whatever the frame size.
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

}
