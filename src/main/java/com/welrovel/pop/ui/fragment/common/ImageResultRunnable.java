package com.welrovel.pop.ui.fragment.common;

/**
 * Carries one chosen image string to the main handler and delivers it through the shared proxy.
 */
class ImageResultRunnable implements Runnable
{
    final ImageChooserFragment owner;
    final String text;

    ImageResultRunnable(ImageChooserFragment imageChooserFragment, String s)
    {
        owner = imageChooserFragment;
        text = s;
    }

    public void run()
    {
        owner.deliverImage(text);
    }
}
