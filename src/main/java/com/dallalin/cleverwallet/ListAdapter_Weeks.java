/*
 * Renders one row per Class_WeekItem: the seven day-of-month numbers of the week, a month/year
 * headline, the entry count, and total, revenue and expense values. Each value is colored by sign
 * or kind, and a pending icon is shown when needed. All dates come from wItem.weekStart through a
 * default Calendar. The weekday label array is chosen once in the constructor from the
 * "FirstWeekDay" value in the "CommonPrefs" shared preferences. A later change to that preference
 * only shows up in a newly created adapter.
 */
package com.dallalin.cleverwallet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class ListAdapter_Weeks extends BaseAdapter  {
 
    private ArrayList listData;
    private Resources res;
    private LayoutInflater layoutInflater;
    private Context the_context;
    private String[] month;
    private String[] days;
    /**
     * Milliseconds in one day; the cast makes the whole product long arithmetic.
     */
    static long oneDay = (long)24*60*60*1000;
    // offset from the week start to its last day
    static long sixDays= 6*oneDay;
    
    /**
     * 1 selects the days_MO label array; any other value, including the default 0, selects
     * days_SU.
     */
    int firstDay = 0;

    public ListAdapter_Weeks(Context context, ArrayList listData) 
    {

        this.listData=listData;
        the_context= context;
        layoutInflater=LayoutInflater.from(context);
        res =the_context.getResources();
        month = context.getResources().getStringArray(R.array.month);
       
        // loadFirstWeekDay reads the_context, so it must run after the_context is assigned above.
        firstDay = loadFirstWeekDay();
        if (firstDay==1) days = context.getResources().getStringArray(R.array.days_MO);
    	else days = context.getResources().getStringArray(R.array.days_SU);
    }
  
    @Override
    public int getCount()
    {
        return listData.size();
    }
 
    @Override
    public Object getItem(int position) 
    {
        return listData.get(position);
    }
 
    @Override
    public long getItemId(int position) 
    {
        return position;
    }

	public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
       
        // Child views are looked up only when a row is first inflated; recycled rows take the
        // cached holder from the tag and are fully refilled below.
        if (convertView == null) 
        {
        	convertView=layoutInflater.inflate(R.layout.list_row_layout_week,null);
            holder=new ViewHolder();            
            holder.headlineView=(TextView)convertView.findViewById(R.id.title);	
            holder.entriesView=(TextView)convertView.findViewById(R.id.entries);
            holder.valueView=(TextView)convertView.findViewById(R.id.value);
            holder.valueEView=(TextView)convertView.findViewById(R.id.valueE);
            holder.valueRView=(TextView)convertView.findViewById(R.id.valueR);
            
            holder.TV_week_day_1=(TextView)convertView.findViewById(R.id.TV_week_day_1);
            holder.TV_week_day_2=(TextView)convertView.findViewById(R.id.TV_week_day_2);
            holder.TV_week_day_3=(TextView)convertView.findViewById(R.id.TV_week_day_3);
            holder.TV_week_day_4=(TextView)convertView.findViewById(R.id.TV_week_day_4);
            holder.TV_week_day_5=(TextView)convertView.findViewById(R.id.TV_week_day_5);
            holder.TV_week_day_6=(TextView)convertView.findViewById(R.id.TV_week_day_6);
            holder.TV_week_day_7=(TextView)convertView.findViewById(R.id.TV_week_day_7);
            
           
            // The seven info labels are stored in display order so the loop below can fill them by
            // index from days.
            holder.TV_week_day_info[0]=(TextView)convertView.findViewById(R.id.TV_week_day_1_info);
            holder.TV_week_day_info[1]=(TextView)convertView.findViewById(R.id.TV_week_day_2_info);
            holder.TV_week_day_info[2]=(TextView)convertView.findViewById(R.id.TV_week_day_3_info);
            holder.TV_week_day_info[3]=(TextView)convertView.findViewById(R.id.TV_week_day_4_info);
            holder.TV_week_day_info[4]=(TextView)convertView.findViewById(R.id.TV_week_day_5_info);
            holder.TV_week_day_info[5]=(TextView)convertView.findViewById(R.id.TV_week_day_6_info);
            holder.TV_week_day_info[6]=(TextView)convertView.findViewById(R.id.TV_week_day_7_info);
            holder.pending_imageview=  (ImageView) convertView.findViewById(R.id.pending_imageView);
            
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }
    
    Class_WeekItem wItem =(Class_WeekItem) listData.get(position);
    
    
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(wItem.weekStart);
    
    int m1 = cal.get(Calendar.MONTH);
    int y1 = cal.get(Calendar.YEAR);
    
    // The week's last day is found by adding six fixed days to weekStart. For example, a week
    // starting 29 January ends 4 February, so m1 = 0 and m2 = 1.
    cal.setTimeInMillis(wItem.weekStart+sixDays);
    int m2 = cal.get(Calendar.MONTH);
    int y2 = cal.get(Calendar.YEAR);
    
    // Calendar.add(DATE, 1) rolls over month ends. A start of 29 January yields 29, 30, 31, 1, 2,
    // 3, 4.
    cal.setTimeInMillis(wItem.weekStart);
    int xDay = cal.get(Calendar.DATE);
    
    holder.TV_week_day_1.setText(""+xDay);
    cal.add(Calendar.DATE, 1);
    xDay= cal.get(Calendar.DATE);
    holder.TV_week_day_2.setText(""+xDay);
    
    cal.add(Calendar.DATE, 1);
    xDay= cal.get(Calendar.DATE);
    holder.TV_week_day_3.setText(""+xDay);
    
    cal.add(Calendar.DATE, 1);
    xDay= cal.get(Calendar.DATE);
    holder.TV_week_day_4.setText(""+xDay);
    
    cal.add(Calendar.DATE, 1);
    xDay= cal.get(Calendar.DATE);
    holder.TV_week_day_5.setText(""+xDay);
    
    cal.add(Calendar.DATE, 1);
    xDay= cal.get(Calendar.DATE);
    holder.TV_week_day_6.setText(""+xDay);
    
    cal.add(Calendar.DATE, 1);
    xDay= cal.get(Calendar.DATE);
    holder.TV_week_day_7.setText(""+xDay);
    
    
    // The chosen days array must have at least seven entries.
    for(int i=0;i<7;i++)
    {
    	holder.TV_week_day_info[i].setText(days[i]);
    }

    
    // Calendar.MONTH runs 0 to 11 and indexes R.array.month directly. A week spanning two months
    // shows both names, but only the start day's year y1.
    if(m2!=m1) holder.headlineView.setText(month[m1]+" / "+month [m2]+"   "+y1 );
    else holder.headlineView.setText(month[m1]+"   "+y1);
  
    holder.entriesView.setText(res.getString(R.string.lg_entries)+" "+ wItem.transactionsCount);
    holder.valueView.setText(Activity_Main.defult_DecimalFormat.format(wItem.getTotalValue()));
    
    // A negative total is shown red; zero or positive totals use the green color.
    if (wItem.getTotalValue()<0) holder.valueView.setTextColor(Color.RED);
    else holder.valueView.setTextColor(Color.parseColor("#006400"));
    
    // GONE removes the icon's space entirely when nothing is pending.
    if(wItem.pending>0) holder.pending_imageview.setVisibility(View.VISIBLE);
    else holder.pending_imageview.setVisibility(View.GONE);
    
    holder.valueRView.setText(Activity_Main.defult_DecimalFormat.format(wItem.rValue));
    holder.valueRView.setTextColor(Color.parseColor("#006400"));
    holder.valueEView.setText(Activity_Main.defult_DecimalFormat.format(wItem.eValue));
    holder.valueEView.setTextColor(Color.RED);
    return convertView;
}
 
    /**
     * Returns 0 when the preference has never been written.
     */
    private int loadFirstWeekDay() {
    	
    SharedPreferences sharedPrefs = the_context.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
    int day = sharedPrefs.getInt("FirstWeekDay",0 );
    return day;
	}
    
    
    static class ViewHolder
    {
        TextView headlineView, entriesView, 
         valueView,TV_week_day_1,TV_week_day_2,TV_week_day_3,TV_week_day_4,
         TV_week_day_5,TV_week_day_6,TV_week_day_7,
         valueEView ,valueRView;
         TextView[] TV_week_day_info = new TextView[7];
         
         ImageView pending_imageview;
         
        TextView TV_day_number;
    }
 
 
 
}
