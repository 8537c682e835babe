/*
 * Handles the send-feedback response. RetrofitCallback first checks for status 0 and then calls
 * handleSuccess, which tells the VoidCallback that the feedback was sent. A non-zero status or a
 * failed request goes to the base callback given to the constructor.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

class FeedbackCallback extends RetrofitCallback<CHRubyAPI.SendFeedbackResponse> {

    final Model model;
    final VoidCallback callback;

    FeedbackCallback(Model model, BaseCallback baseCallback, final VoidCallback callback) {
        super(baseCallback);
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void handleSuccess(CHRubyAPI.SendFeedbackResponse sendFeedbackResponse) {
        handleFeedbackSent(sendFeedbackResponse);
    }

    public void handleFeedbackSent(CHRubyAPI.SendFeedbackResponse response) {
        callback.handleSuccess();
    }

}
