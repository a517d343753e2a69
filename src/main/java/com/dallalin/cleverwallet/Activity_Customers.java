/*
 * Shows the stored customers in a list, newest first by their long date, filtered by a customer
 * group picked in a dialog and by text typed in the search field. The int extra "return_code"
 * decides what a tap does. In mode 0 a tap opens that customer's revenues and expenses, and rows
 * show an edit button. In modes 1 and 2 the tapped id is handed back through a static field of
 * Activity_EditAnimal or Activity_Main, and the activity finishes. onResume rebuilds the list with
 * the stored filter, and in mode 1 it also hands back a nonzero static inserted_customer_ID.
 */
package com.dallalin.cleverwallet;

import android.app.Dialog;
import android.view.Window;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Activity_Customers extends ListActivity {

	Controller_Database controller = null;
	Intent intent;
	/**
	 * Static, so its value is shared by every instance and survives between activities. It is
	 * zeroed in showAddForm, in onBackPressed and at the end of each onResume, and onResume reads
	 * it only in mode 1.
	 */
	static public int inserted_customer_ID=0;

	/**
	 * Compares rhs to lhs, so larger dates sort first: items dated 200 and 100 come out as 200,
	 * 100.
	 */
	public static Comparator<Class_CustomerItem> Customers_Comparator = new Comparator<Class_CustomerItem>() {
        @Override
        public int compare(Class_CustomerItem lhs, Class_CustomerItem rhs) {

            return Long.compare(rhs.getlongDate(), lhs.getlongDate());
        }
    };

	// Variables for selecting records:
	int temporary_group=0;
	int temporary_customer_type=0;
	/**
	 * The current group and search text are kept in fields so that onResume and the group dialog
	 * rebuild the list with the same filter.
	 */
	String temporary_search_text="";
	int the_idx;
	TextView TV_title_spinner;
	Resources res = null;
	ImageView IV_icon;
	String the_name;
	TextView TV_list_title;
	/**
	 * 0 means view mode, 1 means pick a customer for Activity_EditAnimal, and 2 means pick one for
	 * Activity_Main.
	 */
	int return_code=0;

	// Performs a database search and creates a list
	public void set_items_to_list(int customer_group,String search_text) {
		ListView lv = getListView();
		// The adapter is cleared first because none is set when the query returns nothing, so an
		// empty result leaves an empty list instead of the old rows.
		lv.setAdapter(null);
		
		ArrayList<Class_CustomerItem> customersList = controller.getAllCustomers(customer_group,search_text);
		Collections.sort(customersList, Customers_Comparator);

		if(customersList.size()!=0) {
			
		    ListAdapter_CustomersList Ladapter = new ListAdapter_CustomersList(this, customersList);

		    // Edit buttons appear only in view mode; the picking modes just return a choice.
		    if(return_code==0) // If we are editind data
		    		Ladapter.showEditButton=true;
		    lv.setAdapter(Ladapter);
		
	
		    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
		      @Override
		      public void onItemClick(AdapterView<?> parent, View view,
		              int position, long id) {
		
			// getting values from selected ListItem
			
			  ListView lv = getListView();
			   Object o = lv.getItemAtPosition(position);
			   Class_CustomerItem cItem = (Class_CustomerItem) o;
			   the_idx= cItem.idx;
			   the_name = cItem.name;					    
			    
			    switch (return_code) {
			      	case (0): // LIST DISPLAYED IN VIEW MODE
							  // The wallet count picks the target. Above 1 passes WALLET_ID -1,
							  // exactly 1 passes the first wallet's ID, and 0 shows an info dialog
							  // and opens nothing.
							  int w = 	controller.get_database_count("wallets");
							  if(w>1){
								  Activity_Main.active_customer_id=the_idx;
								  Intent objIntent = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
								  objIntent.putExtra("WALLET_ID", -1);
					   			  // The shared category filter is reset to 0 before the revenues
					   			  // screen opens.
					   			  Activity_Main.search_categoryID=0;
					    		  startActivity(objIntent);	
							  }else if(w==1){
								  Activity_Main.active_customer_id=the_idx;
								  Intent objIntent = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
								  Class_FieldItem cW = controller.getFirstWallet();
								  int wID = cW.ID;
								  objIntent.putExtra("WALLET_ID", wID);
					   			  Activity_Main.search_categoryID=0;
					    		  startActivity(objIntent);	
							  }else{
									showInfoDialog(getResources().getString(R.string.Customers_no_wallet_info));
							  }
	
			    		  break;
			      	case (1):
			      			// In mode 1 the id goes back through the static field, and finish
			      			// returns to the caller.
			      			Activity_EditAnimal.the_returned_customer_ID= the_idx;
			      			finish();
			      			break;
			      	case (2):
			      			Activity_Main.active_customer_id= the_idx;
			      			finish();
			      		    break;
			      }

		      }
		    });
		}	
	} // List end


	
	
	
	/**
	 * Opens a dialog listing all customer categories. A tap stores that category's idx as the
	 * group, rebuilds the list with the current search text, puts the category name into the title
	 * and closes the dialog.
	 */
	public void selectCustomerGroup(View view){	 
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        dialog.setContentView(R.layout.dialog_fieldlist);
        
		TextView TV_title = (TextView)dialog.findViewById(R.id.TV_title);    
		final ListView LV_mainlist = (ListView)dialog.findViewById(R.id.listView1);       
        TV_title.setText( getResources().getString(R.string.Customers_dialog_select_group));  
        
		ArrayList<Class_CustomersCategoryItem> customersCategoriesList =  controller.getAllCustomersCategories();		
		// The first entry, with idx -1 and the localized "all" label, is inserted at index 0 so it
		// is always listed first.
		Class_CustomersCategoryItem cItem_all = new Class_CustomersCategoryItem(-1,getResources().getString(R.string.Customers_spinner_all_text),"","",-1,0.0,0.0,"",(long) 0,0);
		customersCategoriesList.add(0,cItem_all);	
		
	    ListAdapter_CustomersCategoriesList_spinner Ladapter = new ListAdapter_CustomersCategoriesList_spinner (this, customersCategoriesList);
	    LV_mainlist.setAdapter(Ladapter);						                           
       dialog.show();
        
       // Setting listener to the groups ListView
       LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
                @Override
                public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
               	    Class_CustomersCategoryItem cItem = (Class_CustomersCategoryItem) LV_mainlist.getItemAtPosition(position);
               	    temporary_group = cItem.idx; 
               	    set_items_to_list(temporary_group,temporary_search_text);
               	    TV_title_spinner.setText(cItem.name);
               	    dialog.dismiss();

                }
        });
        
 	} // selectCustomerGroup end
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customers);
		TV_title_spinner = (TextView)findViewById(R.id.TV_title);
		IV_icon = (ImageView)findViewById(R.id.IV_icon);
		
		// When the extra is missing, the value is 0, which is view mode.
		return_code = getIntent().getIntExtra("return_code", 0);
		Resources res = getResources();		
		controller = new Controller_Database(this);

		Activity_Main.addBuddiz_counter++;

		// Setting listener for editText
		final EditText ET_customer_search = (EditText)findViewById(R.id.ET_customer_search);
		TV_list_title = (TextView)findViewById(R.id.TV_list_title);
		
		// In either picking mode the list title changes to the select text in a dark red colour.
		if (return_code>0){
			TV_list_title.setText(res.getString(R.string.Customers_list_title_select));
			TV_list_title.setTextColor(Color.parseColor("#610B0B"));			
		}
		
		ET_customer_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				// Only edits made while the field has focus refilter the list, so text changes
				// made by code while it lacks focus do nothing.
				if (ET_customer_search.isFocused()){		
					temporary_search_text = s.toString();
					set_items_to_list(temporary_group,temporary_search_text);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable arg0) {}								
		});
		
 		int db_count = controller.get_database_count("customers");
		// In mode 2 the tutorial stays hidden even with no customers. onResume re-checks this only
		// in mode 0.
		if (db_count == 0 & return_code!=2 ) {
			showTutorial(true);	
		}else
			showTutorial(false);		
		
	} //onCreate ends

    ///////// TUTORIALS //////////////////////
    private void showTutorial(boolean on_off) {	
		// The overlay's text is reset on each call, and a tap on the overlay hides it.
		final RelativeLayout R1 = (RelativeLayout) findViewById(R.id.infoLayout1);
	    TextView TV1=(TextView) findViewById(R.id.info_textView);
	    TV1.setText(Html.fromHtml(getString(R.string.tutorial_customers_activity)));
	    
	    if(on_off){
	    	R1.setVisibility(View.VISIBLE);
	    }else
			R1.setVisibility(View.INVISIBLE);
		R1.setOnClickListener(new View.OnClickListener() {  
		     @Override  
		     public void onClick(View v) {
				R1.setVisibility(View.INVISIBLE);
		     }
		  } );
    	
    }// 
	    
    //////////////////////////////////////////
	@Override
	public void onResume() {
	

		super.onResume();
		
		// Rebuilding on every resume makes customers added or edited in the form screen appear on
		// return.
		set_items_to_list(temporary_group,temporary_search_text);
		
		// If the database is empty, then we show the tutorial, otherwise hide it!
		if(return_code==0){
			int db_count = controller.get_database_count("customers");
			if(db_count == 0)
				showTutorial(true);	
			else
				showTutorial(false);	
		}    
		else
			if(return_code==1 & inserted_customer_ID>0){ 
				// In mode 1 a customer with a positive inserted ID is handed straight back, and
				// this screen finishes without a further tap.
				Activity_EditAnimal.the_returned_customer_ID= inserted_customer_ID;
				finish();
			}	

		// Cleared so that a later resume does not hand back the same customer again.
		inserted_customer_ID=0;
	}
	
  	public void showAddForm(View view){
  		inserted_customer_ID=0;
  		Intent objIntent = new Intent(getApplicationContext(), Activity_CustomerForm.class);
  		// customerIdx -1 opens the form for a new customer; showEditForm passes an existing ID
  		// instead.
  		objIntent.putExtra("customerIdx", -1);
  		startActivity(objIntent);	
  	}
  	public void showEditForm(int ID){
	  	Intent objIntent = new Intent(getApplicationContext(), Activity_CustomerForm.class);
  		objIntent.putExtra("customerIdx", ID);
  		startActivity(objIntent);	
  	}
  	
  	public void showCustomerCategories(View view){
  	   	Intent objIntent = new Intent(getApplicationContext(), Activity_Customers_Categories.class);
  		startActivity(objIntent);	
  	}

	@Override
	public void onBackPressed() {
		// Clearing the static ID here keeps a pending value from reaching a later instance of this
		// screen.
		inserted_customer_ID=0;
		finish();
	}
	
	public void showInfoDialog(String text) {
	    	
	    	final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        dialog.setContentView(R.layout.dialog_info);
	        
	        TextView TV_text = (TextView)dialog.findViewById(R.id.body);   
	        ImageView IV_OK=(ImageView) dialog.findViewById(R.id.IV_ok);
	        // The text is parsed as HTML, so string resources may carry markup.
	        TV_text.setText(Html.fromHtml(text));
	        IV_OK.setOnClickListener(new View.OnClickListener() {  
			     @Override  
			     public void onClick(View v) {
					dialog.dismiss();
			     }
			  } );
	        dialog.show();
	}
	
	
} // MAIN CLASS END
