package com.welrovel.pop.ui.fragment.common;

/**
 * Carries one chosen image's path to the main handler and delivers it through the shared proxy.
 */
class ImageResultRunnable implements Runnable
{
    final ImageChooserFragment owner;
    final String path;

    ImageResultRunnable(ImageChooserFragment imageChooserFragment, String path)
    {
        owner = imageChooserFragment;
        this.path = path;
    }

    public void run()
    {
        owner.deliverImage(path);
    }
}
