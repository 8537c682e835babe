/*
 * BaseCallback built from a context alone, with handleErrors left true.
 */
package com.welrovel.pop.model;

import android.content.Context;

public abstract class CHCallback<T> extends BaseCallback<T> {

	public CHCallback(Context context) {
		super(context);
	}

}
