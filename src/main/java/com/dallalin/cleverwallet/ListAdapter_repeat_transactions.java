/*
 * Shows repeating transactions (Class_NewsItem) as rows with name, value, category and a
 * repeat-schedule text. Each row uses a cached ViewHolder. The value color follows RE_code. The
 * category name is fetched through Controller_Database on every bind, and the schedule text is
 * chosen from repeatStatus with localized strings.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_repeat_transactions extends BaseAdapter  {
 
    private ArrayList listData;
    private LayoutInflater layoutInflater;
    private Context mcontext;
    /**
     * Each getView call uses this controller to turn categoryID into a category name.
     */
    Controller_Database controller = null;
    Resources res;
    public ListAdapter_repeat_transactions(Context context, ArrayList listData) 
    {
        this.listData=listData;        
        layoutInflater=LayoutInflater.from(context);
        mcontext = context;
        controller = new Controller_Database (mcontext);
        res =context.getResources();
    }
    public boolean showEditButton = false;
  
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
       
        // The view lookups run only on first inflation; recycled rows reuse the holder kept in the
        // tag.
        if (convertView == null) 
        {
        	convertView=layoutInflater.inflate(R.layout.list_row_layout_repeat_transaction,null);
            holder=new ViewHolder();            
            holder.title=(TextView)convertView.findViewById(R.id.title);	
            holder.TV_value=(TextView)convertView.findViewById(R.id.value);
            holder.TV_category=(TextView)convertView.findViewById(R.id.category);
            holder.TV_repeat_status=(TextView)convertView.findViewById(R.id.TV_repeat_status);
            holder.IV_repeat_icon = (ImageView) convertView.findViewById(R.id.icon);
               
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }
    
    Class_NewsItem rTransItem =(Class_NewsItem) listData.get(position);
    
  
    holder.title.setText(rTransItem.name);
    
    int valueColor = Color.parseColor("#006400");
    // RE_code 0 shows the value in red; any other code uses the green color.
    if(rTransItem.RE_code==0) valueColor=Color.RED;
    
    holder.TV_value.setTextColor(valueColor);
    holder.TV_value.setText(Activity_Main.defult_DecimalFormat.format(rTransItem.finalPrice));
    holder.TV_category.setText(controller.GetCategory_name(rTransItem.categoryID));
    
    // This is the text for any repeatStatus other than 2, 3 or 4.
    String repeat_info = res.getString(R.string.repeat_inactive);
    
    if(rTransItem.repeatStatus==2) { repeat_info=res.getString(R.string.repeat_every_day); }
    else
    if(rTransItem.repeatStatus==3) {
    	
    	
    	// The array starts with Sunday, so repeatDayOfWeek is read as 1 to 7 with 1 meaning
    	// Sunday. For example, 2 gives shortdays[1], Monday's label. A value outside 1 to 7 throws
    	// ArrayIndexOutOfBoundsException.
    	String shortdays[] = {res.getString(R.string.SU),res.getString(R.string.MO),res.getString(R.string.TU),
    			res.getString(R.string.WE),res.getString(R.string.TH),res.getString(R.string.FR),res.getString(R.string.SA)};
    	
    	repeat_info=res.getString(R.string.repeat_every_week)+" - "+ shortdays[rTransItem.repeatDayOfWeek-1];
    }
    else
    if(rTransItem.repeatStatus==4) { repeat_info=res.getString(R.string.repeat_every_month)+" - "+rTransItem.repeatDayOfMonth;  }
    
    holder.TV_repeat_status.setText(repeat_info);
    
    
    
return convertView;
}
 
    static class ViewHolder
    {
        TextView title,TV_category,TV_value,TV_repeat_status ;
        ImageView IV_repeat_icon;
        int idx,pos;
    }
 
 
 
}
