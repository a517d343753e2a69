/*
 * Turns an array of drawable resource ids into rows of list_row_only_icon, where row i shows
 * drawableIds[i].
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One icon per row. getItemId is the position, which callers store as the icon index.
 */
public class ListAdapter_only_IconList extends BaseAdapter {
	/**
	 * Kept as given, so the array order fixes which position means which icon.
	 */
	private Integer[] drawableIds;
	private LayoutInflater layoutInflater;

	public ListAdapter_only_IconList(Context context, Integer[] drawableIds) {
		this.drawableIds = drawableIds;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed drawable id itself, not the position.
		return drawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and caches its ImageView in the tag; a recycled row reuses
		// it. The icon is reset on every bind so no earlier image stays.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_row_only_icon, null);
			holder = new ViewHolder();
			holder.IV_icon = (ImageView) convertView.findViewById(R.id.IV_only_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.IV_icon.setImageResource(drawableIds[position]);
		return convertView;
	}

	static class ViewHolder {
		ImageView IV_icon;
	}
}
