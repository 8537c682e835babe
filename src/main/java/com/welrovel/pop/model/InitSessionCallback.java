/*
 * Completes session start-up from an InitSessionResponse. It stores the session and replaces the
 * device and AWS credentials only when all three values are non-empty. It then queues an AWS
 * connect on the background handler, resumes sync and the call manager session for a user with a
 * uid, re-applies the GCM registration id, and reports to the CHCallback. Failures are forwarded
 * by error code.
 */
package com.welrovel.pop.model;

import android.content.Context;

import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;

@SuppressWarnings("unchecked")
class InitSessionCallback extends BaseCallback {

    final Model model;
    final CHCallback callback;

    InitSessionCallback(Model model, Context context, CHCallback callback) {
        super(context);

        this.model = model;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object response) {
        handleInitSession((CHRubyAPI.InitSessionResponse) response);
    }

    protected void handleInitSession(CHRubyAPI.InitSessionResponse response) {
        model.session = response.session;

        // All three must be non-null and non-empty; if any one is missing, for example an empty
        // aws_key, the stored did and keys stay as they were.
        if (response.did != null && response.did.length() != 0 &&
                response.aws_uid != null && response.aws_uid.length() != 0 &&
                response.aws_key != null && response.aws_key.length() != 0) {

            model.device.did = response.did;

            model.awsUid = response.aws_uid;
            model.awsKey = response.aws_key;

            model.entityManager.resetDid(response.did, response.aws_uid, response.aws_key);

            // Cleared on this thread before ConnectAwsTask is posted, so the clear always comes
            // before the connect on this path.
            AWSHelper.getInstance().clear();
        }

        // Needs AsyncHandlerThread to have set model.asyncHandler; the connect itself runs on that
        // thread, not here.
        model.asyncHandler.post(new ConnectAwsTask(this));

        if (model.user != null && model.user.uid != null) {
            model.syncServer();

            model.initCallManagerSession();
        }

        // Re-sends the id already held by the model, after the session fields above are in place.
        model.setGcmRegistrationId(model.gcmRegistrationId);

        callback.onSuccess(response);
    }

    @Override
    protected void onFailure(int errorCode) {
        callback.onFailure(errorCode);
    }
}
