/*
 * Draws Class_CategoryItem rows with icon, name, entry count and totals, recomputing each
 * category's figures through Controller_Database for the filter held in the public fields. Those
 * fields (wallet, period, customer, account) are read on every bind. Callers therefore set them
 * before the list draws and refresh the list after changing them. Subcategories are indented and
 * the total is coloured by its sign. The two part values are shown only when both are nonzero.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter_Category extends BaseAdapter {
    private LayoutInflater layoutInflater;
	 
    private Context  the_context;

	
    private ArrayList listData;
    Controller_Database controller = null;
    Resources res;
    
    /**
     * Filter inputs for calculateCategoryValues, read at bind time rather than at construction.
     */
    public Class_PeriodItem active_period;
    public int active_customer_id;
    public int activeWalletID;
    public int active_account_id;
    
    public boolean showEditButton = false;

    public ListAdapter_Category(Context context, ArrayList listData) {
        this.listData = listData;
        the_context = context;
        layoutInflater = LayoutInflater.from(context);
        controller = new Controller_Database(context);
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

 //-------------------------------------
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

    	  if (convertView == null) {
              convertView = layoutInflater.inflate(R.layout.list_row_layout_category, null);
              holder = new ViewHolder();
              holder.headlineView = (TextView) convertView.findViewById(R.id.title);
              holder.entriesView = (TextView) convertView.findViewById(R.id.entries);
            
              holder.valueView = (TextView) convertView.findViewById(R.id.value);
              holder.valueEView = (TextView) convertView.findViewById(R.id.valueE);
              holder.valueRView = (TextView) convertView.findViewById(R.id.valueR);
              holder.categoryIcon = (ImageView) convertView.findViewById(R.id.IV_category_icon);
              holder.pending_imageview = (ImageView) convertView.findViewById(R.id.pending_imageView);
              holder.TV_ecual =   (TextView) convertView.findViewById(R.id.textView2);
              holder.TV_less =   (TextView) convertView.findViewById(R.id.textView1);

              
              convertView.setTag(holder);
          } else {
              holder = (ViewHolder) convertView.getTag();
          }



          Class_CategoryItem CategItem = (Class_CategoryItem) listData.get(position);
          
          holder.headlineView.setText(CategItem.getCategoryName());
          
          // A negative iconID clears the drawable, which also removes an icon left over from a
          // recycled row.
          if ((CategItem.iconID >= 0))
           holder.categoryIcon.setImageResource(Activity_Main.imagesForCategoriesIds[CategItem.iconID]);
          else  
        	 holder.categoryIcon.setImageDrawable(null);

          
          // indent subcategory items
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.categoryIcon.getLayoutParams();
          // A parent above 0 marks a subcategory. setMargins takes pixels, so the indent is 50 px
          // at any screen density. The else branch resets the margin for recycled rows.
          if (CategItem.parent>0){
        	  params.setMargins(50, 0, 0, 0); //substitute parameters for left, top, right, bottom
          }
          else params.setMargins(0, 0, 0, 0);
          holder.categoryIcon.setLayoutParams(params);
      // -------------------  

          controller.calculateCategoryValues(activeWalletID, active_period,   active_customer_id, CategItem, active_account_id, -1);
          
          // The total and searchEntries are read right after calculateCategoryValues runs with the
          // current filter and -1 as its last argument, so the row shows whatever that call leaves
          // in the item.
          holder.valueView.setText( Activity_Main.defult_DecimalFormat.format(CategItem.get_Totalvalue_Double()));
          holder.entriesView.setText(res.getString(R.string.lg_entries)+" "+CategItem.searchEntries);

          if (CategItem.getPending()==1){
        	  holder.pending_imageview.setVisibility(View.VISIBLE);
          }else holder.pending_imageview.setVisibility(View.INVISIBLE);
          
          
          // Both part values must be nonzero; if only one is, the row hides both labels and shows
          // just the total. For example, R of 30 with E of 0 shows only the total.
          if ((CategItem.get_Totalvalue_R_Double()!=0) & (CategItem.get_Totalvalue_E_Double()!=0)) {
        	  holder.valueRView.setVisibility(View.VISIBLE);
        	  holder.valueEView.setVisibility(View.VISIBLE);
        	  holder.TV_ecual.setVisibility(View.VISIBLE);
        	  holder.TV_less.setVisibility(View.VISIBLE);

        	  holder.valueRView.setText(Activity_Main.defult_DecimalFormat.format(CategItem.get_Totalvalue_R_Double()));  // value R
        	  holder.valueRView.setTextColor(Color.parseColor("#006400"));

        	  holder.valueEView.setText(Activity_Main.defult_DecimalFormat.format(CategItem.get_Totalvalue_E_Double()));  // value E
        	  holder.valueEView.setTextColor(Color.parseColor("#FF0000"));
          }
          else {
        	  holder.valueRView.setVisibility(View.INVISIBLE);  
        	  holder.valueEView.setVisibility(View.INVISIBLE); 
        	  holder.TV_ecual.setVisibility(View.INVISIBLE); 
        	  holder.TV_less.setVisibility(View.INVISIBLE); 
        	  
          }
           
          // Colour by sign: red below zero, dark green above zero and blue at exactly zero. Each
          // branch sets a colour, so a recycled row drops its previous one.
          Double total =  CategItem.get_Totalvalue_Double();
          if  (total <0) {
        	  //make red text
        	  holder.valueView.setTextColor(Color.parseColor("#FF0000"));
        	  		 
		} else if  (total >0){ //make green text
	         holder.valueView.setTextColor(Color.parseColor("#006400"));
		     
		}else if  (total ==0){
		       holder.valueView.setTextColor(Color.parseColor("#2E64FE")); //blue
		}
        
        return convertView;
    }

   
    
    /**
     * Views found once at inflation; TV_ecual and TV_less are the labels shown and hidden together
     * with the two part values.
     */
    static class ViewHolder {
	  TextView headlineView;
	  TextView entriesView;
	  TextView valueView;
	  
	  TextView valueEView;
	  TextView valueRView;
	  ImageView categoryIcon;
      ImageView pending_imageview;
      
      TextView TV_ecual;
      TextView TV_less;
      
    }
}
