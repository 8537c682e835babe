/*
 * Applies a pop id change once the server confirms it. The new id is written to the in-memory user
 * and saved through the entity manager, and only then is the optional VoidCallback told of
 * success.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class ChangePopIdCallback extends RetrofitCallback {

    final Model model;
    final String popId;
    final VoidCallback callback;

    ChangePopIdCallback(Model model, BaseCallback callback, String popId, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.popId = popId;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onPopIdChanged((CHRubyAPI.ChangePopIdResponse) response);
    }

    public void onPopIdChanged(CHRubyAPI.ChangePopIdResponse response) {

        // The id comes from the constructor, not from the ChangePopIdResponse, so the value stored
        // is the one the caller asked for.
        model.user.pop_id = popId;
        model.entityManager.savePopId(popId);

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
