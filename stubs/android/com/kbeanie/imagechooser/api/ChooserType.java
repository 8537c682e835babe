package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser's types (see ImageChooserManager), which are also the request
 * codes of the screens it starts.
 */
public class ChooserType {
    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;
}
