/*
 * Callback that carries no result value. Both the generic onSuccess(Void) and handleSuccess() end
 * in the parameterless onSuccess that subclasses implement.
 */
package com.welrovel.pop.model;

import android.content.Context;

public abstract class VoidCallback extends BaseCallback<Void> {

    protected VoidCallback(Context context) {
        super(context);
    }
    protected VoidCallback(Context context, boolean inConstructor) {
        super(context, inConstructor);
    }

    @Override
    public final void onSuccess(Void dummyEntity) {
        onSuccess();
    }

    public void handleSuccess() {
        onSuccess(null);
    }

    protected abstract void onSuccess();

}
