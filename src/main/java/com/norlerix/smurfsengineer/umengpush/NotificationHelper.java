/*
 * Posts a local notification with a given title and text, using the same channel and look as
 * MyNotificationService. Its tap sends an ACTION_CLICK broadcast to NotificationBroadcast naming
 * MessageActivity, so with a stored token the tap opens the message list. No delete intent is set,
 * so swiping it away sends no broadcast.
 */
package com.norlerix.smurfsengineer.umengpush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.norlerix.smurfsengineer.R;

import java.util.Random;

import org.xutils.common.util.LogUtil;

public class NotificationHelper {

    /**
     * Same channel strings as MyNotificationService, so pushes and local notifications share one
     * channel and its settings.
     */
    public static final String CHANEL_NAME = "chanel_name";
    private static final String CHANNEL_ID = "channel_id";

    /**
     * The annotation only quiets lint; the SDK_INT checks below still keep the channel calls off
     * devices older than 8.0.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void show(Context context, String title, String text) {
        LogUtil.e("---------------------显示通知栏");

        NotificationChannel mChannel = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);//是否开启指示灯
            mChannel.setLightColor(Color.GREEN);//指示灯颜色
            mChannel.setShowBadge(false); //是否在桌面icon右上角展示小圆点
        }

        Notification notification;

        // On 8.0+ the builder is tied to CHANNEL_ID, which is registered further down before
        // notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//大于8.0
            notification = new Notification.Builder(context, CHANNEL_ID)

                    .setContentTitle(title)// 设置通知栏标题
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())// 设置通知时间
                    .setSmallIcon(R.mipmap.android_template)// 设置通知小图标
                    .setColor(Color.parseColor("#FEDA26"))//设置小icon的颜色
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.android_template))
                    .setTicker(title)// 设置通知提示信息
                    .setAutoCancel(true)
                    .build();
        } else {
            //小于8.0
            notification = new NotificationCompat.Builder(context).setContentTitle(title)// 设置通知栏标题
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())// 设置通知时间
                    .setSmallIcon(R.mipmap.android_template)// 设置通知小图标
                    .setColor(Color.parseColor("#FEDA26"))//设置小icon的颜色
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.android_template))
                    .setTicker(title)// 设置通知提示信息
                    .setAutoCancel(true)
                    .build();
        }


        // A random id keeps each call from replacing the previous notification, unless two calls
        // happen to draw the same int.
        Random random = new Random(System.nanoTime());
        int notifiId = random.nextInt();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//大于8.0
            // Registering the existing channel again is allowed; it has to be done before notify
            // on 8.0+.
            manager.createNotificationChannel(mChannel);

        }

        //构造点击意图
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, NotificationBroadcast.class);

        // No work order behind a local notification: its tap opens the message centre.
        clickIntent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTIVITY, "android.intent.action.MessageActivity");
        // No EXTRA_KEY_MSG is set, which is fine because the receiver's MessageActivity branch
        // does not read the message.
        clickIntent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_CLICK);

        // Request codes come from the time in milliseconds, so two notifications posted in the
        // same millisecond share a code and FLAG_CANCEL_CURRENT cancels the first one's tap
        // action.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(
                context,
                (int) System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        notification.contentIntent = clickPendingIntent;

        manager.notify(notifiId, notification);

    }
}
