package com.welrovel.pop.ui.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.fragment.BaseFragment;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

public abstract class ImageChooserFragment extends BaseFragment implements ImageChooserListener {
    private static final String TAG = ImageChooserFragment.class.getName();
    /**
     * Static so onActivityResult can still reach it. A later startPicker replaces it, and
     * onActivityResult makes one when the process was re-created.
     */
    private static ImageChooserManager chooser;

    public void deliverImage(String path) {
        ImageChooserProxy.getInstance().onImageSelected(path);
    }

    public void startPicker(int type) {
        chooser = new ImageChooserManager(this, type);
        // Results go to the shared proxy rather than to this instance.
        chooser.setImageChooserListener(ImageChooserProxy.getInstance());
        try {
            // A launch failure is only logged, and then no result arrives.
            chooser.choose();
        } catch (Exception e) {
            Log.d(TAG, "image choose error: " + e.getMessage());
        }
    }

    public void takePhoto() {
        // The two types are also the request codes, and onActivityResult accepts only these two.
        startPicker(ChooserType.REQUEST_CAPTURE_PICTURE);
    }

    public void pickImage() {
        startPicker(ChooserType.REQUEST_PICK_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && (requestCode == ChooserType.REQUEST_PICK_PICTURE
                || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            if (chooser == null) {
                // The process ended while the picker was open, so a new chooser takes the result.
                chooser = new ImageChooserManager(this, requestCode);
                chooser.setImageChooserListener(ImageChooserProxy.getInstance());
            }
            chooser.submit(requestCode, data);
            // Cleared after the result is handed over, so each picker handles one result.
            chooser = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageChosen(ChosenImage image) {
        // Posted to the main handler so delivery runs on the main thread.
        Model.sharedModel().mainHandler.post(new ImageResultRunnable(this, image.getFilePathOriginal()));
    }

    @Override
    public void onError(String reason) {
        Log.d(TAG, "choosing image error, reason: " + reason);
    }

    public abstract void onImageSelected(String path);
}
