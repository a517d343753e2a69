/*
 * Backs a list or spinner with rows inflated from list_row_icon_spinner. Each row shows the text
 * and the icon drawable that a subclass's text and icon methods return for the item at that
 * position.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** Rows of an icon and a text, one an item; getItem returns the item. */
public abstract class ListAdapter_IconText<T> extends BaseAdapter {
	private ArrayList<T> listData;
	private LayoutInflater layoutInflater;

	public ListAdapter_IconText(Context context, ArrayList<T> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * text and icon are called on every bind; icon must return a drawable resource id.
	 */
	abstract String text(T item);

	abstract int icon(T item);

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are positions, not IDs of the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and caches its two child views in a ViewHolder tag, which a
		// recycled row reuses. Both the text and the icon are set on every bind, so nothing from
		// an earlier item stays visible.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_row_icon_spinner, null);
			holder = new ViewHolder();
			holder.TV_text = (TextView) convertView.findViewById(R.id.image_text);
			holder.IV_icon = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = listData.get(position);
		holder.TV_text.setText(text(item));
		holder.IV_icon.setImageResource(icon(item));
		return convertView;
	}

	static class ViewHolder {
		TextView TV_text;
		ImageView IV_icon;
	}
}
