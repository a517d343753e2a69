// Stand-in for Google Play services' DataBufferAdapter: a list adapter over the appended items
package com.google.android.gms.drive.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Collection;

public class DataBufferAdapter<T> extends ArrayAdapter<T> {
	public DataBufferAdapter(Context context, int resource) {
		super(context, resource);
	}

	public void append(Collection<? extends T> items) {
		addAll(items);
	}
}
