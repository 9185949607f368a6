// Stand-in for Umeng push's PushAgent. The push cloud can't be had: register answers with a device
// token kept on this device, alias calls answer success, and a run hands in a message with
// deliver(json), which starts the registered push intent service the way the cloud would.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.android.agoo.common.AgooConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Alias type to alias (one exclusive alias per type). */
    private final Map<String, String> aliases = new HashMap<>();
    private boolean debugMode;
    private int notificationPlaySound;
    private int displayNotificationNumber;
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private UmengNotificationClickHandler notificationClickHandler;
    private long appStarts;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One agent per application: a new application (a new process, or each Robolectric test) gets a fresh one. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setNotificationPlaySound(int mode) {
        this.notificationPlaySound = mode;
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> cls) {
        this.pushIntentServiceClass = cls;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    /** Answers on the main looper with this device's token (made once, then kept). */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
            sp.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** Counts app starts (the SDK's launch statistics). */
    public void onAppStart() {
        appStarts++;
    }

    /** Replaces any alias of this type; answers on the main looper. */
    public void addExclusiveAlias(String alias, String type, UTrack.ICallBack callback) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        answer(callback, true, "alias added: " + type + "/" + alias);
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(type));
            if (removed) {
                aliases.remove(type);
            }
        }
        answer(callback, true, (removed ? "alias removed: " : "no such alias: ") + type + "/" + alias);
    }

    private void answer(final UTrack.ICallBack callback, final boolean ok, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, message);
            }
        });
    }

    /**
     * Hands a pushed message (its whole JSON) to the registered push intent service, as the
     * cloud does. Returns false when no agent or service class is set yet.
     */
    public static boolean deliver(String jsonBody) {
        PushAgent agent = instance;
        if (agent == null || agent.pushIntentServiceClass == null) {
            return false;
        }
        Intent intent = new Intent(agent.context, agent.pushIntentServiceClass);
        intent.putExtra(AgooConstants.MESSAGE_BODY, jsonBody);
        return agent.context.startService(intent) != null;
    }
}
