/*
 * Gives each customers category row its name and a category icon. icon_index must be a valid index
 * into Activity_Main.categoriesImageIds, or the lookup throws.
 */
package com.dallalin.cleverwallet;

import android.content.Context;

import java.util.ArrayList;

public class ListAdapter_CustomersCategoriesList_spinner extends ListAdapter_IconText<Class_CustomersCategoryItem> {
	public ListAdapter_CustomersCategoriesList_spinner(Context context, ArrayList<Class_CustomersCategoryItem> listData) {
		super(context, listData);
	}

	@Override
	String text(Class_CustomersCategoryItem item) {
		return item.name;
	}

	@Override
	int icon(Class_CustomersCategoryItem item) {
		return Activity_Main.categoriesImageIds[item.icon_index];
	}
}
