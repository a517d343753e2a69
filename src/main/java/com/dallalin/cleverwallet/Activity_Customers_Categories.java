/*
 * Lists every customer category. A tap opens the category form with that category's idx, and the
 * add button opens it with -1 for a new category. The list is reloaded on each onResume, and a
 * tutorial overlay is shown whenever the category table is empty, so edits made in the form show
 * up on return.
 */
package com.dallalin.cleverwallet;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Activity_Customers_Categories extends ListActivity {

	Controller_Database controller = null;
	Intent intent;
	String last_search_text="";
	int the_idx;
	String the_name;


	// Performs a database search and creates a list
	public void set_items_to_list(int categories_or_supplier,String search_text) {
		ListView lv = getListView();
		// The adapter is cleared first because none is set for an empty table, so an empty table
		// leaves an empty list and not the old rows.
		lv.setAdapter(null);
		
		ArrayList<Class_CustomersCategoryItem> customersCategoriesList = controller.getAllCustomersCategories();

		if(customersCategoriesList.size()!=0) {

		    ListAdapter_CustomersCategoriesList_spinner Ladapter = new ListAdapter_CustomersCategoriesList_spinner(this, customersCategoriesList);
		    lv.setAdapter(Ladapter);
		
		    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
		      @Override
		      public void onItemClick(AdapterView<?> parent, View view,
		              int position, long id) {
		
			// getting values from selected ListItem
			
			   ListView lv = getListView();
			   Object o = lv.getItemAtPosition(position);
			   Class_CustomersCategoryItem cItem = (Class_CustomersCategoryItem) o;
			   the_idx= cItem.idx;
			   the_name= cItem.name;
			   Intent objIntent = new Intent(getApplicationContext(), Activity_CustomerCategoryForm.class);
			   // The form receives the category's idx under "categoryIdx".
			   objIntent.putExtra("categoryIdx", the_idx);
	  		   startActivity(objIntent);	

		      }
		    });
		}	
	} // List end

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_categories);
		controller = new Controller_Database(this);
		// When there are no categories the overlay is shown from the start. onResume repeats this
		// check after every return from the form.
		int db_count = controller.get_database_count("customerscategories");
		if(db_count==0)
			showTutorial(1);
		else
			showTutorial(0);
	}
	

	  ///////// TUTORIALS //////////////////////
    private void showTutorial(int tutotial_number) {	
		final RelativeLayout R1 = (RelativeLayout) findViewById(R.id.infoLayout1);
	    TextView TV1=(TextView) findViewById(R.id.info_textView);
	    TV1.setText(Html.fromHtml(getString(R.string.tutorial_notes_activity)));
    	// 0 hides the overlay and any other number shows it. A tap on the overlay hides it until
    	// the next check.
    	if(tutotial_number==0){
			R1.setVisibility(View.INVISIBLE);;
		}else 
				R1.setVisibility(View.VISIBLE);
		R1.setOnClickListener(new View.OnClickListener() {  
		     @Override  
		     public void onClick(View v) {
				R1.setVisibility(View.INVISIBLE);
		     }
		  } );
    	
    }
	
		
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reloading the list to display the new records	
		set_items_to_list(0,last_search_text);
			
		// If the database is empty, then we show the tutorial, otherwise hide it!
		int db_count = controller.get_database_count("customerscategories");
		if(db_count == 0)
			showTutorial(1);	
		else
			showTutorial(0);	

	}
	
  	public void showAddForm(View view){
  		Intent objIntent = new Intent(getApplicationContext(), Activity_CustomerCategoryForm.class);
  		// -1 asks the form for a new category.
  		objIntent.putExtra("categoryIdx", -1);
  		startActivity(objIntent);	
  	}
  
  	public void GoBack(View view){
  		finish();
  	}

} // MAIN CLASS END
