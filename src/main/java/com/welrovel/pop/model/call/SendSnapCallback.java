/*
 * Routes a successful snap API response into the SendCompletionTracker, setting apiSucceeded and
 * counting the part as done. The caller's own callback is passed to RetrofitCallback's
 * constructor.
 */
package com.welrovel.pop.model.call;

import com.welrovel.pop.model.BaseCallback;
import com.welrovel.pop.model.RetrofitCallback;
import com.welrovel.pop.model.api.CHRubyAPI;

class SendSnapCallback extends RetrofitCallback<CHRubyAPI.BaseResponse> {
    final CallManager callManager;
    final SendCompletionTracker tracker;

    SendSnapCallback(CallManager callManager, BaseCallback callback, SendCompletionTracker tracker) {
        super(callback);
        this.callManager = callManager;
        this.tracker = tracker;
    }

    @Override
    public void handleSuccess(CHRubyAPI.BaseResponse rsp) {
        onSnapSent(rsp);
    }

    public void onSnapSent(CHRubyAPI.BaseResponse rsp) {
        tracker.apiSucceeded = true;
        tracker.onPartDone();
    }
}
