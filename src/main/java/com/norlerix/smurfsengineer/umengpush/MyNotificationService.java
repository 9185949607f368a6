/*
 * Receives Umeng push messages as JSON text in the "UmengMsg" intent extra, maps them with Gson
 * onto MyUmengMessage and posts a system notification showing the message's title and text. On
 * Android 8.0 and later the notification goes through a channel that is registered again before
 * every post; older versions build it with NotificationCompat. The tap and the dismissal of each
 * notification each carry a broadcast PendingIntent to NotificationBroadcast. That PendingIntent
 * holds the message's extra, the activity named in its body and a click or dismiss code, which the
 * receiver uses to decide what to open.
 */
package com.norlerix.smurfsengineer.umengpush;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.MyUmengMessage;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 友盟通知服务，接收友盟发过来的消息
 */

public class MyNotificationService extends UmengMessageService {

    /**
     * These channel strings are the same as in NotificationHelper, so both classes post into one
     * channel.
     */
    public static final String CHANEL_NAME = "chanel_name";
    private static final String CHANNEL_ID = "channel_id";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final String TAG = UmengNotificationService.class.getName ();

    /**
     * NotificationBroadcast sets this back to null after a tap.
     */
    public static UMessage oldMessage = null;//上一条消息

    /**
     * {"body":{"activity":"android.intent.action.OrderDetail","text":"测试3","title":"标题3"},"display_type":"notification","extra":{"extra":"1"}}
     *
     * @param context
     * @param intent
     */
    @Override
    public void onMessage(Context context, Intent intent) {

        if (intent != null) {
            // Umeng delivers the raw message JSON under this extra key.
            String message = intent.getStringExtra("UmengMsg");

            LogUtil.e("MyNotificationService-----------------维修端收到推送:" + message);

            if (!StringUtils.isEmpty(message)) {
                // Building the JSONObject throws JSONException on malformed text, so such a
                // message is logged and dropped before Gson maps the same text onto
                // MyUmengMessage.
                try {
                    //解析新消息
                    JSONObject jsonObject = new JSONObject(message);
                    Gson gson = new Gson();
                    MyUmengMessage msg = gson.fromJson(message, MyUmengMessage.class);

                    // A message without body or extra makes these reads throw; the general catch
                    // below swallows that and no notification is shown.
                    LogUtil.e("MyNotificationService------------------------解析消息：title:" + msg.body.title);
                    LogUtil.e("MyNotificationService------------------------解析消息：text:" + msg.body.text);
                    LogUtil.e("MyNotificationService------------------------解析消息：extra:" + msg.extra.extra);

                    //显示通知栏
                    showNotification(msg, context);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * 显示通知栏，8.0及以上使用通知渠道
     */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(MyUmengMessage msg, Context context) {
        LogUtil.e("---------------------显示通知栏");

        NotificationChannel mChannel = null;

        // Notification channels exist only from API 26 (8.0), so mChannel stays null on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);//是否开启指示灯
            mChannel.setLightColor(Color.GREEN);//指示灯颜色
            mChannel.setShowBadge(false); //是否在桌面icon右上角展示小圆点
        }

        Notification notification;

        // The 8.0+ builder is tied to CHANNEL_ID; the channel must be registered before notify,
        // which happens further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//大于8.0
            notification = new Notification.Builder(context, CHANNEL_ID)

                    .setContentTitle(msg.body.title)// 设置通知栏标题
                    .setContentText(msg.body.text)
                    .setWhen(System.currentTimeMillis())// 设置通知时间
                    .setSmallIcon(R.mipmap.android_template)// 设置通知小图标
                    .setColor(Color.parseColor("#FEDA26"))//设置小icon的颜色
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.android_template))
                    .setTicker(msg.body.title)// 设置通知提示信息
                    .setAutoCancel(true)
                    .build();
        } else {
            //小于8.0
            notification = new NotificationCompat.Builder(context).setContentTitle(msg.body.title)// 设置通知栏标题
                    .setContentText(msg.body.text)
                    .setWhen(System.currentTimeMillis())// 设置通知时间
                    .setSmallIcon(R.mipmap.android_template)// 设置通知小图标
                    .setColor(Color.parseColor("#FEDA26"))//设置小icon的颜色
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.android_template))
                    .setTicker(msg.body.title)// 设置通知提示信息
                    .setAutoCancel(true)
                    .build();
        }


        // A random id gives each push its own notification instead of replacing the previous one;
        // two posts that draw the same int would still replace each other.
        Random random = new Random(System.nanoTime());
        int notifiId = random.nextInt();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//大于8.0
            // Registering a channel that already exists is allowed and leaves it in place, so
            // calling this on every message is harmless.
            manager.createNotificationChannel(mChannel);

        }

        //构造点击和删除意图
        PendingIntent clickIntent = getClickPendingIntent(context, msg);
        PendingIntent deleteIntent = getDismissPendingIntent(context, msg);

        // The intents are assigned to the built notification's public fields, so both builder
        // branches share this step.
        notification.deleteIntent = deleteIntent;
        notification.contentIntent = clickIntent;

        manager.notify(notifiId, notification);

        LogUtil.e("---------------------显示通知栏完成");
    }


    //判断是否在前台
    private boolean isForeground(Context context) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.processName.equals(context.getPackageName())
                        && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 点击通知栏的pending intent。
     *
     * @param context
     * @param msg
     * @return
     */
    public PendingIntent getClickPendingIntent(Context context, MyUmengMessage msg) {
        // The click intent is an explicit broadcast to NotificationBroadcast; the message's extra
        // text and body.activity are what the receiver later reads.
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, NotificationBroadcast.class);

        clickIntent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg.extra.extra);
        clickIntent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTIVITY, msg.body.activity);
        clickIntent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_CLICK);

        // The request code is the current time in milliseconds cut to an int, so each notification
        // gets its own PendingIntent; FLAG_CANCEL_CURRENT replaces an older one that has the same
        // code.
        return PendingIntent.getBroadcast(
                context,
                (int) System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * 取消通知栏的pending intent
     *
     * @param context
     * @param msg
     * @return
     */
    public PendingIntent getDismissPendingIntent(Context context, MyUmengMessage msg) {
        Intent deleteIntent = new Intent();
        deleteIntent.setClass(context, NotificationBroadcast.class);

        deleteIntent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg.extra.extra);
        deleteIntent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTIVITY, msg.body.activity);
        deleteIntent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_DISMISS);

        // The +1 matters because PendingIntent matching ignores extras, and this intent targets
        // the same receiver. Suppose both intents were built in the same millisecond with code t:
        // the dismiss one would match the click one and cancel it. With t and t+1 they stay apart.
        return PendingIntent.getBroadcast(
                context,
                (int) (System.currentTimeMillis() + 1), deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);


    }
}
