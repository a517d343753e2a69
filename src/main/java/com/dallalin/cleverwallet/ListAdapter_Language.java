/*
 * Language rows for ListAdapter_IconText, with each Class_Language supplying its own text and icon
 * resource.
 */
package com.dallalin.cleverwallet;

import android.content.Context;

import java.util.ArrayList;

public class ListAdapter_Language extends ListAdapter_IconText<Class_Language> {
	public ListAdapter_Language(Context context, ArrayList<Class_Language> listData) {
		super(context, listData);
	}

	@Override
	String text(Class_Language item) {
		return item.text;
	}

	@Override
	int icon(Class_Language item) {
		return item.icon;
	}
}
