/*
 * Main menu rows for ListAdapter_IconText; each Class_MainMenuItem supplies its name as the text
 * and iconID as the drawable.
 */
package com.dallalin.cleverwallet;

import android.content.Context;

import java.util.ArrayList;

public class ListAdapter_MainMenu extends ListAdapter_IconText<Class_MainMenuItem> {
	public ListAdapter_MainMenu(Context context, ArrayList<Class_MainMenuItem> listData) {
		super(context, listData);
	}

	@Override
	String text(Class_MainMenuItem item) {
		return item.name;
	}

	@Override
	int icon(Class_MainMenuItem item) {
		return item.iconID;
	}
}
