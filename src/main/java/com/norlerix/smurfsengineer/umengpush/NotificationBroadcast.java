/*
 * Receives the broadcasts sent when a notification is tapped or dismissed, reading the message
 * text, the activity name and an action code from the intent. On a tap, and only when a login
 * token is stored, it opens one screen. For the message-activity name that is the message list,
 * for the knowledge-download name the download screen, and for anything else a work-order detail
 * screen chosen from the JSON message. A tap also sets Umeng's clear-previous-message flag and
 * clears MyNotificationService.oldMessage; a dismissal only sets the flag.
 */
package com.norlerix.smurfsengineer.umengpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlerix.smurfsengineer.activity.message.MessageActivity;
import com.norlerix.smurfsengineer.activity.mine.KnowledgeDownLoadActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderDetailsActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderFitDetailsActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.umeng.message.UTrack;
import com.umeng.message.common.UmLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 点击或取消友盟通知栏时，会发送该广播
 */

public class NotificationBroadcast extends BroadcastReceiver {
    private static final String TAG = NotificationBroadcast.class.getName();

    /**
     * These codes must match what MyNotificationService and NotificationHelper put in
     * EXTRA_KEY_ACTION; -1 is the fallback when the extra is missing.
     */
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;
    public static final int EXTRA_ACTION_NOT_EXIST = -1;

    public static final String EXTRA_KEY_MSG = "MSG";//类型
    public static final String EXTRA_KEY_ACTIVITY = "ACTIVITY";//开启的activity
    public static final String EXTRA_KEY_ACTION = "ACTION";//行为，点击或取消


    @Override
    public void onReceive(Context context, Intent intent) {

        String message = intent.getStringExtra(EXTRA_KEY_MSG);
        String activity = intent.getStringExtra(EXTRA_KEY_ACTIVITY);

        // An intent without an action code gets -1 and falls to the default branch, doing nothing.
        int action = intent.getIntExtra(EXTRA_KEY_ACTION, EXTRA_ACTION_NOT_EXIST);

        LogUtil.e("---------------NotificationBroadcast:点击通知栏： message:" + message + ",action:" + action + ",activity:" + activity);

        try {
            switch (action) {
                case ACTION_CLICK:
                    //判断是否有token
                    if (!StringUtils.isEmpty(SpUtils.getInstance().getString(Constant.Sp_token, ""))) {//token存在
                        LogUtil.e("---------------token存在");

                        // A missing activity goes to the work-order branch below.
                        if("android.intent.action.MessageActivity".equals(activity)){
                            Intent intent_detail = new Intent(context, MessageActivity.class);
                            // A receiver's context is not an activity, so starting an activity
                            // from it needs FLAG_ACTIVITY_NEW_TASK.
                            intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent_detail.putExtra("from","2");
                            context.startActivity(intent_detail);
                        }else if("android.intent.action.KnowledgeDownLoadActivity".equals(activity)){
                            LogUtil.e("---------------KnowledgeDownLoadActivity");
                            Intent intent_detail = new Intent();
                            intent_detail.setClass(context, KnowledgeDownLoadActivity.class);
                            intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_detail);
                        }else {
                            // This branch needs message to be JSON with type, storeType and id as
                            // fields. A missing message, bad JSON or a missing field throws here,
                            // lands in the catch below, and no screen opens.
                            Intent intent_detail = new Intent();
                            JSONObject jsonObject = new JSONObject(message);
                            LogUtil.e("---------------NotificationBroadcast:jsonObject.type："+jsonObject.getString("type"));
                            LogUtil.e("---------------NotificationBroadcast:jsonObject.storeType："+jsonObject.getString("storeType"));
                            LogUtil.e("---------------NotificationBroadcast:jsonObject.id："+jsonObject.getString("id"));
                            String storeType=jsonObject.getString("storeType");
                            // Example: {"type":"1","storeType":"2","id":"35"} opens
                            // WorkOrderFitDetailsActivity with type "1" and arg "35". Any other
                            // storeType, such as "1", opens WorkOrderDetailsActivity.
                            if("2".equals(storeType)){
                                intent_detail.setClass(context, WorkOrderFitDetailsActivity.class);
                            }else {
                                intent_detail.setClass(context, WorkOrderDetailsActivity.class);
                            }
                            intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent_detail.putExtra("type",jsonObject.getString("type"));
                            intent_detail.putExtra("arg",jsonObject.getString("id"));
                            context.startActivity(intent_detail);
                            LogUtil.e("---------------打开activity");
                        }


                    } else {
                        LogUtil.e("---------------token不存在");
                    }


                    // Runs with or without a token, but is skipped when the JSON branch above
                    // threw.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    MyNotificationService.oldMessage = null;
                    break;
                case ACTION_DISMISS:
                    UmLog.e(TAG, "dismiss notification");

                    // Dismissal only sets the Umeng flag and leaves oldMessage untouched.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
