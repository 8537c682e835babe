package com.d.a.a;

/**
 * Stand-in for the image chooser's listener (see f): a(chosen image) or c(reason of the error).
 */
public interface e {
    void a(b_2 image);

    void c(String reason);
}
