/*
 * Relays the HTTP outcome of a cloud request to its owning client: failures become error codes,
 * and a successful body is stored on the client and parsed on the main thread.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a a;

    b(a client) {
        this.a = client;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        if(error == HttpClient.HttpStateError.NETWORK_ERROR) {
            this.a.a(-3);
        } else {
            this.a.a(1);
        }

    }

    @Override
    public void onSuccess(String response) {
        this.a.g = response;
        if(this.a.a()) {
            this.a.f(response);
        } else {
            // Off the main thread, the parse is posted through the client's main-looper handler.
            this.a.f.post(new c(this, response));
        }

    }
}
