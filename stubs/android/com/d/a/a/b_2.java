package com.d.a.a;

/**
 * Stand-in for the image chooser's chosen image (see f): a() is the path of its file.
 */
public class b_2 {
    private final String path;

    public b_2(String path) {
        this.path = path;
    }

    public String a() {
        return path;
    }
}
