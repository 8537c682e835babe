/*
 * Restores the avatar view and its caption overlay after an upload started by
 * ProfileSetupFragment.uploadAvatar, so they match whether the upload worked.
 */
package com.welrovel.pop.ui.fragment.login;

import android.content.Context;
import android.view.View;

import com.welrovel.pop.R;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.helper.image.AvatarOverlay;

/**
 * Result of the avatar upload. Both outcomes re-enable taps and bring back the overlay hidden in
 * uploadAvatar. Nothing is done if the fragment is detached.
 */
class AvatarUploadCallback extends VoidCallback {

    final ProfileSetupFragment fragment;
    final int avatarSize;

    AvatarUploadCallback(ProfileSetupFragment fragment, Context context, int avatarSize) {
        super(context);
        this.fragment = fragment;
        this.avatarSize = avatarSize;
    }

    @Override protected void onSuccess() {
        if (fragment.isAdded()) {
            fragment.avatarView.setEnabled(true);
            fragment.overlayView.setVisibility(View.VISIBLE);
            // On success the preview already shown by uploadAvatar stays, and the overlay is
            // rebuilt with the edit caption at avatarSize square.
            fragment.overlayView.setImageBitmap(AvatarOverlay.createCaptionedAvatar(avatarSize, avatarSize, fragment.getString(R.string.label_edit_userpic)));
        }
    }

    @Override protected void onFailure(int errorCode) {
        if (fragment.isAdded()) {
            fragment.avatarView.setEnabled(true);
            // The preview of the picked bitmap is replaced by the default picture because the
            // upload did not succeed, and the caption switches to the add prompt.
            fragment.avatarView.setImageResource(R.drawable.img_default_userpic_circle);
            fragment.overlayView.setVisibility(View.VISIBLE);
            fragment.overlayView.setImageBitmap(AvatarOverlay.createCaptionedAvatar(avatarSize, avatarSize, fragment.getString(R.string.label_add_userpic)));
        }
    }
}
