/*
 * Result callback for the avatar upload started by SettingsFragment.uploadAvatar, which disabled
 * the avatar and hid the overlay. Either outcome re-enables the avatar and shows the overlay
 * again, but only while the fragment is added, because getString needs an attached fragment. On
 * success the locally shown images stay and the caption invites editing. On failure the avatar
 * reverts to the default circle picture, the blurred backdrop is cleared and the caption invites
 * adding a photo.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;
import android.view.View;

import com.welrovel.pop.R;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.helper.image.AvatarOverlay;

class UploadAvatarCallback extends VoidCallback {
    final SettingsFragment fragment;

    UploadAvatarCallback(SettingsFragment settingsFragment, Context context) {
        super(context);
        this.fragment = settingsFragment;
    }

    @Override
    protected void onSuccess() {
        if (this.fragment.isAdded()) {
            this.fragment.avatarView.setEnabled(true);
            this.fragment.overlayView.setVisibility(View.VISIBLE);
            this.fragment.overlayView.setImageBitmap(AvatarOverlay.createCaptionedAvatar(this.fragment.avatarWidth, this.fragment.avatarHeight, this.fragment.getString(R.string.label_edit_userpic)));
        }
    }

    @Override
    protected void onFailure(int errorCode) {
        if (this.fragment.isAdded()) {
            this.fragment.avatarView.setEnabled(true);
            this.fragment.avatarView.setImageResource(R.drawable.img_default_userpic_circle);
            // Cleared because it still shows the blurred copy of the bitmap that failed to upload.
            this.fragment.blurAvatarView.setImageDrawable(null);
            this.fragment.overlayView.setVisibility(View.VISIBLE);
            this.fragment.overlayView.setImageBitmap(AvatarOverlay.createCaptionedAvatar(this.fragment.avatarWidth, this.fragment.avatarHeight, this.fragment.getString(R.string.label_add_userpic)));
        }
    }
}
