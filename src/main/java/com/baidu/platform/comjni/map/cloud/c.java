package com.baidu.platform.comjni.map.cloud;

/**
 * Hands a response that arrived off the main thread to the client, run on the main looper.
 */
class c implements Runnable {
    final b a;
    private final String b;

    c(b callback, String response) {
        this.a = callback;
        this.b = response;
    }

    @Override
    public void run() {
        this.a.a.f(this.b);
    }
}
