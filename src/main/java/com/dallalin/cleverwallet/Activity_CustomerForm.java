/*
 * Activity that shows a form for adding a new customer or viewing and editing an existing one,
 * with all storage going through Controller_Database. onCreate binds the views and installs text
 * watchers that set the shared changes flag and check the customer code live. It fills the country
 * spinner from the ISO country list and the group spinner from the database, then picks a mode
 * from the customerIdx intent extra. setFormData copies a record into the widgets, and oldCustomer
 * keeps that record as the baseline that onBackPressed compares against and that SaveCustomer
 * takes its idx and date from. An existing record opens locked until EnableEditMode runs, and only
 * after that does the back button prompt about unsaved edits.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Activity_CustomerForm extends Activity
{
	/**
	 * Created when the field is initialised, with this activity as context; every database read
	 * and write in the form goes through this one instance.
	 */
	Controller_Database controller = new Controller_Database(this);
	/**
	 * Each field matches one text field of Class_CustomerItem, and SaveCustomer and onBackPressed
	 * read them all into the same constructor order.
	 */
	EditText ET_customer_name, ET_customer_proffesion, ET_customer_code, ET_customer_address, ET_customer_city, ET_customer_state,
			 ET_customer_pincode, 
			 ET_customer_phone1, ET_customer_phone2, ET_customer_phone3, ET_customer_phone4, ET_customer_fax, ET_customer_email, ET_customer_site,
			 ET_customer_vat_reg_number, ET_customer_competent_tax_office, ET_customer_info;
	/**
	 * The plus buttons open the extra phone rows in order: BT_plus1 reveals phone 2, BT_plus2
	 * reveals phone 3 and BT_plus3 reveals phone 4, and each hides itself once used.
	 */
	Button BT_plus1,BT_plus2,BT_plus3;
	TextView TV_customer_phone2, TV_customer_phone3, TV_customer_phone4;
	ImageView BT_delete, BT_save, BT_enable_edit, IV_check_code,IV_icon;
	Spinner country_spinner, spinner_customer_group;
	RelativeLayout RL_base;
	
	/**
	 * Set to 1 when the intent carries show_tutorial as true, otherwise stays 0.
	 */
	int tutorial_step = 0;
    /**
     * -1 selects add mode; any other value is the record index from the intent, and it is also
     * passed to isCustomerCodeExist with the typed code.
     */
    int customerIdx = -1;
    /**
     * 1 while an existing record is shown locked, 0 when adding or after EnableEditMode;
     * onBackPressed checks for unsaved changes only when this is 0.
     */
    int edit_mode = 0;
    /**
     * Index into Activity_Main.customerImageIds, set by setFormData or by a tap in the icon
     * dialog.
     */
    int the_selected_icon_idx = 0;
   
	Resources res;
	
	/**
	 * Blank baseline for add mode, replaced by the loaded record in edit mode; setFormData also
	 * writes the shown country and, when adding, the first group into it so an untouched form
	 * compares equal on back press.
	 */
	Class_CustomerItem oldCustomer = new Class_CustomerItem(0, "","","","","","","","","","","","","","",
															"","","","",0,0,0, 1,1);
	/**
	 * Set by any text watcher and cleared at the end of setFormData, because the setText calls
	 * there fire the watchers too.
	 */
	boolean changes = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_form);
		
		res = getResources();
		TextView TV_titlewindow =  (TextView) findViewById(R.id.TextView_title);
		
		ET_customer_name = (EditText) findViewById(R.id.customer_name);
		ET_customer_proffesion = (EditText) findViewById(R.id.customer_proffesion);
		ET_customer_code = (EditText) findViewById(R.id.customer_code);
		ET_customer_address = (EditText) findViewById(R.id.customer_address);
		ET_customer_city = (EditText) findViewById(R.id.customer_city);
		ET_customer_state = (EditText) findViewById(R.id.customer_state);
		ET_customer_pincode = (EditText) findViewById(R.id.customer_pincode);

		ET_customer_phone1 = (EditText) findViewById(R.id.editText_phone1);
		ET_customer_phone2 = (EditText) findViewById(R.id.editText_phone2);
		ET_customer_phone3 = (EditText) findViewById(R.id.editText_phone3);
		ET_customer_phone4 = (EditText) findViewById(R.id.editText_phone4);
		ET_customer_fax = (EditText) findViewById(R.id.editText_fax);
		ET_customer_email = (EditText) findViewById(R.id.editText_email);
		ET_customer_site = (EditText) findViewById(R.id.editText_site);

		ET_customer_vat_reg_number = (EditText) findViewById(R.id.editText_vat_reg_number);
		ET_customer_competent_tax_office = (EditText) findViewById(R.id.editText_competent_tax_office);
		ET_customer_info = (EditText) findViewById(R.id.editText_info);
		
		IV_check_code = (ImageView) findViewById(R.id.IV_check_code);
		TV_customer_phone2 = (TextView) findViewById(R.id.textView_phone2);
		TV_customer_phone3 = (TextView) findViewById(R.id.textView_phone3);
		TV_customer_phone4 = (TextView) findViewById(R.id.textView_phone4);
		BT_plus1 = (Button) findViewById(R.id.button_plus1);
		BT_plus2 = (Button) findViewById(R.id.button_plus2);
		BT_plus3 = (Button) findViewById(R.id.button_plus3);
		RL_base = (RelativeLayout) findViewById(R.id.RL_base);
		BT_save = (ImageView) findViewById(R.id.IV_save);
		BT_enable_edit = (ImageView) findViewById(R.id.IV_unlock);
		BT_delete = (ImageView) findViewById(R.id.IV_delete);
		
		IV_icon = (ImageView) findViewById(R.id.IV_icon);
		
		// Increments a static counter on Activity_Main once for each form created.
		Activity_Main.addBuddiz_counter ++;
		
		
		// Opens the phone 2 row together with the next plus button and hides this button, so rows
		// can only be opened in order.
		View.OnClickListener CL_plus1 = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BT_plus2.setVisibility(View.VISIBLE);
				ET_customer_phone2.setVisibility(View.VISIBLE);
				TV_customer_phone2.setVisibility(View.VISIBLE);
				BT_plus1.setVisibility(View.INVISIBLE);
			}
		};
		BT_plus1.setOnClickListener(CL_plus1);
		
		View.OnClickListener CL_plus2 = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BT_plus3.setVisibility(View.VISIBLE);
				ET_customer_phone3.setVisibility(View.VISIBLE);
				TV_customer_phone3.setVisibility(View.VISIBLE);
				BT_plus2.setVisibility(View.INVISIBLE);
			}
		};
		BT_plus2.setOnClickListener(CL_plus2);
		
		// Last step of the chain: opens phone 4 and has no further button to show.
		View.OnClickListener CL_plus3 = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ET_customer_phone4.setVisibility(View.VISIBLE);
				TV_customer_phone4.setVisibility(View.VISIBLE);
				BT_plus3.setVisibility(View.INVISIBLE);
			}
		};
		BT_plus3.setOnClickListener(CL_plus3);
		
		
        // On every edit this marks the form changed and sets the check icon: wrong when the field
        // is empty, without a database query, wrong when isCustomerCodeExist returns true for the
        // code and customerIdx, right otherwise.
        ET_customer_code.addTextChangedListener(new TextWatcher(){
        	@Override
        	public void afterTextChanged(Editable arg0){}
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)	{}
        	@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
        		changes=true;
        		if (s.length()>0)
        		{
	        		if (controller.isCustomerCodeExist(ET_customer_code.getText().toString(),customerIdx)==true)
	        		{
	        			IV_check_code.setImageResource(R.drawable.icon_wrong);
	        		}else{
	        			IV_check_code.setImageResource(R.drawable.icon_right);
	        		}
        		}else{
        			IV_check_code.setImageResource(R.drawable.icon_wrong);
        		}
            }
        });
        
        
        // One shared watcher for every field; all it does is raise the changes flag.
        TextWatcher TW_changes = new TextWatcher()
        {
 			@Override
 			public void afterTextChanged(Editable arg0) {}
 			@Override
 			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count) {changes = true;}
         };
        
        ET_customer_code.addTextChangedListener(TW_changes);
        ET_customer_name.addTextChangedListener(TW_changes);
        ET_customer_proffesion.addTextChangedListener(TW_changes);
        ET_customer_code.addTextChangedListener(TW_changes);
        ET_customer_address.addTextChangedListener(TW_changes);
        ET_customer_city.addTextChangedListener(TW_changes);
        ET_customer_state.addTextChangedListener(TW_changes);
        ET_customer_pincode.addTextChangedListener(TW_changes);
        
        ET_customer_phone1.addTextChangedListener(TW_changes);
        ET_customer_phone2.addTextChangedListener(TW_changes);
        ET_customer_phone3.addTextChangedListener(TW_changes);
        ET_customer_phone4.addTextChangedListener(TW_changes);
        ET_customer_fax.addTextChangedListener(TW_changes);
        ET_customer_email.addTextChangedListener(TW_changes);
        ET_customer_site.addTextChangedListener(TW_changes);
        
        ET_customer_vat_reg_number.addTextChangedListener(TW_changes);
        ET_customer_competent_tax_office.addTextChangedListener(TW_changes);
        ET_customer_info.addTextChangedListener(TW_changes);
        

		//------- Countries spinner -------
		country_spinner = (Spinner) findViewById(R.id.spinner_language);
        // Builds one entry per ISO country code, labelled with the country's name in the default
        // locale and carrying the two-letter code as its value, in the order
        // Locale.getISOCountries returns them.
        ArrayList<Country_item> country_list = new ArrayList<Country_item>();
        String[] countryCodes = Locale.getISOCountries();
        for (String countryCode : countryCodes) 
        {
            Locale obj = new Locale("", countryCode);
            Country_item aCountryItem = new Country_item(obj.getDisplayCountry(), obj.getCountry());
            country_list.add(aCountryItem);
        }
		
        ArrayAdapter<Country_item> myAdapter = new ArrayAdapter<Country_item>(this, R.layout.spinner_item_editanimal_form, country_list);
        country_spinner.setAdapter(myAdapter);
        
        //------- Customers Group spinner -------
        spinner_customer_group = (Spinner) findViewById(R.id.spinner_customer_group);
        // Groups come from the database and the list can be empty, which SaveCustomer and
        // onBackPressed guard against with getCount before reading a selection.
        ArrayList<Class_CustomersCategoryItem> customersCategoriesList = controller.getAllCustomersCategories();
	    ListAdapter_CustomersCategoriesList_spinner Ladapter = new ListAdapter_CustomersCategoriesList_spinner(this, customersCategoriesList);
		spinner_customer_group.setAdapter(Ladapter);
		
		
        Intent objIntent = getIntent();
        
        // The extra defaults to false, so tutorial_step becomes 1 only when the caller sets it to
        // true.
        if (Boolean.valueOf(objIntent.getBooleanExtra("show_tutorial", false)) == true) tutorial_step = 1;

		// With no extra the default -1 leads to add mode below.
		customerIdx = objIntent.getIntExtra("customerIdx", -1);

		// Add mode fills the form from the blank baseline, which also picks the device's country
		// and the first group as defaults.
		if (customerIdx == -1)
		{
			edit_mode = 0;
			
			TV_titlewindow.setText(res.getString(R.string.CustomerForm_window_title_add));
			
			setFormData(oldCustomer);
			
		} else {
			edit_mode = 1;
			
			TV_titlewindow.setText(res.getString(R.string.CustomerForm_window_title_edit));
			
			// Edit mode starts locked: the form's views are disabled, the unlock icon is shown and
			// save is hidden until EnableEditMode.
			setClickable(RL_base, false);
			BT_enable_edit.setVisibility(View.VISIBLE);
			BT_save.setVisibility(View.INVISIBLE);
			
			// When the lookup returns null the form keeps the blank baseline and stays empty,
			// while customerIdx still holds the requested index.
			Class_CustomerItem aCustomer = controller.getOneCustomerData(customerIdx);
			if (aCustomer != null)
			{
				oldCustomer = aCustomer;
				setFormData(oldCustomer);
			}
		}
	}
	
	/**
	 * Must run after both spinners have their adapters, since it scans them to choose selections;
	 * the text fields are filled first, then country, icon and group, and changes is cleared last.
	 */
	public void setFormData(Class_CustomerItem aCustomer)
	{
		ET_customer_name.setText(aCustomer.name);
		ET_customer_proffesion.setText(aCustomer.proffesion);
		ET_customer_code.setText(aCustomer.code);
		ET_customer_address.setText(aCustomer.address);
		ET_customer_city.setText(aCustomer.city);
		ET_customer_state.setText(aCustomer.state);
		ET_customer_pincode.setText(aCustomer.pin_code);
		
		ET_customer_phone1.setText(aCustomer.phone1);
		ET_customer_phone2.setText(aCustomer.phone2);
		ET_customer_phone3.setText(aCustomer.phone3);
		ET_customer_phone4.setText(aCustomer.phone4);
		ET_customer_fax.setText(aCustomer.fax);
		ET_customer_email.setText(aCustomer.email);
		ET_customer_site.setText(aCustomer.site);
	
		ET_customer_vat_reg_number.setText(aCustomer.vat_reg_number);
		ET_customer_competent_tax_office.setText(aCustomer.compentent_tax_office);
		ET_customer_info.setText(aCustomer.info);
		
        // The default country is the device configuration's country; in edit mode the stored
        // country replaces it. For example, a device country of "DE" in add mode selects the entry
        // whose code is "DE".
        String locale = getResources().getConfiguration().locale.getCountry();
        
        if (customerIdx > -1)
        {
        	locale = aCustomer.country;
        }

        Country_item c_code;
        int select = 0;
        // Linear scan that keeps the last match, compared ignoring case so "de" matches "DE"; with
        // no match select stays 0 and the first entry is shown.
        for (int i = 0; i < country_spinner.getCount() ; i++)
        {
            c_code = (Country_item) country_spinner.getItemAtPosition(i);

            if (locale.equalsIgnoreCase(c_code.get_country_code()))
            {
                select = i;
            }
        }
        // Whichever country the spinner shows is written back into oldCustomer, so the baseline
        // matches it even when nothing matched.
        oldCustomer.country = ((Country_item) country_spinner.getItemAtPosition(select)).get_country_code();
        country_spinner.setSelection(select);
        
        // The edit path restores the stored icon and group; the add path resets to icon 0 and the
        // first group.
        if (customerIdx!=-1)
        {
        	the_selected_icon_idx = aCustomer.icon_index;
            // The stored icon_index is used directly as an array index, so it has to lie within
            // customerImageIds.
            IV_icon.setImageResource(Activity_Main.customerImageIds[the_selected_icon_idx]);
            
            select=0;
            // Finds the spinner position whose category idx equals the customer's category; with
            // no match position 0 is used.
            for (int i = 0; i < spinner_customer_group.getCount(); i++)
            {
            	Class_CustomersCategoryItem gItem = (Class_CustomersCategoryItem) spinner_customer_group.getItemAtPosition(i);
                if (aCustomer.category==gItem.idx) select = i;
            }
		    spinner_customer_group.setSelection(select);
		    
        }else{
        	the_selected_icon_idx = 0;
            IV_icon.setImageResource(Activity_Main.customerImageIds[the_selected_icon_idx]);
            spinner_customer_group.setSelection(0);
            
            // The baseline's category is set to the first group's idx so an untouched group
            // spinner is not counted as a change on back press; the null check covers an adapter
            // that returns null for position 0.
            Class_CustomersCategoryItem gItem_ = (Class_CustomersCategoryItem) spinner_customer_group.getItemAtPosition(0);
            if (gItem_!=null)
            {
            	oldCustomer.category = gItem_.idx;
            }
        }
        
        // Reset after the setText calls above, whose watchers would otherwise leave the form
        // marked as changed.
        changes = false;
	}
	
	/**
	 * Acts only when some view holds focus, whose window token is needed to close the soft
	 * keyboard.
	 */
	private void hideKeyboard()
	{
		View view = this.getCurrentFocus();
		if (view != null)
		{
		    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Opens the phone rows up to the highest filled number so stored numbers are never hidden. For
	 * example, with phone 3 filled and phone 4 empty, rows 2 and 3 are shown and BT_plus3 stays
	 * visible to open phone 4.
	 */
	@Override
	public void onResume() {
	  super.onResume();
	  
  		if (!ET_customer_phone4.getText().toString().equalsIgnoreCase(""))
  		{
  			ET_customer_phone4.setVisibility(View.VISIBLE);
  			TV_customer_phone4.setVisibility(View.VISIBLE);
  			BT_plus3.setVisibility(View.INVISIBLE);

  			ET_customer_phone3.setVisibility(View.VISIBLE);
  			TV_customer_phone3.setVisibility(View.VISIBLE);
  			BT_plus2.setVisibility(View.INVISIBLE);

  			ET_customer_phone2.setVisibility(View.VISIBLE);
  			TV_customer_phone2.setVisibility(View.VISIBLE);
  			BT_plus1.setVisibility(View.INVISIBLE);
  		  
  		} else if (!ET_customer_phone3.getText().toString().equalsIgnoreCase("")) {
  			BT_plus3.setVisibility(View.VISIBLE);

  			ET_customer_phone3.setVisibility(View.VISIBLE);
  			TV_customer_phone3.setVisibility(View.VISIBLE);
  			BT_plus2.setVisibility(View.INVISIBLE);

  			ET_customer_phone2.setVisibility(View.VISIBLE);
  			TV_customer_phone2.setVisibility(View.VISIBLE);
  			BT_plus1.setVisibility(View.INVISIBLE);

  		} else if (!ET_customer_phone2.getText().toString().equalsIgnoreCase("")) {
  			ET_customer_phone2.setVisibility(View.VISIBLE);
  			TV_customer_phone2.setVisibility(View.VISIBLE);
  			BT_plus1.setVisibility(View.INVISIBLE);
  			BT_plus2.setVisibility(View.VISIBLE);
  		}
	  
	}
	
	/**
	 * Enables or disables each direct child of the layout and, for children that are ViewGroups,
	 * their direct children too; views nested deeper are left unchanged.
	 */
	private void setClickable(RelativeLayout layout, boolean enabled) {
	  for (int i = 0; i < layout.getChildCount(); i++)
	  {
	    View child = layout.getChildAt(i);
	    child.setEnabled(enabled);
	    if (child instanceof ViewGroup)
	    {
	    	ViewGroup aView = (ViewGroup) child;
	    	for (int n = 0; n < aView.getChildCount(); n++) aView.getChildAt(n).setEnabled(enabled);
	    }
	  }
	}
	
	/**
	 * Unlocks the form, shows save and delete, and sets edit_mode to 0 so that leaving with the
	 * back button now checks for changes.
	 */
	public void EnableEditMode(View view)
	{
		setClickable(RL_base, true);
		BT_enable_edit.setVisibility(View.INVISIBLE);
		BT_save.setVisibility(View.VISIBLE);
		BT_delete.setVisibility(View.VISIBLE);
		edit_mode=0;
	}
	
	/**
	 * Requires a non-empty name: otherwise it shows a toast and stays open. A new record gets the
	 * current time as its date while an edited one keeps the baseline's date, and customerIdx
	 * decides between update and insert before the activity finishes.
	 */
	public void SaveCustomer(View view)
	{
		hideKeyboard();
		
		// The baseline's date is kept unless the record is new.
		long date_long = oldCustomer.date;
		
        if (ET_customer_name.getText().toString().length()==0)
        {
        	Toast.makeText(getBaseContext(), res.getString(R.string.CustomerForm_toast_empty_name_text), Toast.LENGTH_SHORT).show();
        }else
        {
        	if (customerIdx==-1)
        	{
        		Calendar c = Calendar.getInstance();
        		date_long = c.getTimeInMillis();
        	}

        	Object o = country_spinner.getSelectedItem();
  			Country_item cItem = (Country_item) o;
  			// The country spinner is filled from the ISO list, so it has a selection to read here.
  			String country_code_str = cItem.get_country_code();
  			
  			// Group 0 is stored when the group spinner has no entries.
  			int the_group = 0;
  			if (spinner_customer_group.getCount()>0)
  			{
  				Class_CustomersCategoryItem gItem = (Class_CustomersCategoryItem) spinner_customer_group.getSelectedItem();
  	  			the_group = gItem.idx;
  			}
        	
  			int aIconIndex = the_selected_icon_idx;
  			
        	// The arguments follow the constructor's order rather than the screen's: address
        	// fields and country, then contact fields, tax fields and info, with the customer code
        	// as the last string, followed by icon, group, date and the same two trailing values
        	// the baseline uses.
        	Class_CustomerItem customer = new Class_CustomerItem(oldCustomer.idx, ET_customer_name.getText().toString(),
        													   ET_customer_proffesion.getText().toString(),
        													   ET_customer_address.getText().toString(), 
										        			   ET_customer_city.getText().toString(),
										        			   ET_customer_state.getText().toString(),
										        			   ET_customer_pincode.getText().toString(),
										        			   country_code_str,
										        			   
										        			   ET_customer_phone1.getText().toString(),
										        			   ET_customer_phone2.getText().toString(),
										        			   ET_customer_phone3.getText().toString(),
										        			   ET_customer_phone4.getText().toString(),
										        			   ET_customer_fax.getText().toString(),
										        			   ET_customer_email.getText().toString(),
										        			   ET_customer_site.getText().toString(),
										        			   
										        			   ET_customer_vat_reg_number.getText().toString(),
										        			   ET_customer_competent_tax_office.getText().toString(),
										        			   ET_customer_info.getText().toString(),
										        			   ET_customer_code.getText().toString(),
										        			   
        													   aIconIndex,
        													   the_group,
										        			   date_long, 1, 1);
        	
        	// A non-negative customerIdx updates that record; otherwise the insert's returned id
        	// is narrowed to int and left in Activity_Customers.inserted_customer_ID.
        	if (customerIdx>-1)
        	{
        		controller.updateCustomer(customer);
        		
        	} else {
        		Activity_Customers.inserted_customer_ID = (int) controller.insertCustomer(customer);
        	}
            finish();
        }
	}

	
	/**
	 * In edit_mode 0 this builds a snapshot of the form and asks whether to save when anything
	 * differs; a locked form just closes.
	 */
	@Override
	public void onBackPressed() {
	     if (edit_mode == 0)
	     {  
	    	 Object o = country_spinner.getSelectedItem();
	    	 Country_item cItem = (Country_item) o;
	    	 String country_code_str = cItem.get_country_code();
	  			
	    	 int the_group = 0;
	    	 if (spinner_customer_group.getCount()>0)
	    	 {
	    		 Class_CustomersCategoryItem gItem = (Class_CustomersCategoryItem) spinner_customer_group.getSelectedItem();
	    		 the_group = gItem.idx;
	    	 }
        	
	    	 int aIconIndex = the_selected_icon_idx;
	    	 long date_long = oldCustomer.date;
	  			
	    	 // Only icon_index, category and country of this snapshot are compared below, so its
	    	 // idx and date are never read.
	    	 Class_CustomerItem customer = new Class_CustomerItem(-1, ET_customer_name.getText().toString(),
        													   ET_customer_proffesion.getText().toString(),
        													   ET_customer_address.getText().toString(), 
										        			   ET_customer_city.getText().toString(),
										        			   ET_customer_state.getText().toString(),
										        			   ET_customer_pincode.getText().toString(),
										        			   country_code_str,
										        			   
										        			   ET_customer_phone1.getText().toString(),
										        			   ET_customer_phone2.getText().toString(),
										        			   ET_customer_phone3.getText().toString(),
										        			   ET_customer_phone4.getText().toString(),
										        			   ET_customer_fax.getText().toString(),
										        			   ET_customer_email.getText().toString(),
										        			   ET_customer_site.getText().toString(),
										        			   
										        			   ET_customer_vat_reg_number.getText().toString(),
										        			   ET_customer_competent_tax_office.getText().toString(),
										        			   ET_customer_info.getText().toString(),
										        			   ET_customer_code.getText().toString(),
										        			   
        													   aIconIndex,
        													   the_group,
										        			   date_long, 1, 1);

        	// Text edits are already tracked by the TW_changes watcher, but icon, group and country
        	// choices are not. They are compared against oldCustomer here, which is the only reason
        	// the throwaway customer above is built.
        	if (customer.icon_index != oldCustomer.icon_index) changes=true;
        	if (customer.category != oldCustomer.category) changes=true;
        	// Country codes are compared ignoring case, matching the spinner search in
        	// setFormData.
        	if (!customer.country.equalsIgnoreCase(oldCustomer.country)) changes=true;
          
        	if (changes == true)
        	{
        		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        		myAlertDialog.setTitle(res.getString(R.string.CustomerForm_dialog_exit_msg_dialog_title));
        		myAlertDialog.setMessage(res.getString(R.string.CustomerForm_dialog_exit_msg_dialog_text));
	     
        		// Yes with an empty name keeps the activity open and shows the empty-name toast;
        		// otherwise SaveCustomer stores the record and finishes.
        		myAlertDialog.setPositiveButton(res.getString(R.string.lg_yes_button), new DialogInterface.OnClickListener()
        		{ 
        			public void onClick(DialogInterface arg0, int arg1)
        			{
        				if (ET_customer_name.getText().toString().length()==0)
        				{
        					hideKeyboard();
        					Toast.makeText(getBaseContext(), res.getString(R.string.CustomerForm_toast_empty_name_text), Toast.LENGTH_SHORT).show();
        				}else{
        					SaveCustomer(null);
        					finish();
        				}
        			}
        		});
	     
        		// No discards the edits and closes the form.
        		myAlertDialog.setNegativeButton(res.getString(R.string.lg_no_button), new DialogInterface.OnClickListener()
        		{ 
        			public void onClick(DialogInterface arg0, int arg1) 
        			{
        				finish();
        			}
        		});
        		myAlertDialog.show();

        	}else{
        		finish();	
        	}
	    } else{
	    	finish();	
	    }
	}
	
	
	/**
	 * Writing the controller's next code into the field fires the code watcher, so the check icon
	 * and the changes flag update as if it had been typed.
	 */
	public void ShowNextCode(View view)
	{
		long the_code = controller.getNextCustomerCode();
		ET_customer_code.setText(String.valueOf(the_code));
	}
	
	
	/**
	 * When isCustomerEmpty returns 0 the record is deleted at once; any other value first asks for
	 * confirmation in a custom yes/no dialog, and both paths then show a toast and finish.
	 */
	public void deleteCustomer(View view)
	{
		// This local res is the one the Yes listener below reads.
		Resources res = getResources();
	    if (controller.isCustomerEmpty(customerIdx) == 0)
	    {
	    	controller.deleteCustomer(customerIdx);
	    	
	    	CharSequence text = res.getString(R.string.CustomerForm_toast_delete_delete_toast);
	    	Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
	    	toast.show();

	    	finish();
	    } else {
	    	final Dialog dialog_yes_no = new Dialog(this);
	    	dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
	    	
	    	TextView TV_body = (TextView) dialog_yes_no.findViewById(R.id.body);
	    	TV_body.setText(res.getString(R.string.CustomerForm_dialog_delete_info1));
	    	
	    	TextView TV_YES = (TextView) dialog_yes_no.findViewById(R.id.TV_YES);
	    	TextView TV_NO = (TextView) dialog_yes_no.findViewById(R.id.TV_NO);
	    	
	    	TV_YES.setOnClickListener(new View.OnClickListener() 
	    	{
		    	@Override
		    	public void onClick(View v) 
		    	{
		    		dialog_yes_no.dismiss();
		    		
		    		controller.deleteCustomer(customerIdx);
			    	CharSequence text = res.getString(R.string.CustomerForm_toast_delete_delete_toast);
			    	Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
			    	toast.show();
			    	finish();
		    	}
	    	});
	      
	    	TV_NO.setOnClickListener(new View.OnClickListener() 
	    	{
	    		@Override
	    		public void onClick(View v)
	    		{
	    			dialog_yes_no.dismiss();
	    		}
	    	});
		    dialog_yes_no.show();
		}
	}
	
	
	/**
	 * Lists every image in customerImageIds; tapping a row closes the dialog and sets both the
	 * preview and the_selected_icon_idx to that position, which SaveCustomer stores and
	 * onBackPressed compares with the baseline.
	 */
	public void showSelectIconDialog(View view)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.dialog_periodlist);
		ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
		TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
		TV_title.setText(getResources().getString(R.string.CustomerForm_dialog_select_icon_title));
		
        ListAdapter_only_IconList aAdapter = new ListAdapter_only_IconList(this, Activity_Main.customerImageIds);
        LV_mainlist.setAdapter(aAdapter);
        dialog.show();
        LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        	{
        		dialog.dismiss();
        		IV_icon.setImageResource(Activity_Main.customerImageIds[position]);
        		the_selected_icon_idx = position; 
        	}
        });
	}
	
	//--------------- Countries spinner ----------------------
	class Country_item
	{
        String name,code; 

        public Country_item(String name_ , String code_ ) 
        {
                name = name_;
                code = code_;
        }

        String get_country_code()  { return code; }

        public String toString() { return name; }
    }
}
