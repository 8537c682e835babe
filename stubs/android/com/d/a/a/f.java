package com.d.a.a;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image chooser (the app calls it under these names). It is the device's gallery
 * and camera: type 291 picks an existing image, 294 takes a photo. b() starts that screen for the
 * fragment; a(requestCode, data) takes its result, copies the picture into a file in the app's
 * cache and reports that file's path to the listener.
 */
public class f {
    private final Fragment fragment;
    private final int type;
    private e listener;
    private File photoFile;

    public f(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void b() {
        Intent intent;
        if (type == 294) {
            photoFile = new File(fragment.getActivity().getCacheDir(), "photo-" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        fragment.startActivityForResult(intent, type);
    }

    public void a(int requestCode, Intent data) {
        Uri source = data != null && data.getData() != null ? data.getData()
                : photoFile != null ? Uri.fromFile(photoFile) : null;
        if (source == null) {
            listener.c("no image");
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
            listener.a(new b_2(copy.getAbsolutePath()));
        } catch (Exception ex) {
            listener.c(ex.getMessage());
        }
    }
}
