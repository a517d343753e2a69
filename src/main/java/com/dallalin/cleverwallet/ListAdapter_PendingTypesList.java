/*
 * Shows each Class_PendingItem as one row of text and an icon. The list_row_icon_spinner layout is
 * inflated once per recycled view, and its two child views are cached in a ViewHolder kept in the
 * tag. Each bind writes debug log entries, including the item's text field, before it sets the
 * text from get_text and the image from get_icon.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for rows of text and icon. listData must hold only Class_PendingItem objects, or the
 * cast in getView throws.
 */
public class ListAdapter_PendingTypesList extends BaseAdapter {
	private ArrayList listData; 
	private LayoutInflater layoutInflater;
	private String[] month;
	
	public ListAdapter_PendingTypesList(Context context, ArrayList listData2) {
		this.listData = listData2;
		layoutInflater = LayoutInflater.from(context);
		month=context.getResources().getStringArray(R.array.month);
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
	public boolean isEnabled(int position) {
		// Every row stays enabled, as BaseAdapter reports by default.
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		Class_PendingItem item=(Class_PendingItem) listData.get(position);
		
		if(item!=null){
			 Log.d("error", "item.name="+item.text);
		}else{
			 Log.d("error", "item=null");			
		}
		
		if (convertView == null) {
			holder = new ViewHolder();
			Log.d("error", "1 start");
			convertView = layoutInflater.inflate(R.layout.list_row_icon_spinner, null);
			holder.TV_text = (TextView) convertView.findViewById(R.id.image_text);
			holder.IV_icon = (ImageView) convertView.findViewById(R.id.image);
			Log.d("error", "1 end");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Log.d("error", "2 start");
		holder.TV_text.setText(item.get_text());
		// get_icon must return a drawable resource ID, because it is passed straight to
		// setImageResource.
		holder.IV_icon.setImageResource(item.get_icon());
		Log.d("error", "2 end");
		return convertView;
	}

	static class ViewHolder {
		TextView TV_text;
		ImageView IV_icon;
	}

}
