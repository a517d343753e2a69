/*
 * Shows Class_AccountItem rows in a ListView with name, comment, icon and balance, using a
 * tag-stored ViewHolder so recycled rows skip view lookups. The balance is the account's
 * transaction balance from Controller_Database plus the item's own amount. It is coloured green
 * when zero or above and red below zero. An edit icon, visible only while showEditButton is true,
 * opens the account dialog of the hosting Activity_Accounts. showInfoDialog is a separate helper
 * that shows text in a dialog without a title.
 */
package com.dallalin.cleverwallet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_Accounts extends BaseAdapter {
    private LayoutInflater layoutInflater;
	private Context mcontext;
    private ArrayList listData;
    Controller_Database controller = null;
    /**
     * Read on every bind, so a caller changes it and then refreshes the list for the change to
     * show.
     */
    public boolean showEditButton = false;
    Resources res;


    public ListAdapter_Accounts(Context context, ArrayList listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
        mcontext=context;

       controller = new Controller_Database(mcontext);
       res = context.getResources();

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
    		  convertView = layoutInflater.inflate(R.layout.list_row_layout_accounts, null);
    		  holder = new ViewHolder();
        
            	  
                  holder.title = (TextView) convertView.findViewById(R.id.title);
                  holder.comment = (TextView) convertView.findViewById(R.id.TV_comment);
                  holder.balance = (TextView) convertView.findViewById(R.id.TV_balance);
                  holder.IV_account_icon = (ImageView) convertView.findViewById(R.id.IV_account_icon);
                  holder.IV_edit_account = (ImageView) convertView.findViewById(R.id.imageView2);
 
                  convertView.setTag(holder);
 
          } 
          else {
              holder = (ViewHolder) convertView.getTag();
          }
    	  
          Class_AccountItem aItem = (Class_AccountItem) listData.get(position);

          holder.title.setText(aItem.name);
          holder.comment.setText(aItem.comment);
          
       	  // Computed on every bind; for example, transactions summing to -40 on an item amount of
       	  // 100 show 60 in green.
       	  Double balance = controller.get_account_transactions_balance(aItem.ID)+ aItem.amount;
       	  holder.balance.setText( Activity_Main.defult_DecimalFormat.format(balance));
       	  
          holder.IV_account_icon.setImageResource(Activity_Main.imagesForAccountsIds[aItem.iconID] );
          
          if (balance >= 0) 
              holder.balance.setTextColor(res.getColor(R.color.txtcolor_green));
           else  holder.balance.setTextColor(res.getColor(R.color.txtcolor_red));

          
          // INVISIBLE rather than GONE keeps the row layout the same size whether or not the icon
          // shows.
          if (showEditButton) {
        	  holder.IV_edit_account.setVisibility(View.VISIBLE);
          }else holder.IV_edit_account.setVisibility(View.INVISIBLE);
          
        	  
         
  
          
          // The listener is replaced on every bind, so a recycled row opens the account it now
          // shows, not the one it was built for.
          holder.IV_edit_account.setOnClickListener(new View.OnClickListener() {
          		
  			@Override
  			public void onClick(View v) {
  				// The cast is guarded, so in any other context a click does nothing.
  				if (aItem!=null)
  					if (mcontext instanceof Activity_Accounts){
  						((Activity_Accounts)  mcontext).showDialogAccount(aItem.ID);
  						
  					}

  				}

        	});
         
         return convertView;
     }
    
//***************************************
public void showInfoDialog(Context ctx, String text){
	  
	  // A new Dialog is built on each call, and its body text view comes from the dialog_info
	  // layout.
	  final Dialog dialog = new Dialog(ctx);
	  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  dialog.setContentView(R.layout.dialog_info);
	  

	  TextView TV_text = (TextView) dialog.findViewById(R.id.body);
	  TV_text.setText(text);
	  dialog.show();
  }
    
    static class ViewHolder {
	  TextView title;	  
	  TextView comment;
      ImageView IV_account_icon;
      TextView balance;
      int idx;
      int pos;
  	  ImageView IV_edit_account;
     
             
    }
}
