package com.dallalin.cleverwallet;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Activity_Kinds extends ListActivity {

	Controller_Database controller=null;
	int temp_category_ID=0;
	int selectMode=0; //0=false;1=true
	boolean first_run=true;
	ArrayList<Class_CategoryItem> categoryList=null;
	
	ArrayList<Class_KindItem_new> kindslist=new ArrayList<Class_KindItem_new>();
	public void set_items_to_list(int categoryID,String search_text){
		ListView lv=getListView();
    	// Cleared first so a stale list is not left showing if the branch below is skipped.
    	lv.setAdapter(null);
        //Get part from DB.
		kindslist=controller.getAllKinds(search_text,categoryID);
		// Gated on categoryList, not kindslist. After set_categories it always holds the "all
		// categories" entry, so an empty kind list still gets an adapter and click listener.
		// set_categories must have run before this.
		if (categoryList.size()!=0){
	       	//Set list from memory to ListItemAdapter list array.
	    	ListAdapter_Kind_Buttons Ladapter = new ListAdapter_Kind_Buttons(this,kindslist);
	      	Ladapter.showEditButton=true;
	    	lv.setAdapter(Ladapter);    			    	
	    	
			//Handle ItemClick.
	    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    	{
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, final View view,int position, long id)
	    	{
	    		//Get selected item.
	    		ListView lv=getListView();
	    		Class_KindItem_new aItem=(Class_KindItem_new)lv.getItemAtPosition(position);
	    		// In select mode a click hands the kind's ID back as the result (extra KIND_ID)
	    		// and closes this screen.
	    		if (selectMode==1){
	    			setResult(RESULT_OK, new Intent().putExtra("KIND_ID", aItem.ID));
	    			//Close activity.
					finish();
	    		}else{
		    		//START NEXT ACTIVITY.
		    		int w=controller.get_database_count("wallets");
		    		// Cleared before every branch, including the no-wallet dialog.
		    		Activity_Main.active_customer_id=-1;
		    		// Several wallets: no WALLET_ID extra is sent. Exactly one: its ID is sent.
		    		// None: only the info dialog is shown.
		    		if (w>1){
		    			Intent objIntent = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
		  	        	objIntent.putExtra("KIND_ID", aItem.ID);
		  	        	Activity_Main.search_categoryID=-1;
		  	        	startActivity(objIntent);
		    		}else if (w==1){
		    			Intent objIntent = new Intent(getApplicationContext(), Activity_Customer_Revenues_Expenses.class);
		    			int wID=controller.getFirstWallet().ID;
		  	        	objIntent.putExtra("WALLET_ID", wID);
		  	        	objIntent.putExtra("KIND_ID", aItem.ID);
			        	Activity_Main.search_categoryID=-1;
		  	        	startActivity(objIntent);
		    		}else{
				    	//Show info dialog.
			    		showInfoDialog(getResources().getString(R.string.Customers_no_wallet_info));
		    		}
	    		}
	    	}
	    	});		
		}
	}
	
	public void set_categories(){
		//Clear the list if is active.
		if (categoryList!=null){
			categoryList.clear();
		}
		
 	    //Set categories list list.
    	categoryList=controller.getAllCategories();
    	//Create no_category item.
		final Class_CategoryItem cItem=new Class_CategoryItem();
		// ID -1 stands for "all categories" and is passed unchanged to getAllKinds as the filter.
		cItem.ID=-1;
		cItem.iconID=-1;
		cItem.setCategoryName(getResources().getString(R.string.Kinds_spinner_all_categories));
		//Add the new item.
		categoryList.add(0, cItem);
		//Get the adapter.
		ListAdapter_Category_Buttons myAdapter = new ListAdapter_Category_Buttons(this,categoryList);
		//Get UI objects.
	    final Spinner SP_categories =(Spinner) findViewById(R.id.SP_categories);
		//Set the adapter to Spinner UI element.
	    SP_categories.setAdapter(myAdapter);
		//Set select spinner item listener.
	    SP_categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
					 //Get the selected item.
					Class_CategoryItem cItem = (Class_CategoryItem) SP_categories.getItemAtPosition(pos);
					temp_category_ID=cItem.ID;
					set_items_to_list(temp_category_ID,"");
					//Reset search text.
					EditText ET_search_text= (EditText) findViewById(R.id.ET_search);
					// Clearing the field fires the TextWatcher. It reloads only if the field has
					// focus, and then with the same category and an empty search.
					ET_search_text.setText("");
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					//do nothing.
				}
			});

	    //Set selection to first item of list.
	    SP_categories.setSelection(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kinds);
		EditText ET_search_text= (EditText) findViewById(R.id.ET_search);	
		TextView TV_select_kind_intro=(TextView)findViewById(R.id.TextView02);
		controller = new Controller_Database(this);
		Activity_Main.addBuddiz_counter+=1;
		
		Intent objIntent = getIntent();
    	//Get the id.
		temp_category_ID=objIntent.getIntExtra("CATEGORY", 0);
    	selectMode=objIntent.getIntExtra("SELECT_MODE",0);
    	if (selectMode==1){
			TV_select_kind_intro.setText(getResources().getString(R.string.kinds_select_kind_intro));
    	}
    		
		// The spinner listener later replaces this with the ID of the selected category, -1 for
		// "all categories".
		temp_category_ID=0;

		//text change listing.
		ET_search_text.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				EditText ET_search_text= (EditText) findViewById(R.id.ET_search);
				// Only typing in the focused field reloads. Text set while unfocused, as in the
				// spinner listener, is ignored.
				if (ET_search_text.isFocused()){
			    	//Repopulate list with search results.
					set_items_to_list(temp_category_ID,s.toString());
				}
		}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
				}
		});
			
		//Set categories.
		set_categories();
			
    	//Check for rows in database, if is empty display manuals.
    	int db_count=controller.get_database_count("kinds");
    	// The tutorial opens by itself only while there are no kinds.
    	if (db_count==0){
    		showTutorial(true);
    	}else{
    		showTutorial(false);
    	}
	}
	
	/**
	 * Uses categoryList, so the "all categories" entry with ID -1 comes first and is selected.
	 */
	public void set_categories_to_dialog_kind_form(final Spinner aSpinner){
	    //Set adapter.
	    ArrayAdapter<Class_CategoryItem> myAdapter = new ArrayAdapter<Class_CategoryItem>(this,R.layout.spinner_item_editanimal_form,categoryList);
	    aSpinner.setAdapter(myAdapter);
	    //Set selected item.
	    aSpinner.setSelection(0);
	}	
	
	public void showTutorialHelp(View view) {
		showTutorial(true);
	}	
	
	//Display Help
	private void showTutorial(boolean show_tutorial){
		//Show tutorial.
		final TextView TV_help=(TextView)findViewById(R.id.TV_help);
		TV_help.setText(Html.fromHtml(getString(R.string.tutorial_kinds_activity)));
		//Dpends if will be diplayed or not.
		if (show_tutorial){
			//Show.
			TV_help.setVisibility(View.VISIBLE);
		}else{
			//Hide.
			TV_help.setVisibility(View.INVISIBLE);
		}
		//Set the on click listener for the TextView.
		TV_help.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//Hide the tutorial.
				TV_help.setVisibility(View.INVISIBLE);
			}
		});
	}
		
	public void addNewKind(View view){
		//Show empty dialog kind form.
		showDialogKind(-1);
	}
	
	public void showDialogKind(final int kindID){
		final Dialog dialog = new Dialog(this);
		// Window features must be requested before setContentView, otherwise Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_kind_form);
        //Get ui objects from dialog.
    	final EditText ET_kind_name=(EditText)dialog.findViewById(R.id.ET_name);
    	final EditText ET_stock=(EditText)dialog.findViewById(R.id.ET_stock);
    	
        final Spinner SP_dialog_categories=(Spinner)dialog.findViewById(R.id.SP_categories);
        TextView TV_title=(TextView)dialog.findViewById(R.id.TV_title);
    	ImageView IV_del=(ImageView) dialog.findViewById(R.id.del);
    	if (kindID==-1){
    		TV_title.setText(getResources().getString(R.string.Dialog_kind_form_title_new));
    	}
    	
	    //Populate categories.
		ArrayList<Class_CategoryItem> catList=controller.getAllCategories();
		//Get the adapter.
		ListAdapter_Category_Buttons cAdapter = new ListAdapter_Category_Buttons(this,catList);
		//Set the adapter to Spinner UI element.
	    SP_dialog_categories.setAdapter(cAdapter);

	    Class_KindItem_new kItem;
	    // Defaults for a new kind: ID -1, category 0, stock 0.0, date now. Only kindID > 0 loads a
	    // stored kind.
	    kItem=new Class_KindItem_new(-1, "", 0, "", Calendar.getInstance().getTimeInMillis(),0.0);
	    if (kindID>0){
	    	kItem=controller.getOneKind(kindID);
	    }
		//Put values on dialog from object.
		ET_kind_name.setText(kItem.name);
		
		// Read once when the dialog opens and reused on save, so both the shown total and the
		// stored base use the same figure.
		final Double byTransactionsStock=controller.getKindStock2(kItem.ID,kItem.date);
		// + runs left to right, so the two Doubles are added before the string append: stock 10.0
		// plus 2.5 from getKindStock2 shows "12.5", not "10.02.5".
		ET_stock.setText(kItem.stock+byTransactionsStock+"");
			
		//Set correct category in spinner.
		int the_pos=0;
		// The last match wins. With no match the spinner stays on position 0.
		for (int i=0;i<SP_dialog_categories.getCount();i++){
			Class_CategoryItem cItem = (Class_CategoryItem) SP_dialog_categories.getItemAtPosition(i);
			if (cItem.ID==kItem.categoryID){
				the_pos=i;
			}
		}
		//Set selected item.
		SP_dialog_categories.setSelection(the_pos);
		 
		//Save button.
		TextView ok = (TextView) dialog.findViewById(R.id.set);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 	//A kind needs a name.
                if (ET_kind_name.getText().toString().trim().length()==0){
                	//Show toast.
            		Toast.makeText(Activity_Kinds.this,getResources().getString(R.string.dialog_category_toast_no_name), Toast.LENGTH_LONG).show();
                }else{

                	Class_CategoryItem cItem = (Class_CategoryItem) SP_dialog_categories.getSelectedItem();		                        
                	int new_category_ID=cItem.ID;	
                	Double the_stock=0.0;
                	// An empty or non-numeric entry is saved as stock 0.0.
                	try{
                		the_stock=Double.valueOf(ET_stock.getText().toString());
                	}catch (NumberFormatException e){
                     	the_stock=0.0;       		
                	}
			    	Calendar cal=Calendar.getInstance();

                	
                	//Make update or insert depending on the mode.
            		if (kindID>0){
            			//Get the item from the database.
            			Class_KindItem_new upItem=controller.getOneKind(kindID);
            			upItem.name=ET_kind_name.getText().toString().trim();
            			upItem.categoryID=new_category_ID;
            			// The field shows base plus transaction stock, so a changed entry is
            			// stored as the new base, and the date moves to now; e.g. entered 15.0
            			// stores 15.0, and the list shows 15.0.
            			if (!the_stock.equals(upItem.stock+byTransactionsStock)){
            				upItem.stock=the_stock;
        			    	upItem.date=cal.getTimeInMillis();
            			}
                		long r_value=controller.updateKind(upItem);
                		// Transactions get the new name and category only when the kind row was
                		// updated.
                		if (r_value>0){
                			//Update transactions.
               				r_value=controller.change_transactions_name_category(upItem);
                		}
            		}else{
            			//Insert.
            			Class_KindItem_new inItem=new Class_KindItem_new(-1, ET_kind_name.getText().toString().trim(), new_category_ID,"", cal.getTimeInMillis(), the_stock);
            			// A new kind stores the entered stock as its base, dated now.
            			controller.insertKind(inItem);
            		}

            		//Refresh kind list.
                	set_items_to_list(temp_category_ID, "");		                        		
                	
                    //Collapse keyboard.
                	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                	imm.hideSoftInputFromWindow(ET_kind_name.getWindowToken(), 0);

    				//Close the dialog.
    				dialog.dismiss();
    				
    				//Hide tutorial.
    				showTutorial(false);
                }
			}
		});
				
		//Only an existing kind without content can be deleted.
		if (kindID>0 & (controller.isKindEmpty(kindID))){
			IV_del.setVisibility(View.VISIBLE);
		}else{
			IV_del.setVisibility(View.INVISIBLE);
		}
		
		IV_del.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//Delete button.
				final Dialog dialog_yes_no = new Dialog(v.getContext());
				dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
				//Set text.
				TextView TV_body=(TextView) dialog_yes_no.findViewById(R.id.body);
				TV_body.setText(getResources().getString(R.string.Dialog_delete_kind_intro));
				//Get TextView objects from dialog.
				TextView TV_YES = (TextView) dialog_yes_no.findViewById(R.id.TV_YES);
			    TextView TV_NO = (TextView) dialog_yes_no.findViewById(R.id.TV_NO);
			    //Confirm deletion.
				TV_YES.setOnClickListener(new View.OnClickListener() {
				 	@Override
				 	public void onClick(View v) {
			    		// Emptiness is checked again on confirm. If it no longer holds, both
			    		// dialogs stay open and nothing is deleted.
			    		if (controller.isKindEmpty(kindID)){
			    			controller.deleteKind(kindID);
			        		dialog_yes_no.dismiss();			    			
			        		dialog.dismiss();
			        		//Refresh kind list.
	                    	set_items_to_list(temp_category_ID, "");			        		
			    		}
			    	}   	
				});
				//Cancel deletion.
				TV_NO.setOnClickListener(new View.OnClickListener() {
				 	@Override
				 	public void onClick(View v) {
			        	dialog_yes_no.dismiss();
			    	}   	
				});
				dialog_yes_no.show();				
			}
		});
		//Display the dialog.
		dialog.show();		
	}	
	
	//Display the info dialog.
	public void showInfoDialog(String text){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        //Get the text and set it to the Dialog View.
    	final TextView TV_text=(TextView) dialog.findViewById(R.id.body);
        ImageView IV_OK=(ImageView) dialog.findViewById(R.id.IV_ok);
    	TV_text.setText(Html.fromHtml(text));
        IV_OK.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	//Display the form.
		dialog.show();
	}	
	
}
