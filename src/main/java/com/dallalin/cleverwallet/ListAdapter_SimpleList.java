/*
 * Shows each string of the given list as one row of list_row_simple_text; getItem returns the
 * string and getItemId returns the position.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_SimpleList extends BaseAdapter {
	private ArrayList<String> listData;
	private LayoutInflater layoutInflater;

	public ListAdapter_SimpleList(Context context, ArrayList<String> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and keeps its TextView in a ViewHolder tag, so a recycled row
		// skips findViewById. The text is set on every bind because a recycled row still holds the
		// old string.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_row_simple_text, null);
			holder = new ViewHolder();
			holder.TV_text = (TextView) convertView.findViewById(R.id.TV_simple_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.TV_text.setText(listData.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView TV_text;
	}
}
