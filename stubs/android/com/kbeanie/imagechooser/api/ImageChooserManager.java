package com.kbeanie.imagechooser.api;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image chooser. It is the device's gallery and camera: REQUEST_PICK_PICTURE
 * picks an existing image, REQUEST_CAPTURE_PICTURE takes a photo. choose() starts that screen for
 * the fragment; submit(requestCode, data) takes its result, copies the picture into a file in the
 * app's cache and reports that file's path to the listener.
 */
public class ImageChooserManager {
    private final Fragment fragment;
    private final int type;
    private ImageChooserListener listener;
    private File photoFile;

    public ImageChooserManager(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void choose() {
        Intent intent;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            photoFile = new File(fragment.getActivity().getCacheDir(), "photo-" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        fragment.startActivityForResult(intent, type);
    }

    public void submit(int requestCode, Intent data) {
        Uri source = data != null && data.getData() != null ? data.getData()
                : photoFile != null ? Uri.fromFile(photoFile) : null;
        if (source == null) {
            listener.onError("no image");
            return;
        }
        File copy = new File(fragment.getActivity().getCacheDir(), "chosen-" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = fragment.getActivity().getContentResolver().openInputStream(source);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            listener.onImageChosen(new ChosenImage(copy.getAbsolutePath()));
        } catch (Exception ex) {
            listener.onError(ex.getMessage());
        }
    }
}
