package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser's listener (see ImageChooserManager): the chosen image, or the
 * reason of the error.
 */
public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
