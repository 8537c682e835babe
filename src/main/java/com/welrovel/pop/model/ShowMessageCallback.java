/*
 * When the server accepts the request, stores the constructor's message string as the channel id
 * in ChannelPreferences, using the model's context; no listener is notified.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.util.ChannelPreferences;

@SuppressWarnings("unchecked")
class ShowMessageCallback extends RetrofitCallback {

    final Model model;
    final String message;

    ShowMessageCallback(Model model, BaseCallback callback, String message) {
        super(callback);

        this.model = model;
        this.message = message;
    }

    @Override
    public void handleSuccess(Object response) {
        onMessageShown((CHRubyAPI.BaseResponse) response);
    }

    public void onMessageShown(CHRubyAPI.BaseResponse response) {
        // The saved value is the message given at construction, not anything from the response.
        ChannelPreferences.setChannelId(model.context, message);
    }
}
