/*
 * Picasso target that drives the settings avatar area through one image load. Before the load it
 * shows the spinner and the placeholder and disables the avatar. On success or failure it hides
 * the spinner, re-enables the avatar and draws a captioned overlay sized from the fragment's
 * avatarWidth and avatarHeight. The caption depends on the outcome: the edit-userpic text on
 * success and the add-userpic text on failure.
 */
package com.welrovel.pop.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.welrovel.pop.R;
import com.welrovel.pop.ui.helper.image.AvatarOverlay;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class AvatarLoadTarget implements Target {
    final SettingsFragment fragment;

    AvatarLoadTarget(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Picasso can call back after the fragment has left its activity, and getString then
        // throws, so nothing is touched unless the fragment is still added.
        if (this.fragment.isAdded()) {
            this.fragment.loadingSpinner.setVisibility(View.GONE);
            this.fragment.avatarView.setImageBitmap(bitmap);
            this.fragment.avatarView.setEnabled(true);
            this.fragment.overlayView.setImageBitmap(AvatarOverlay.createCaptionedAvatar(this.fragment.avatarWidth, this.fragment.avatarHeight, this.fragment.getString(R.string.label_edit_userpic)));
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (this.fragment.isAdded()) {
            this.fragment.loadingSpinner.setVisibility(View.GONE);
            this.fragment.avatarView.setEnabled(true);
            this.fragment.overlayView.setImageBitmap(AvatarOverlay.createCaptionedAvatar(this.fragment.avatarWidth, this.fragment.avatarHeight, this.fragment.getString(R.string.label_add_userpic)));
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        this.fragment.loadingSpinner.setVisibility(View.VISIBLE);
        this.fragment.avatarView.setImageDrawable(placeHolderDrawable);
        // Disabled so a tap can't open the photo action sheet while a load is in flight.
        this.fragment.avatarView.setEnabled(false);
    }
}
