/*
 * Adapts a mixed list of Class_AccountTransactionItem objects for a ListView, drawing each item
 * either as a transfer row between two accounts or as a month header. getItemViewType returns the
 * item's list_type and getViewTypeCount declares two types, so the ListView passes getView only
 * recycled views of the matching layout. Account names and icons are looked up through
 * Controller_Database on every bind. The highlighted row follows the static selected position in
 * Activity_Accounts.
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

public class ListAdapter_AccountTransctions extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context mcontext;
    private ArrayList listData;
    Controller_Database controller = null;
    private String[] month;
    Resources res;


    public ListAdapter_AccountTransctions(Context context, ArrayList listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
        mcontext=context;

       controller = new Controller_Database(mcontext);
       res = context.getResources();
       // Month names are read once here; a header looks its name up by the item's get_month().
       month = context.getResources().getStringArray(R.array.month);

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
    	Class_AccountTransactionItem aItem = (Class_AccountTransactionItem) listData.get(position);
    	// Must be 0 or 1 to stay inside the count that getViewTypeCount returns.
    	return aItem.list_type; //list_type = 0 (list item without spearator) list_type = 1 (list separator)
   	               
    }
    
    
    @Override
    public int getViewTypeCount() {
    	return 2; // two types are  only here 
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
  	

    	  // Inflation and view lookup happen only on first use, and the holder stored as the tag
    	  // carries the found views to later binds. The holder fields belonging to the other
    	  // layout stay null.
    	  if (convertView == null) {
              holder = new ViewHolder();
             
        	  Class_AccountTransactionItem aItem = (Class_AccountTransactionItem) listData.get(position);
              if (aItem.list_type==0)   { // if list_type=0 List item without separator      
            	  convertView = layoutInflater.inflate(R.layout.list_row_layout_accounts_transaction, null);
            	  
                  holder.TV_account_from = (TextView) convertView.findViewById(R.id.TV_account_from);
                  holder.TV_account_to = (TextView) convertView.findViewById(R.id.TV_account_to);
                  holder.IV_account_from = (ImageView) convertView.findViewById(R.id.IV_account_from_icon);
                  holder.IV_account_to = (ImageView) convertView.findViewById(R.id.IV_account_to_icon);
                  holder.TV_amount = (TextView) convertView.findViewById(R.id.TV_amount);
                  holder.TV_info = (TextView) convertView.findViewById(R.id.TV_info);
                  holder.TV_date = (TextView) convertView.findViewById(R.id.TV_date);

                  
              }else {// if list_type=1 List item with separator   (Name of the month as grouping)
            	  convertView = layoutInflater.inflate(R.layout.list_row_layout_month_info, null);
                  holder.headlineView = (TextView) convertView.findViewById(R.id.title);   
                  
                  
             } 	 
              
              convertView.setTag(holder);
          } else {
              holder = (ViewHolder) convertView.getTag();
          }
    	  
    	  // Binding runs on every call, for fresh and recycled views alike, so every value that
    	  // can differ between rows is set here.
    	  Class_AccountTransactionItem aItem = (Class_AccountTransactionItem) listData.get(position);

          if (aItem.list_type==0) { // List item without separator   
              
              // Two database lookups per row; the iconID of each returned account indexes the
              // Activity_Main icon table.
              Class_AccountItem accountItemFrom = controller.getOneAccount(aItem.accountFromID);
              Class_AccountItem accountItemTo = controller.getOneAccount(aItem.accountToID);

              holder.TV_account_from.setText(accountItemFrom.name);
              holder.TV_account_to.setText(accountItemTo.name);
              holder.IV_account_from.setImageResource( Activity_Main.imagesForAccountsIds[accountItemFrom.iconID]);
              holder.IV_account_to.setImageResource( Activity_Main.imagesForAccountsIds[accountItemTo.iconID]);
              holder.TV_amount.setText(Activity_Main.defult_DecimalFormat.format(aItem.amount));
              holder.TV_info.setText(aItem.comments);
              holder.TV_date.setText(Activity_Main.TheDateFormat.format(aItem.date));

              // Both colours are set explicitly because a recycled row may still carry the
              // highlight from another position.
              if (Activity_Accounts.selected_list_item_pos==position)    
                 holder.TV_account_from.setTextColor(Color.parseColor("#F71450"));
              else holder.TV_account_from.setTextColor(Color.parseColor("#000000"));
            	  

         }else{ // List item with separator - Name of the month as grouping.
        	     // The header text is the month name, a space, then the year.
        	     String monthName=month[aItem.get_month()]+" "+aItem.get_year();
             
	             holder.headlineView.setText(monthName);

         }
         return convertView;
     }

    static class ViewHolder {
	  TextView  headlineView;  
	
	
	  TextView TV_account_from;
	  TextView TV_account_to;
      ImageView IV_account_from;
      ImageView IV_account_to;
      TextView TV_amount;
      TextView TV_info;
      TextView TV_date;

    }
}
