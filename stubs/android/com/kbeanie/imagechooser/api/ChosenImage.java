package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser's chosen image (see ImageChooserManager): the path of its file.
 */
public class ChosenImage {
    private final String path;

    public ChosenImage(String path) {
        this.path = path;
    }

    public String getFilePathOriginal() {
        return path;
    }
}
