package com.norlerix.smurfsengineer.umengpush;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

import org.android.agoo.common.AgooConstants;
import org.xutils.common.util.LogUtil;

/**
 * Receives UMeng pushes (registered with PushAgent.setPushIntentServiceClass) and hands the message
 * body on to MyNotificationService as the extra "UmengMsg".
 */
public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra(AgooConstants.MESSAGE_BODY);
        LogUtil.e("UmengNotificationService-----------------message:" + message);
        Intent intent1 = new Intent();
        intent1.setClass(context, MyNotificationService.class);
        intent1.putExtra("UmengMsg", message);
        context.startService(intent1);
    }
}
