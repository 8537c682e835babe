/*
 * VoidCallback whose success and failure handlers both do nothing, so any outcome routed to it is
 * dropped. It keeps the RetrofitCallback and passes the Context to its parent.
 */
package com.welrovel.pop.model;

import android.content.Context;

class EmptyVoidCallback extends VoidCallback {

    final RetrofitCallback retrofitCallback;

    EmptyVoidCallback(RetrofitCallback callback, Context c) {
        super(c);
        retrofitCallback = callback;
    }

    @Override
    protected void onSuccess() {}

    @Override
    protected void onFailure(int errorCode) {}
}
