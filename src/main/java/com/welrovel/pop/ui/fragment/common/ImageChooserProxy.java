/*
 * One shared instance is the listener for every image chooser and forwards each chosen path to
 * whichever fragment was last set as its delegate.
 */
package com.welrovel.pop.ui.fragment.common;

public class ImageChooserProxy extends ImageChooserFragment {
    /**
     * Created once when the class loads, so every chooser and every ImageResultRunnable reaches
     * the same delegate field.
     */
    private static ImageChooserProxy INSTANCE = new ImageChooserProxy();
    private ImageChooserFragment delegate;

    public static ImageChooserProxy getInstance() {
        return INSTANCE;
    }

    public void setDelegate(ImageChooserFragment imageChooserFragment) {
        this.delegate = imageChooserFragment;
    }

    @Override
    public void onImageSelected(String path) {
        // With no delegate set, the path is dropped.
        if (this.delegate != null) {
            this.delegate.onImageSelected(path);
        }
    }
}
