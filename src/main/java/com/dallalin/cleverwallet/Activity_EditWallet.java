/*
 * Creates or edits a wallet. A WALLET_ID extra above 0 loads that wallet and shows the form locked
 * until Unlock is tapped; without one the form opens unlocked for a new wallet. Text watchers,
 * plus a spinner and radio check on back, detect unsaved edits and offer to save them before
 * leaving. Saving updates the wallet or inserts one and makes the new one Activity_Main's active
 * wallet. Deleting removes an empty wallet at once; otherwise it asks for confirmation in a dialog
 * with a checkbox.
 */
package com.dallalin.cleverwallet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class Activity_EditWallet extends Activity {
	
	EditText fieldName,fieldInfo,fieldextraedit1;
	RadioGroup RG_code;
	Spinner mySpinner;
	
	Controller_Database controller = new Controller_Database(this);
	ImageView IV_save,IV_unlock,IV_delete;
	/**
	 * -1 means a new wallet; only values above 0 are treated as existing records.
	 */
	int walletID = -1 ; 
	int CODE = 0 ; 
	
	RelativeLayout rlayout;
	/**
	 * Icon index and code as loaded, which onBackPressed compares against to spot changes the text
	 * watchers can't see.
	 */
	int old_icon_index, old_code;
	int edit_mode=0; // 1 - existing record shown locked, 0 - editing
	/**
	 * Set by any text edit and cleared at the end of onCreate.
	 */
	boolean changes=false;
	Resources res;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_wallet);
	
		fieldName = (EditText) this.findViewById(R.id.editfieldname);
		fieldInfo = (EditText) this.findViewById(R.id.editfieldinfo);
		fieldextraedit1 = (EditText) this.findViewById(R.id.edit_extra_info1);
		TextView TV_window_title=(TextView) this.findViewById(R.id.TV_window_title);
		RG_code = (RadioGroup) this.findViewById(R.id.radioGroup1);
		IV_save=(ImageView) this.findViewById(R.id.IV_save);
		IV_unlock=(ImageView) this.findViewById(R.id.IV_unlock);
		IV_delete=(ImageView) this.findViewById(R.id.IV_delete);
		res =getResources();
		
		Activity_Main.addBuddiz_counter++;
		
		rlayout = (RelativeLayout) findViewById(R.id.RL_unlock);
       		// This layer is visible while the form is locked and catches taps, showing a toast
       		// that says to unlock. Unlock hides it.
       		rlayout.setOnClickListener(new View.OnClickListener() {  
   			public void onClick(View v) {    
   				Toast.makeText(getApplicationContext(), res.getString(R.string.lg_unlock_to_edit),Toast.LENGTH_SHORT).show();
   			}
   		});
       		
       	// Creating text watcher objects which detects the changes in fields:
       	TextWatcher TW_changes = new TextWatcher() {
	    	@Override
		    public void afterTextChanged(Editable s) {}
		
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
		    	// This also fires for the setText calls made while loading, which is why onCreate
		    	// resets the flag afterwards.
		    	changes = true;
		    }
		};

       	fieldName.addTextChangedListener(TW_changes);	    	
    	fieldInfo.addTextChangedListener(TW_changes);
    	fieldextraedit1.addTextChangedListener(TW_changes);  	
       		
       	
		walletID = getIntent().getIntExtra("WALLET_ID",-1);
		
		old_icon_index=0;
		old_code=0;

		if(walletID>0)
		{		
			Log.d("error","1.1");
			Class_FieldItem  aItem = controller.get_one_Wallet_Item(walletID);
		    
		    //we retrieve the data:
	        fieldName.setText(aItem.name);	        
	        fieldInfo.setText(aItem.information);
	        fieldextraedit1.setText(aItem.description);
	     
	        // Spinner and code
	        old_icon_index = aItem.icon_index;
	        old_code = aItem.code;
	        
	        edit_mode=1;	
	        
	        TV_window_title.setText(res.getString(R.string.edit_wallet_window_title_edit));
	        		
	        // An existing wallet starts with its controls disabled; the user must tap unlock
	        // first.
	        setClickable(false);
	        
		} // edit mode
		else{
			// A new wallet skips the locked state and starts editable.
			Unlock(null);
		}
			
		// Code 1 selects radio1, and every other value, including 0 for a new wallet, selects
		// radio0.
		if (old_code==1)
			RG_code.check(R.id.radio1);
		else
			RG_code.check(R.id.radio0);

		mySpinner = (Spinner) findViewById(R.id.spinner1);
		mySpinner.setAdapter ( new ListAdapter_only_IconList(this,Activity_Main.fieldImageIds) );
		mySpinner.setSelection(old_icon_index);
		// Reset here, after loading and the initial selections, so that only the user's later
		// edits count as changes.
		changes=false;
		
    }
		
	private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view!=null) {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


	public void SaveWallet(View view){		
		doSaveWallet();
	}
	
	/**
	 * Returns true only after a save. With an empty name it shows a toast, stays open and returns
	 * false.
	 */
	public boolean doSaveWallet(){
		
		boolean rValue = false;
		hideKeyboard();
    	Resources res =getResources();
		
		if(fieldName.getText().toString().length()==0)
			Toast.makeText(getBaseContext(), res.getString(R.string.lg_empty_name_text),Toast.LENGTH_SHORT).show();
		else{
			// Getting the selected icon
			Spinner mySpinner = (Spinner) findViewById(R.id.spinner1);
			int icon_index = (int)mySpinner.getSelectedItemId();
			
			int ch = 0;
	    	// The radio choice is stored as a code: 1 for radio1, 0 otherwise.
	    	if(RG_code.getCheckedRadioButtonId()==R.id.radio1)
	    		ch = 1;

	    	// An existing wallet is updated in place. A new one is inserted, and its returned row
	    	// id, cast to int, becomes the active wallet.
	    	if (walletID>0) 
		    	controller.updateWallet(walletID,fieldName.getText().toString().trim(),fieldInfo.getText().toString(),ch,icon_index,fieldextraedit1.getText().toString());
	    	else 
	    		Activity_Main.activeWalletID = (int)controller.insertWallet(fieldName.getText().toString().trim(),fieldInfo.getText().toString(),ch,icon_index,fieldextraedit1.getText().toString(),0,-1);

	    	rValue=true;
			Toast.makeText(getBaseContext(), res.getString(R.string.lg_saved_edit_rec_toast),Toast.LENGTH_LONG).show();
			finish();
		}
		return rValue;
	}
	
	/**
	 * Removes the wallet, its transactions and its notes, all keyed by the form's walletID, then
	 * shows a toast and closes the form.
	 */
	public void deleteAllWalletContents(int ID) {
		controller.deleteWallet(walletID);
		controller.deleteAllWalletTransactions(walletID);
		controller.deleteAllWalletNotes(walletID);		
		String text = res.getString(R.string.lg_delete_item_toast);
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();  
		finish();
	}
	
	public void deleteWallet(View view){
		getResources();
    	// A wallet with no contents is deleted without asking; one with contents goes through the
    	// confirmation dialog.
    	if(controller.isActiveWalletEmpty(walletID)){
		    deleteAllWalletContents(walletID);
		    finish(); 
    	}
    	else{
    	    showDialogDelete();
    	}
	}
	
	@Override
	public void onBackPressed()	{
	
	// While locked nothing can have been edited, so back closes the form without any check.
	if(edit_mode==1) 
		finish();
	else
	{
		// Check changes
		if(mySpinner.getSelectedItemPosition()!=old_icon_index)
			changes=true;
		// The radio code is worked out the same way as in doSaveWallet, so the comparison with
		// old_code matches what would be saved.
		int ch=0;
		if(RG_code.getCheckedRadioButtonId()==R.id.radio1)
			ch = 1;
		if(ch!=old_code)
			changes=true;
					
		if(changes){   
			final Dialog dialog_yes_no = new Dialog(this);
			dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		    dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
		    TextView TV_body = (TextView)dialog_yes_no.findViewById(R.id.body);
		    TV_body.setText(getResources().getString(R.string.lg_dialog_back_intro));
		    TextView TV_YES = (TextView)dialog_yes_no.findViewById(R.id.TV_YES);
		    TextView TV_NO = (TextView)dialog_yes_no.findViewById(R.id.TV_NO);	 	
	        TV_YES.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_yes_no.dismiss(); 
					// When the save fails because the name is empty, the form stays open so the
					// user can fix it.
					boolean rValue = doSaveWallet();
					if(rValue)
						finish();
				}		
		      });
	        TV_NO.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_yes_no.dismiss(); 
					finish();
				}		
		      });	        
	        dialog_yes_no.show();
		} 
		else
			finish();
		}
	} // onBackPressed() END
	
	
	/**
	 * Enables or disables the children of RL_base and their direct children, going no deeper. The
	 * radio group and both radio buttons are also set directly, wherever they sit in the layout.
	 */
	private void setClickable(boolean enable){
		RelativeLayout RL_base = (RelativeLayout) findViewById(R.id.RL_base);
        for (int i = 0; i < RL_base.getChildCount(); i++) {
             View child = RL_base.getChildAt(i);
             child.setEnabled(enable);
             if (child instanceof ViewGroup) {
                 ViewGroup group=((ViewGroup) child);
                 for(int j=0; j<group.getChildCount(); j++ ) {
                		 View child2 = group.getChildAt(j);
                         child2.setEnabled(enable); 
                  }
             }
        }
        RG_code.setEnabled(enable);
 		RadioButton rb1 = (RadioButton) findViewById(R.id.radio0);
 		RadioButton rb2 = (RadioButton) findViewById(R.id.radio1);
        rb1.setEnabled(enable);
        rb2.setEnabled(enable);
	}
	
	/**
	 * Also used as the button's click handler; onCreate calls it with null for a new wallet. The
	 * delete button appears only for an existing wallet, and edit_mode 0 turns on the change check
	 * when back is pressed.
	 */
	public void Unlock(View view) {
		setClickable(true);
		IV_unlock.setVisibility(View.INVISIBLE);
		IV_save.setVisibility(View.VISIBLE);
		rlayout.setVisibility(View.INVISIBLE);		
		if(walletID>0)
			IV_delete.setVisibility(View.VISIBLE);
		edit_mode=0;
		
	} 
	
	

	/**
	 * Each tap on the checkbox shows the delete action when it ends up checked and hides it when
	 * unchecked, so deleting needs that explicit tick first.
	 */
	public void showDialogDelete() {
		
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        dialog.setContentView(R.layout.dialog_delete_wallet);
        
        TextView TV_delete_intro = (TextView)dialog.findViewById(R.id.TV_delete_intro);      
        final CheckBox CB_delete_wallet =(CheckBox) dialog.findViewById(R.id.CB_delete_wallet);
        // The checkbox label ends with the wallet name as it currently appears in the name field.
        CB_delete_wallet.setText( res.getString(R.string.dialog_delete_wallet_checkbox_intro) + fieldName.getText().toString());      
        TextView TV_cancel = (TextView)dialog.findViewById(R.id.cancel);
        final TextView TV_delete = (TextView)dialog.findViewById(R.id.delete);
       
        
        TV_delete_intro.setText(Html.fromHtml(getString(R.string.dialog_delete_wallet_intro)));
        TV_cancel.setOnClickListener(new View.OnClickListener() {	
		     @Override  
		     public void onClick(View v) {
				dialog.dismiss();
		     }
		  } );      
        TV_delete.setOnClickListener(new View.OnClickListener() {  
		     @Override  
		     public void onClick(View v) {
		    	deleteAllWalletContents(walletID);
				dialog.dismiss();
				finish();
		     }
		  } );      
        CB_delete_wallet.setOnClickListener(new View.OnClickListener() {  
      	    @Override  
		    public void onClick(View v) {
					if(CB_delete_wallet.isChecked())
						TV_delete.setVisibility(View.VISIBLE);
					else
						TV_delete.setVisibility(View.INVISIBLE);
		    }
	     } );      
	    dialog.show();
	}
}// main class end
