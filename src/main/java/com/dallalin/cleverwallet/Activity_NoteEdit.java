package com.dallalin.cleverwallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class Activity_NoteEdit extends Activity {

    ImageView IV_save,IV_unlock;
    Class_EditText_with_lines note_text;
	ImageView delete_button;
	Resources res;
	int edit_mode=0,note_id,old_spinner_idx;
	boolean is_changed=false;
	//database
    Controller_Database controller=new Controller_Database(this);
	//Temp object for holding the old field index.
	int temp_field_idx=-1;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_note);
	    //Get ui objects.
		res=getResources();
    	note_text=(Class_EditText_with_lines)findViewById(R.id.editText1);
    	final TextView created_text=(TextView)findViewById(R.id.textView1);
    	IV_save=(ImageView)findViewById(R.id.IV_save);
    	IV_unlock=(ImageView)findViewById(R.id.IV_unlock);    	
    	delete_button=(ImageView)findViewById(R.id.ImageButton_delete);
		Activity_Main.addBuddiz_counter+=1;
    	
    	created_text.setText("");
    	
		//Get from activity call.
    	Intent objIntent = getIntent();
		temp_field_idx=objIntent.getIntExtra("FIELD_ID",-1);
    	note_id=objIntent.getIntExtra("noteId",-1);
		
		//Get data.
		if (note_id>0){
			Class_NoteItem nItem=controller.get_one_NoteItem(note_id);
			// A missing note leaves the field empty but still read-only.
			if (nItem!=null){
				//Get body text.
				note_text.setText(nItem.getnoteText());
				//Get creaded date.
				String the_created_date=Activity_Main.TheDateFormat.format(nItem.getlongDate());
				//Set the date for created date text view.
				created_text.setText(res.getString(R.string.editnoteactivity_note_season)+" "+the_created_date);
			}
			//Make EditText UnEditable.
			note_text.setFocusable(false);
			note_text.setFocusableInTouchMode(false);
			note_text.setLongClickable(false);
			// A stored note opens read-only. unlockNote enables editing and shows the delete icon.
			IV_unlock.setVisibility(View.VISIBLE);
			IV_save.setVisibility(View.INVISIBLE);
			delete_button.setVisibility(View.INVISIBLE);
		}else{
			//Make EditText Editable.
			IV_unlock.setVisibility(View.INVISIBLE);
			IV_save.setVisibility(View.VISIBLE);
			delete_button.setVisibility(View.INVISIBLE);
		}

		//Handling body change.
		note_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				is_changed=true;
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
			});
			
	}
	
	public int doSaveNote(){
		// Stays -1 when nothing is saved because the body is empty.
		int r_value=-1;
		//Get the note text.
		String body_text=note_text.getText().toString();
		
			
		//Save only if the body is not empty.
		if (body_text.length()>0){
			// Both branches then close the screen, whatever the controller returned.
			if (note_id>0){
				//Update item.
				r_value=controller.UpdateNote(note_id,"", body_text);
			}else{
				//Save a new part note in the database.
				Calendar c=Calendar.getInstance();
				// The field index is stored as text, so the default gives "-1".
				r_value=controller.insertNote("",body_text,c.getTimeInMillis(),temp_field_idx+"");
			}
			//Close this activity.
			finish();
		}else if (body_text.length()==0){
			//Show toast.
			Toast.makeText(getBaseContext(),R.string.editnoteactivity_note_without_text,Toast.LENGTH_SHORT).show();
		}
		return r_value;
	}
		public void saveNote(View view){
			doSaveNote();
		}
		
	public void unlockNote(View view){
		//Enable the note text.
		note_text.setFocusable(true);
		note_text.setFocusableInTouchMode(true);
		note_text.setLongClickable(true);
		IV_unlock.setVisibility(View.INVISIBLE);
		IV_save.setVisibility(View.VISIBLE);
		delete_button.setVisibility(View.VISIBLE);
	}
	
	public void deleteNote(View view){
		//Ask before deleting the note.
		final Dialog dialog_yes_no = new Dialog(this);
		dialog_yes_no.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_yes_no.setContentView(R.layout.dialog_info_yes_no);
		//Set text.
		TextView TV_body=(TextView) dialog_yes_no.findViewById(R.id.body);
		TV_body.setText(res.getString(R.string.notes_delete_dlg_intro));
		//Get TextView objects from dialog.
		TextView TV_YES = (TextView) dialog_yes_no.findViewById(R.id.TV_YES);
	    TextView TV_NO = (TextView) dialog_yes_no.findViewById(R.id.TV_NO);
	    //Confirm deletion.
		TV_YES.setOnClickListener(new View.OnClickListener() {
		 	@Override
		 	public void onClick(View v) {
				//Delete one note.
    	        controller.deleteNote(note_id);
    	        dialog_yes_no.dismiss();
    	        finish();
		    }   	
		});
		//Cancel deletion.
		TV_NO.setOnClickListener(new View.OnClickListener() {
		 	@Override
		 	public void onClick(View v) {
		        dialog_yes_no.dismiss();
		    }   	
		});
		//Display the dialog.
		dialog_yes_no.show();
	}
	
	/**
	 * Back with unsaved changes asks first: yes saves, no discards and closes.
	 */
	@Override
    public void onBackPressed(){
		//Check if there is a change in the note_text or not.
		if (is_changed){
	    	//Show dialog.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialog_info_yes_no);
	        //Get the text and set it to the Dialog View.
	        TextView TV_body=(TextView)dialog.findViewById(R.id.body);
	        TV_body.setText(res.getString(R.string.exit_msg_dialog_text));
	        //Get TextView objects (buttons) from dialog.
	        TextView TV_YES = (TextView) dialog.findViewById(R.id.TV_YES);
	        TextView TV_NO = (TextView) dialog.findViewById(R.id.TV_NO);
	        //Setlistener for Yes button.
	        TV_YES.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	//Do on Yes click.
	                	dialog.dismiss();
	                	//Save the note parts.
	                	int c=doSaveNote();
	                	// doSaveNote already closes the screen after a non-empty save. With an
	                	// empty body it returns -1, shows the toast, and the screen stays open.
	                	if (c>0){
	                		//Go back.
	                		finish();
	                	}
	                }
	        });
	        //Setlistener for No button.
	        TV_NO.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	//Close dialog.
	                	dialog.dismiss();
	                	//Simple go back to Field activity. 
	                	finish();
	                }
	        });
	        //Display the form.
	        dialog.show();
		}else{
			//Go back to Field activity.
			finish();
		}
    }
}
