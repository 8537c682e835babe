package com.app.base;

import android.app.Application;

/**
 * The application base CHApplication builds on.
 */
public class BaseApplication extends Application {
}
