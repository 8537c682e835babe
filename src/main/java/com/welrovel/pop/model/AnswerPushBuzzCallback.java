/*
 * Receives the reply to answering a push-notification buzz and casts it to
 * CHRubyAPI.AnswerPushNotificationBuzzResponse. It only signals success to the optional
 * VoidCallback and never reads the reply's contents.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class AnswerPushBuzzCallback extends RetrofitCallback {

    final Model model;
    final VoidCallback callback;

    AnswerPushBuzzCallback(Model model, BaseCallback callback, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        // A reply of any other type makes this cast throw ClassCastException.
        onBuzzAnswered((CHRubyAPI.AnswerPushNotificationBuzzResponse) response);
    }

    public void onBuzzAnswered(CHRubyAPI.AnswerPushNotificationBuzzResponse response) {

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
