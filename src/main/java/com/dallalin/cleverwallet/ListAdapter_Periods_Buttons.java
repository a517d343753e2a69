/*
 * Binds a list of period items to rows showing name, comments, a startup label and a delete icon.
 * Each row is built through a cached ViewHolder, and the delete icon opens a confirmation dialog.
 * Confirming removes the item from the list, refreshes the adapter, deletes the period through
 * Controller_Database by its idx and sets Activity_Main.refresh_periods. The list passed to the
 * constructor is kept by reference, so removals here also change the caller's list.
 */
package com.dallalin.cleverwallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_Periods_Buttons extends BaseAdapter  {
 
    private ArrayList listData;
    private LayoutInflater layoutInflater;
    private Context mcontext;
    Controller_Database controller = null;
    Resources res;
    public ListAdapter_Periods_Buttons(Context context, ArrayList listData) 
    {
        this.listData=listData;        
        layoutInflater=LayoutInflater.from(context);
        mcontext = context;
        // One controller per adapter; in this class it is used only by the delete confirmation.
        controller = new Controller_Database (mcontext);
        res =context.getResources();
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
 
    
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
       
        // Rows are inflated once and their child views cached in the tag; recycled rows reuse the
        // holder, so every view state below must be set on each bind or values from an earlier row
        // would remain.
        if (convertView == null) 
        {
        	convertView=layoutInflater.inflate(R.layout.list_row_layout_period_buttons,null);
            holder=new ViewHolder();            
            holder.title=(TextView)convertView.findViewById(R.id.title);	
            holder.TV_comments =(TextView)convertView.findViewById(R.id.TV_comments);
            holder.TV_startup = (TextView)convertView.findViewById(R.id.TV_startup);
            holder.delbutton = (ImageView)convertView.findViewById(R.id.imageView2);
          
           
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }
    
    Class_PeriodItem pItem =(Class_PeriodItem) listData.get(position);
   
    holder.title.setText(pItem.name);
    holder.TV_comments.setText(pItem.comments);
    
    // Only type 2 items get a delete icon; INVISIBLE keeps the icon's space so rows stay aligned.
    if (pItem.type==2) holder.delbutton.setVisibility(View.VISIBLE);
    else holder.delbutton.setVisibility(View.INVISIBLE);
    
    boolean isDefault = false;
    if (pItem.is_default==1) { isDefault=true;  } 
    // The startup label needs both is_default == 1 and type 2, so a default item of another type
    // shows no label.
    if (isDefault &  (pItem.type==2)) { holder.TV_startup.setVisibility(View.VISIBLE); }
    else holder.TV_startup.setVisibility(View.INVISIBLE);
 
    if(pItem.type>0) holder.TV_comments.setText(pItem.comments);
    
    
    holder.idx=pItem.idx;
    
    // A fresh listener is set on every bind, replacing the one a recycled row carried for its
    // previous position.
    holder.delbutton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The item is read again from listData at click time, using the position captured when
			// the row was bound.
			final Class_PeriodItem pItem = (Class_PeriodItem) listData.get(position);
			
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(v.getContext());
	         
	        myAlertDialog.setTitle(res.getString(R.string.periodlistadapterbuttons_delete));
	        
	        myAlertDialog.setMessage(res.getString(R.string.periodlistadapterbuttons_question_delete_intro1)+" "+pItem.name+
	        		res.getString(R.string.periodlistadapterbuttons_question_delete_intro2));
	 
	        // The item is removed from the list and the adapter notified before the database
	        // delete; pItem was captured earlier, so its idx is still available after the removal.
	        myAlertDialog.setPositiveButton(res.getString(R.string.lg_delete_button), new DialogInterface.OnClickListener() {
	 
	            public void onClick(DialogInterface arg0, int arg1) {
	            	 listData.remove(position);
	         		ListAdapter_Periods_Buttons.this.notifyDataSetChanged();
	            	 controller.deletePeriod(pItem.idx);
	            	 
	            	 int activeIdx = Activity_Customer_Revenues_Expenses.active_period.idx;
	            	 int deletedIdx = pItem.idx;
	            	 
	            	 // This flag is how Activity_Main learns that its period data changed.
	            	 Activity_Main.refresh_periods=true;
	            }
	        });
	        
	        // Cancel has an empty handler, so the dialog just closes and nothing changes.
	        myAlertDialog.setNegativeButton(res.getString(R.string.lg_cancel_button), new DialogInterface.OnClickListener() {
	        	 
	            public void onClick(DialogInterface arg0, int arg1) {
	             
	            }
	        });
	 
	        myAlertDialog.show();
			return;
			
		} // End of onClick(View v)
    }); // End of onClickListener
    	
return convertView;
}
 
    static class ViewHolder
    {
        TextView title,TV_startup,TV_comments ;
        ImageView delbutton;
        int idx,pos;
    }
 
 
 
}
