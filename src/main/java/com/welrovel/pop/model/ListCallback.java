/*
 * BaseCallback for list results, built from a context with handleErrors true.
 */
package com.welrovel.pop.model;

import android.content.Context;

import java.util.List;

public abstract class ListCallback<T> extends BaseCallback<List<T>> {

	protected ListCallback(Context context) {
		super(context);
	}

}
