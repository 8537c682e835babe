/*
 * Picasso target that drives the setup screen's avatar, its loading spinner and its caption
 * overlay through one image load. onPrepareLoad shows the spinner and disables taps on the avatar;
 * onBitmapLoaded or onBitmapFailed then hides the spinner, re-enables the avatar and picks the
 * caption that fits the outcome.
 */
package com.welrovel.pop.ui.fragment.login;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.welrovel.pop.R;
import com.welrovel.pop.ui.helper.image.AvatarOverlay;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class AvatarTarget implements Target {
    final ProfileSetupFragment fragment;
    final int avatarSize;

    AvatarTarget(ProfileSetupFragment fragment, int avatarSize) {
        this.fragment = fragment;
        this.avatarSize = avatarSize;
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom picassoLoadedFrom) {
        fragment.loadingSpinner.setVisibility(View.GONE);
        fragment.avatarView.setImageBitmap(bitmap);
        fragment.avatarView.setEnabled(true);
        // A loaded picture gets the edit caption, drawn as a square bitmap avatarSize pixels on
        // each side.
        fragment.overlayView.setImageBitmap(AvatarOverlay.createCaptionedAvatar(avatarSize, avatarSize, fragment.getString(R.string.label_edit_userpic)));
    }

    public void onBitmapFailed(Drawable drawable) {
        fragment.loadingSpinner.setVisibility(View.GONE);
        // No image is set here, so the avatar keeps the placeholder from onPrepareLoad, and the
        // caption becomes the add prompt.
        fragment.avatarView.setEnabled(true);
        fragment.overlayView.setImageBitmap(AvatarOverlay.createCaptionedAvatar(avatarSize, avatarSize, fragment.getString(R.string.label_add_userpic)));
    }

    public void onPrepareLoad(Drawable drawable) {
        fragment.loadingSpinner.setVisibility(View.VISIBLE);
        fragment.avatarView.setImageDrawable(drawable);
        fragment.avatarView.setEnabled(false);
    }
}
