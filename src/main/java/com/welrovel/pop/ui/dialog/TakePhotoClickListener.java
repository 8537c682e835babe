/*
 * Handler for the photo sheet's take-photo row. It clears the dismiss listener before dismissing,
 * so the caller's dismissAction does not run. It then calls takePhoto on the fragment, which must
 * be an ImageChooserFragment for the cast to succeed.
 */
package com.welrovel.pop.ui.dialog;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.welrovel.pop.ui.fragment.common.ImageChooserFragment;

final class TakePhotoClickListener implements OnClickListener {
    final Dialog dialog;
    final Fragment fragment;

    TakePhotoClickListener(Dialog dialog,Fragment fragment) {
	this.dialog = dialog;
	this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	dialog.setOnDismissListener(null);
    	dialog.dismiss();
    	
    	ImageChooserFragment imageChooseFragment = (ImageChooserFragment)fragment;
    	imageChooseFragment.takePhoto();
    }
}
