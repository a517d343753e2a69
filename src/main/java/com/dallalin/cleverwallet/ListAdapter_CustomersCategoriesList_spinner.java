package com.dallalin.cleverwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Customer groups for lists and spinners. icon_index picks the row icon from
 * Activity_Main.categoriesImageIds: 0 plain group, 1 parent with children, 2 child (see
 * Controller_Database.getSortedCustomersCategories).
 */
public class ListAdapter_CustomersCategoriesList_spinner extends BaseAdapter {
	private ArrayList<Class_CustomersCategoryItem> listData;
	private LayoutInflater layoutInflater;

	public ListAdapter_CustomersCategoriesList_spinner(Context context, ArrayList<Class_CustomersCategoryItem> listData) {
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
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_row_icon_spinner, null);
			holder = new ViewHolder();
			holder.TV_text = (TextView) convertView.findViewById(R.id.image_text);
			holder.IV_icon = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Class_CustomersCategoryItem item = listData.get(position);
		holder.TV_text.setText(item.name);
		holder.IV_icon.setImageResource(Activity_Main.categoriesImageIds[item.icon_index]);
		return convertView;
	}

	static class ViewHolder {
		TextView TV_text;
		ImageView IV_icon;
	}
}
