/*
 * Fills a list that mixes three row kinds, chosen by each Class_MonthItem's item_type: 0 is a
 * month summary, 1 is a day summary and 2 is a month heading. getItemViewType returns item_type,
 * so Android passes getView only recycled rows of the same type, and the ViewHolder in the tag
 * then matches the layout it was built for. Month names come from the R.array.month string array
 * and money values go through Activity_Main.defult_DecimalFormat. Main totals are red when
 * negative and dark green otherwise.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_Months extends BaseAdapter {
    private ArrayList listData; 
    private String[] month;
    private Context the_context;
    private Resources res;
    private LayoutInflater layoutInflater;
	
	public ListAdapter_Months(Context context, ArrayList listData2) {
		this.listData = listData2;
		the_context=context;
		layoutInflater = LayoutInflater.from(context);
		month=context.getResources().getStringArray(R.array.month);
		res=the_context.getResources();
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
        // item_type must be 0, 1 or 2, because getViewTypeCount reports 3 and ListView requires
        // each view type to fall below that count.
        Class_MonthItem mItem=(Class_MonthItem) listData.get(position);
        return mItem.item_type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Class_MonthItem mItem=(Class_MonthItem) listData.get(position);
        ViewHolder holder;
		// The item that first fills a recycled view decides which layout is inflated. Later binds
		// reuse the holder from the tag, which is safe because the view type is the same.
		if (convertView == null) {
			holder = new ViewHolder();
            if (mItem.item_type==0){
			    convertView = layoutInflater.inflate(R.layout.list_row_layout_month, null);
			    holder.headlineView = (TextView) convertView.findViewById(R.id.title);
			    holder.entriesView = (TextView) convertView.findViewById(R.id.entries);
			    holder.valueView = (TextView) convertView.findViewById(R.id.value);
			    holder.valueEView = (TextView) convertView.findViewById(R.id.valueE);
			    holder.valueRView = (TextView) convertView.findViewById(R.id.valueR);
			    holder.monthIcon=(ImageView)convertView.findViewById(R.id.listicon);
			    holder.pending_imageview=(ImageView)convertView.findViewById(R.id.pending_imageView);
            } 
            else if (mItem.item_type==1) {
            	convertView = layoutInflater.inflate(R.layout.list_row_layout_day, null);
            	holder.TV_day_number = (TextView)convertView.findViewById(R.id.TV_day_number);
			    holder.headlineView = (TextView) convertView.findViewById(R.id.title);
			    holder.entriesView = (TextView) convertView.findViewById(R.id.entries);
			    holder.valueView = (TextView) convertView.findViewById(R.id.value);
			    holder.valueEView = (TextView) convertView.findViewById(R.id.valueE);
			    holder.valueRView = (TextView) convertView.findViewById(R.id.valueR);
			    holder.monthIcon=(ImageView)convertView.findViewById(R.id.listicon);
			    holder.pending_imageview=(ImageView)convertView.findViewById(R.id.pending_imageView);
            }     
            else if (mItem.item_type==2){
            	// The heading layout fills only headlineView, and the other holder fields stay
            	// null. The type 2 binding below therefore sets the headline and nothing else.
            	convertView = layoutInflater.inflate(R.layout.list_row_layout_month_info, null);
			    holder.headlineView = (TextView) convertView.findViewById(R.id.title);
            }
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mItem.item_type==0){
		// get_month_num is used directly as an index into the month array, so it must be
		// zero-based and within the array's length.
		holder.headlineView.setText(month[mItem.get_month_num()] + " " + mItem.get_year_num());
		
		// A negative total switches the row icon to the expense icon; otherwise the row has none.
		if (mItem.get_Totalvalue_Double() <0)	
			holder.monthIcon.setImageResource(R.drawable.category_exprenses_icon);
		else holder.monthIcon.setImageDrawable(null);
		
		holder.entriesView.setText(new StringBuilder().append(mItem.getMonthNumEntries()).toString());
		holder.valueView.setText(Activity_Main.defult_DecimalFormat.format(mItem.get_Totalvalue_Double()));
		
		// For example, a total of -12.5 is shown in red with the expense icon, while 0 or any
		// positive total is shown in #006400 with no icon.
		if (mItem.get_Totalvalue_Double()<0)	
 		 holder.valueView.setTextColor(Color.RED);
 		else 
 			holder.valueView.setTextColor(Color.parseColor("#006400"));
		
		// Only a pending value of exactly 1 shows the pending icon. Any other value hides the icon
		// and removes its space.
		if (mItem.getPending()==1)
		holder.pending_imageview.setVisibility(View.VISIBLE);
		else holder.pending_imageview.setVisibility(View.GONE);
		
		// The R total is always green and the E total always red, whatever their sign, unlike the
		// main total above.
		holder.valueRView.setText(Activity_Main.defult_DecimalFormat.format(mItem.get_Totalvalue_R_Double()));		
		holder.valueRView.setTextColor(Color.parseColor("#006400"));
		
		holder.valueEView.setText(Activity_Main.defult_DecimalFormat.format(mItem.get_Totalvalue_E_Double()));
		holder.valueEView.setTextColor(Color.RED);
		}
		else if (mItem.item_type==1){
		// Joins the full weekday name from the "EEEE" pattern with the date formatted by
		// Activity_Main.TheDateFormat, both taken from mItem.date.
		holder.headlineView.setText(DateFormat.format("EEEE", mItem.date)+"  "+Activity_Main.TheDateFormat.format(Long.valueOf(mItem.date)));
        holder.TV_day_number.setText(new StringBuilder().append(mItem.day).toString());
        // Unlike the month row, the day row puts the localized lg_entries label before the entry
        // count.
        holder.entriesView.setText(res.getString(R.string.lg_entries) +" " + mItem.getMonthNumEntries());
		holder.valueView.setText(Activity_Main.defult_DecimalFormat.format(mItem.get_Totalvalue_Double()));
		if (mItem.get_Totalvalue_Double()<0)	
  		 holder.valueView.setTextColor(Color.RED);
  		else 
  			holder.valueView.setTextColor(Color.parseColor("#006400"));
		if (mItem.getPending()==1)
		holder.pending_imageview.setVisibility(View.VISIBLE);
		else holder.pending_imageview.setVisibility(View.GONE);
		holder.valueRView.setText(Activity_Main.defult_DecimalFormat.format(mItem.get_Totalvalue_R_Double()));	
		holder.valueRView.setTextColor(Color.parseColor("#006400"));
		holder.valueEView.setText(Activity_Main.defult_DecimalFormat.format(mItem.get_Totalvalue_E_Double()));
		holder.valueEView.setTextColor(Color.RED);
		}
		else if (mItem.item_type==2){
		holder.headlineView.setText(month[mItem.get_month_num()] + " " + mItem.get_year_num());
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView headlineView;
		TextView entriesView;
		TextView valueView;
		TextView valueEView;
		TextView valueRView;
		ImageView monthIcon;
		ImageView pending_imageview;
		TextView TV_day_number;
	}

}
