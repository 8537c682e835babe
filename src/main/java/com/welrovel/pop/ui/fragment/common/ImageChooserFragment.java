package com.welrovel.pop.ui.fragment.common;

import android.content.Intent;
import android.util.Log;

import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.fragment.BaseFragment;
import com.d.a.a.b_2;
import com.d.a.a.e;
import com.d.a.a.f;

public abstract class ImageChooserFragment extends BaseFragment implements e {
    private static final String TAG = ImageChooserFragment.class.getName();
    /**
     * Static so onActivityResult can still reach it. A later startPicker replaces it, and
     * onActivityResult makes one when the process was re-created.
     */
    private static f chooser;

    public void deliverImage(String str) {
        ImageChooserProxy.getInstance().onImageSelected(str);
    }

    public void startPicker(int i) {
        chooser = new f(this, i);
        // Results go to the shared proxy rather than to this instance.
        chooser.a(ImageChooserProxy.getInstance());
        try {
            // A launch failure is only logged, and then no result arrives.
            chooser.b();
        } catch (Exception e) {
            Log.d(TAG, "image choose error: " + e.getMessage());
        }
    }

    public void pickImage() {
        // 294 and 291 are the request codes. onActivityResult accepts only these two.
        startPicker(294);
    }

    public void takePhoto() {
        startPicker(291);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // -1 is Activity.RESULT_OK
        if (i2 == -1 && (i == 291 || i == 294)) {
            if (chooser == null) {
                // The process ended while the picker was open, so a new chooser takes the result.
                chooser = new f(this, i);
                chooser.a(ImageChooserProxy.getInstance());
            }
            chooser.a(i, intent);
            // Cleared after the result is handed over, so each picker handles one result.
            chooser = null;
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void a(b_2 image) {
        // Posted to the main handler so delivery runs on the main thread.
        Model.sharedModel().mainHandler.post(new ImageResultRunnable(this, image.a()));
    }

    @Override
    public void c(String str) {
        Log.d(TAG, "choosing image error, reason: " + str);
    }

    public abstract void onImageSelected(String str);
}
