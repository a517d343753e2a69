/*
 * Lists notes grouped under month headings. Items whose getitemtype is 0 use the note layout with
 * a name, a date and the note text. Items of any other type use the heading layout, which shows
 * the month name and the year. Views are inflated once per recycled row and then reached through a
 * ViewHolder stored in the view tag.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_Notes extends BaseAdapter {
	private ArrayList listData; 
	private String[] month;
	private LayoutInflater layoutInflater;
	
	public ListAdapter_Notes(Context context, ArrayList listData2) {
		listData = listData2;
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
	public int getItemViewType(int position) {
     Class_NoteItem n_Item = (Class_NoteItem)listData.get(position);
     // getViewTypeCount is 2, so getitemtype must return 0 or 1. This also keeps a recycled
     // heading row from being handed to a note item.
     return n_Item.getitemtype();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		Class_NoteItem nItem=(Class_NoteItem) listData.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
		    if (nItem.getitemtype()==0){
			    convertView = layoutInflater.inflate(R.layout.list_row_layout_notes, null);
			    holder.title = (TextView) convertView.findViewById(R.id.title);
			    holder.note_date = (TextView) convertView.findViewById(R.id.noteDate_textView);
			    holder.note_text = (TextView) convertView.findViewById(R.id.notesText_TextView);
		    } 
		    else {
			    // Heading rows fill only title, so note_date and note_text stay null in their
			    // holder.
			    convertView = layoutInflater.inflate(R.layout.list_row_layout_month_info, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
		    }
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
       
		if (nItem.getitemtype()==0) {
		holder.title.setText(nItem.getnoteName());
		holder.note_date.setText(nItem.getnoteDate());
		holder.note_text.setText(nItem.getnoteText());
		}
		else {
		// The black text color is set on every heading bind; note rows never set a color here.
		holder.title.setTextColor(Color.parseColor("#000000"));
		// get_month indexes the month string array directly, so it must be zero-based and within
		// the array's length.
		holder.title.setText(month[nItem.get_month()]+" "+nItem.get_year());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView note_date;
		TextView note_text;
	}

}
