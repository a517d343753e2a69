/*
 * Runs a form screen for adding, viewing, editing and deleting one customer category, keeping its
 * data through Controller_Database. A categoryIdx extra of -1 opens an empty form in edit mode.
 * Any other value loads that category into oldCategory and opens the form read-only until
 * EnableEditMode unlocks it. The parent spinner lists the parent categories, minus the one being
 * edited, with a "no parent" entry at position 0. SaveCategory inserts or updates from the fields,
 * onBackPressed compares the fields with oldCategory before leaving, and deleteCategory refuses
 * when the category is still referenced.
 */
package com.dallalin.cleverwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Activity_CustomerCategoryForm extends Activity {
	/**
	 * Built as a field initializer with this activity as context, so it exists before onCreate
	 * runs.
	 */
	Controller_Database controller = new Controller_Database(this);
	Resources res;
	/**
	 * Becomes 1 only when the launching intent carries show_tutorial set to true.
	 */
	int tutorial_step = 0; 
	
	int categoryIdx = -1;
	
	EditText ET_customer_category_name;
	Spinner SP_customer_category_parent;
	EditText ET_customer_category_info;
	
	int edit_mode = 0; // 0 - edit mode , 1 - view mode
	RelativeLayout RL_base;
	
	ImageView BT_save;
	ImageView BT_enable_edit;
	ImageView BT_delete;
	
	ArrayList<Class_CustomersCategoryItem> categoriesList = null;
	
	/**
	 * Blank baseline with idx -1, empty name and info, and parentIdx -1. An untouched new form has
	 * an empty name, empty info and the "no parent" entry (idx -1) selected, so onBackPressed sees
	 * no change.
	 */
	Class_CustomersCategoryItem oldCategory = new Class_CustomersCategoryItem(-1,"","","", -1, 0.0, 0.0, "", 0l, 0);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_category_form);
		
		res = getResources();
		
		TextView TV_titlewindow = (TextView) findViewById(R.id.TextView_title);
		
		// ประกาศตัวแปรค่าต่าง ๆ
		ET_customer_category_name = (EditText)findViewById(R.id.ET_customer_category_name);
		SP_customer_category_parent = (Spinner)findViewById(R.id.SP_customer_category_parent);
		ET_customer_category_info = (EditText)findViewById(R.id.ET_info);
		RL_base = (RelativeLayout)findViewById(R.id.RL_base);
		BT_save = (ImageView) findViewById(R.id.IV_save);
		BT_enable_edit = (ImageView) findViewById(R.id.IV_unlock);
		BT_delete = (ImageView) findViewById(R.id.IV_delete);
		
		// Static counter on Activity_Main, raised once per creation of this screen.
		Activity_Main.addBuddiz_counter++;
		
		Intent objIntent = getIntent();
		Boolean t = objIntent.getBooleanExtra("show_tutorial", false); 
		if (t){
			tutorial_step = 1;
		}
		
		categoryIdx = objIntent.getIntExtra("categoryIdx", -1);
		
		// เช็คโหมดของ Form ว่าเป็น Edit หรือ View
		if (categoryIdx == -1 ){
			// edit mode
			
			edit_mode = 0;
			TV_titlewindow.setText(res.getString(R.string.CustomerCategoryForm_window_title_add));
			
		} else {
			// view mode
			
			edit_mode = 1;
			TV_titlewindow.setText(res.getString(R.string.CustomerCategoryForm_window_title_edit));
			// View mode starts with the form's inputs disabled; EnableEditMode re-enables them.
			setClickable(RL_base, false);
			BT_enable_edit.setVisibility(View.VISIBLE);
			BT_save.setVisibility(View.INVISIBLE);
			
			// Get Selected Category Details
			Class_CustomersCategoryItem category = controller.getOneCustomersCategoryData(categoryIdx);
			// A null lookup keeps the blank placeholder, so the form shows empty fields but still
			// saves as an update for categoryIdx.
			if (category!=null) oldCategory = category;

		}
		
		// get categories list
		categoriesList = controller.getAllParentCustomersCategories();
		// เช็ค categories list ว่ามี id ของเราอยู่รึป่าว
		for (int i=0;i<categoriesList.size();i++){
			Class_CustomersCategoryItem temp_Item = categoriesList.get(i);
			if (temp_Item.idx == categoryIdx){
				categoriesList.remove(i);
				break;
			}
		}
		Class_CustomersCategoryItem cItem_noparent = new Class_CustomersCategoryItem(-1, res.getString(R.string.CustomerCategoryForm_spinner_entry_no_parent), "", "", -1, 0.0, 0.0,"", 0l, 0);
		// Inserted at index 0 with idx -1. SaveCategory stores that -1 as parentIdx, and
		// setFormData falls back to position 0 when no entry matches.
		categoriesList.add(0,cItem_noparent);
		
		// แทรก category list นั้นใส่ Spinner parent select
    	SP_customer_category_parent.setAdapter(new ListAdapter_CustomersCategoriesList_spinner(this,categoriesList));
    	
		SP_customer_category_parent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,int pos,long id) {
	        	Class_CustomersCategoryItem cItem = (Class_CustomersCategoryItem) SP_customer_category_parent.getItemAtPosition(pos);
	        	String the_code = "";
	        	if (cItem.idx > -1){
	        		the_code = cItem.idx+".";
	        	}
	        	if (oldCategory.idx>-1) { the_code = the_code + oldCategory.idx; }
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {

	        }

	    });
		
		// set form data from old category
		setFormData(oldCategory);
		
		// disable spiner if contain childs
		if (oldCategory.idx>-1 && controller.hasCustomersCategoryChild(oldCategory.idx)){
			SP_customer_category_parent.setEnabled(false);
		}
		
	}
	
	
	
	/**
	 * Fills the name and info, then selects the spinner entry whose idx equals parentIdx. For
	 * example, with parentIdx 5 found at position 3, position 3 is selected. An unmatched
	 * parentIdx, including -1, selects position 0 ("no parent").
	 */
	public void setFormData(Class_CustomersCategoryItem aCategory){
		ET_customer_category_name.setText(aCategory.name);
		ET_customer_category_info.setText(aCategory.info);
		
		int pos = 0;
		// set spinner parent
		for (int i=0;i<SP_customer_category_parent.getCount();i++){
			Class_CustomersCategoryItem cItem = (Class_CustomersCategoryItem) SP_customer_category_parent.getItemAtPosition(i);
			if (aCategory.parentIdx == cItem.idx){
				pos = i;
				break;
			}
		}
		SP_customer_category_parent.setSelection(pos);
		
	}
	
	
	/**
	 * Does nothing when no view has focus, because there is no window token to hide the keyboard
	 * from.
	 */
	private void hideKeyboard() {   
	    // Check if no view has focus:
	    View view = this.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager inputManager = (InputMethodManager)
	        getSystemService(Context.INPUT_METHOD_SERVICE); 
	        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);       
	    }
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
    
    // enable or disable child elements
	private void setClickable(RelativeLayout layout, boolean enable) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			child.setEnabled(enable);
			if (child instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) child;
				for (int j = 0; j < group.getChildCount(); j++)
					group.getChildAt(j).setEnabled(enable);
			}
		}
	}
    
    
    /**
     * Called with the unlock button's view. setClickable enables the spinner too, so the spinner
     * is disabled again here for categories that have children. The delete button is made visible
     * only here.
     */
    public void EnableEditMode(View view){
    	 // enable inputs/spinners
    	setClickable(RL_base, true);
    	if (oldCategory.idx>-1 && controller.hasCustomersCategoryChild(oldCategory.idx)) SP_customer_category_parent.setEnabled(false);
		BT_enable_edit.setVisibility(View.INVISIBLE);
		BT_save.setVisibility(View.VISIBLE);
		BT_delete.setVisibility(View.VISIBLE);
		edit_mode = 0;
    }
    
    
    /**
     * An empty name shows a toast and leaves the activity open. Otherwise a new item is built from
     * the fields, reusing oldCategory.idx as its id, with empty strings for the second and third
     * text fields, 0.0 for both numbers, and 0 for the trailing values.
     */
    public void SaveCategory(View view){
    	
    	if (ET_customer_category_name.getText().toString().length() == 0){
    		Toast.makeText(getBaseContext(), res.getString(R.string.CustomerCategoryForm_toast_empty_name_text), Toast.LENGTH_SHORT).show();
    		
    	} else {
    		Double discount_double = 0.0;
    		
    	    // get spinner parent
    		Class_CustomersCategoryItem cItem = (Class_CustomersCategoryItem) SP_customer_category_parent.getSelectedItem();
        	int the_parent_index = cItem.idx;
        	
    		Class_CustomersCategoryItem category = new Class_CustomersCategoryItem(
    				oldCategory.idx,
    				ET_customer_category_name.getText().toString(), 
    				"", 
    				"", 
    				the_parent_index,
    				0.0, 
    				discount_double, 
    				ET_customer_category_info.getText().toString(),
    				0l, 
    				0);
    		// save category
    		if (categoryIdx > -1){
    			controller.updateCustomersCategory(category);
    		} else {
    			controller.insertCustomers_Category(category);
    		}
    		
    		finish();
    		
    	}
    	
    }
    
	/**
	 * In view mode nothing can have been edited, so the screen closes at once. In edit mode, the
	 * name, info and selected parent are compared with oldCategory.
	 */
	@Override
	public void onBackPressed() {
	    
	    if (edit_mode == 0){
	    	// create a new category, or
	    	// edit mode
		    boolean is_changed = false;
			
			// check new data for change
		    
			if (!ET_customer_category_name.getText().toString().equals(oldCategory.name))  {
				is_changed = true;
			}
			if (!ET_customer_category_info.getText().toString().equals(oldCategory.info)) { 
				is_changed = true; 
			}
			
			// get spinner parent
			Class_CustomersCategoryItem cItem = (Class_CustomersCategoryItem) SP_customer_category_parent.getSelectedItem();
        	int the_parent_index = cItem.idx;
        	
			if (oldCategory.parentIdx != the_parent_index){
				is_changed = true;
			}
			
			
			// With changes, a dialog asks whether to save. "Yes" saves and closes, and "No" closes
			// and discards the changes.
			if (is_changed)
			{

				AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
				myAlertDialog.setTitle(res.getString(R.string.CustomerCategoryForm_dialog_exit_msg_dialog_title));
				myAlertDialog.setMessage(res.getString(R.string.CustomerCategoryForm_dialog_exit_msg_dialog_text));
				myAlertDialog.setPositiveButton(res.getString(R.string.lg_yes_button),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					
						// An empty name cannot be saved. The keyboard is hidden so the toast can
						// be seen, and the activity stays open after the dialog closes.
						if (ET_customer_category_name.getText().toString().length() == 0){
							hideKeyboard();
							Toast.makeText(getBaseContext(), res.getString(R.string.CustomerCategoryForm_toast_empty_name_text), Toast.LENGTH_SHORT).show();
						} else {
							// The name is known to be non-empty here, so SaveCategory takes its
							// saving branch. The null view argument is never read there.
							Activity_CustomerCategoryForm.this.SaveCategory(null);
							finish();
						}
					
					}});

				myAlertDialog.setNegativeButton(res.getString(R.string.lg_no_button), new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface arg0, int arg1) { 
					
						finish();
		 
					}});
				   

				myAlertDialog.show();
			
			} else {
				finish();
			}
	    	
	    	
	    } else {
	    	
		    finish();
	    	
	    }
		
	}
    
    // delete category
	public void deleteCategory(View view){
		Resources res = getResources();
		int delete_state = 0;
		boolean is_deletable = true;
		
		// How many customers refer to this category
		if (controller.getCustomersCategoryNumOfCustomers(categoryIdx) > 0 ){
			is_deletable = false;
			delete_state = 1;
		}
		
		// Is it a parent category?
		if (controller.hasCustomersCategoryChild(categoryIdx)){
			is_deletable = false;
			delete_state = 1;
		}
		
		// When there is only one entry in categories table
		// you cannot delete it
		if (controller.getCustomersCategoriesNumOfEntries() == 1){
			is_deletable = false;
			delete_state = 2;
		}
		
		if (is_deletable == false){
			
			final Dialog dialog = new Dialog(this);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialog_info);
	       
	        // set the custom dialog components - text and button
	        TextView title = (TextView) dialog.findViewById(R.id.title);
	        TextView body = (TextView) dialog.findViewById(R.id.body);
	        title.setText(res.getString(R.string.CustomerCategoryForm_dialog_no_delete_info_title));
	        // State 1 shows the first explanation text and state 2 the second. Both are parsed as
	        // HTML.
	        if (delete_state==1){
	        	body.setText(Html.fromHtml(res.getString(R.string.CustomerCategoryForm_dialog_no_delete_info_intro)));
	        } else {
	        	body.setText(Html.fromHtml(res.getString(R.string.CustomerCategoryForm_dialog_no_delete_info_intro2)));
	        }
	        
	        ImageView IV_OK = (ImageView) dialog.findViewById(R.id.IV_ok);
	        IV_OK.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	dialog.dismiss();
	            }
	        });
	        dialog.show();
	        
		} else {
			
			// Runs only when all three checks pass, and then closes the form.
			controller.deleteCustomersCategory(categoryIdx);
			finish();
			
		}
		
	}
	

}
