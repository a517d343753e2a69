/*
 * Restores the app's local database from a backup file kept in a Google Drive folder titled
 * "cleverwallet_data", and uploads new backups to that folder. When the client connects,
 * onConnected requests a sync and searches for the folder; check_folder_Callback either creates it
 * or queries its children whose titles contain "cleverwallet_database", and
 * read_filenames_Callback fills the list. Tapping a file row asks for confirmation, opens the file
 * read-only, and contentsOpenedCallback overwrites the database file and closes the activity. A
 * backup runs through newDriveContents, a worker thread that writes the database bytes, createFile
 * in the folder, then fileCallback, which reloads the list. BACKUP_FOLDER_ID is the state these
 * steps share.
 */
package com.dallalin.cleverwallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.widget.DataBufferAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Activity_GD_Restore extends Activity_GDrive_base {
	private ListView mListView;
	private DataBufferAdapter<Metadata> mResultsAdapter;
	/**
	 * Null until check_folder_Callback finds the folder or folderCreateCallback creates it;
	 * CreateGDBackup refuses to start a backup while it is still null.
	 */
	public DriveId BACKUP_FOLDER_ID = null;
	
	/**
	 * Set on the backup worker thread and read later by fileCallback to name the new file in its
	 * message; stays empty until a backup has run.
	 */
	public String backupFileName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gd_restore);
		mListView = (ListView) findViewById(R.id.listViewResults);
		mResultsAdapter = new ResultsAdapter(this);
		mListView.setAdapter(mResultsAdapter);
		// Each row holds a Drive Metadata item from the adapter; rows that are folders are
		// ignored, so only files can be chosen for a restore.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		        Object o = mListView.getItemAtPosition(position);
		        final Metadata metadata = (Metadata)o;
		        
		        if(!metadata.isFolder()){
		        	RestoreDB_alert_dialog( metadata);
		        }
		    }
		});
	}

public void RestoreDB_alert_dialog(final Metadata metadata){												
	AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);

	myAlertDialog.setTitle(R.string.dialog_restore_title);
	myAlertDialog.setMessage(R.string.lg_before_restore_text);

	myAlertDialog.setPositiveButton(R.string.lg_yes_button, new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface arg0, int arg1) {
		// The file is opened read-only and its contents are handed to contentsOpenedCallback;
		// choosing "no" leaves everything unchanged.
		DriveFile file = Drive.DriveApi.getFile(getGoogleApiClient(), metadata.getDriveId());
		file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null)
		                .setResultCallback(contentsOpenedCallback);
	  } 
	});

	myAlertDialog.setNegativeButton(R.string.lg_no_button, new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface arg0, int arg1) {
	  	}
	 });

	myAlertDialog.show();
	}

	
	ResultCallback<DriveApi.DriveContentsResult> contentsOpenedCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
	    @Override
	    public void onResult(DriveApi.DriveContentsResult result) {
	        if (!result.getStatus().isSuccess()) {
	            // handle error
	        	showMessage(getResources().getString(R.string.activity_gd_restore_toast6));
	        } else {
	        	// The restore target is the app's own database file, so the downloaded bytes
	        	// replace the current data in place.
	        	File currentDB = getDatabasePath(Controller_Database.dbfilename);

	          	DriveContents contents = result.getDriveContents();
	        	// write contents to local storage 
	        	InputStream inputStream = contents.getInputStream();
	        	// On a failed copy the activity stays open and the client stays connected, so the
	        	// user can pick another file.
	        	if (!copyInputStreamToFile(inputStream, currentDB)) {
	        		showMessage(getResources().getString(R.string.lg_restore_error_text));
	        		return;
	        	}
	        	showMessage(getResources().getString(R.string.activity_gd_restore_toast7));
	        	// After a successful restore the client is disconnected and the activity finishes.
	        	if (mGoogleApiClient != null) {
	        		mGoogleApiClient.disconnect();
	        	}
	        	finish();
	        }
	    }
	};
	
	// copies the data contents of the stream into the file; false if reading or writing fails
    private boolean copyInputStreamToFile( InputStream in, File file ) {
        // Both streams are closed on every exit, including after an exception; FileOutputStream
        // truncates the existing database before the first write.
        try (in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns 0 or -1; a 2500-byte file, for
            // example, is written as 1024, 1024 and 452 bytes.
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
	@Override
	protected void onStop() {
		super.onStop();
		// Empties the list while the activity is stopped; the next onConnected query fills it
		// again.
		mResultsAdapter.clear();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		super.onConnected(connectionHint);
		
		// Asks Drive to refresh its metadata before the search, so backups uploaded recently can
		// appear in the results.
		Drive.DriveApi.requestSync(getGoogleApiClient());
		
		search_data_folder();
	}
	
	@Override
	public void onBackPressed() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
			}
		finish();
	}
	
	
	// to make sure that folder is existing in Google Drive
    private void search_data_folder(){

		// An exact title match that is not limited to the root folder.
		Query query = new Query.Builder()
		.addFilter(Filters.eq(SearchableField.TITLE, "cleverwallet_data"))
		.build();
          
		Drive.DriveApi.query(getGoogleApiClient(), query)
		.setResultCallback(check_folder_Callback);	
    }	
    
	private final ResultCallback<DriveApi.MetadataBufferResult> check_folder_Callback = 
		new ResultCallback<DriveApi.MetadataBufferResult>() {
		@Override
		public void onResult(DriveApi.MetadataBufferResult result) {
			if (!result.getStatus().isSuccess()) {
				showMessage(getResources().getString(R.string.activity_gd_restore_toast3));
				return;
			}
		
			if(result.getMetadataBuffer().getCount() > 0){
				// Only the first match is checked; if it is a file rather than a folder,
				// BACKUP_FOLDER_ID stays null and a new folder is created below.
				Metadata metadata = result.getMetadataBuffer().get(0);
				if(metadata.isFolder())
					BACKUP_FOLDER_ID = metadata.getDriveId();
			}
				
			if(BACKUP_FOLDER_ID == null){
				// create new DriveFolder
				showMessage(getResources().getString(R.string.activity_gd_restore_dialog_info));
				MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
				.setTitle("cleverwallet_data").build();
			
				// The new folder goes in the Drive root; its id is stored by folderCreateCallback.
				Drive.DriveApi.getRootFolder(getGoogleApiClient())
					.createFolder(getGoogleApiClient(), changeSet)
					.setResultCallback(folderCreateCallback);
			}else{
				DriveFolder folder = Drive.DriveApi.getFolder(getGoogleApiClient(), BACKUP_FOLDER_ID);
				// A "contains" filter, so any title that includes "cleverwallet_database" is
				// listed.
				Query query2 = new Query.Builder().addFilter(Filters.contains(SearchableField.TITLE,"cleverwallet_database")).build();
				folder.queryChildren(getGoogleApiClient(),query2)
				.setResultCallback(read_filenames_Callback);
			}
			}
	};
    
	final ResultCallback<DriveFolder.DriveFolderResult> folderCreateCallback = new
	ResultCallback<DriveFolder.DriveFolderResult>() {
	@Override
	public void onResult(DriveFolder.DriveFolderResult result) {
	if (!result.getStatus().isSuccess()) {
		showMessage(getResources().getString(R.string.activity_gd_save_toast4));
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}else{
		showMessage(getResources().getString(R.string.activity_gd_restore_toast_folder_created));
		// Only stores the id; the list is not queried here, so it stays empty until the next
		// connection or backup.
		BACKUP_FOLDER_ID	= result.getDriveFolder().getDriveId();
	}
	}
	};
	
	
	
	private final ResultCallback<DriveApi.MetadataBufferResult> read_filenames_Callback = 
			new ResultCallback<DriveApi.MetadataBufferResult>() {
			@Override
			public void onResult(DriveApi.MetadataBufferResult result) {
				if (!result.getStatus().isSuccess()) {
					showMessage(getResources().getString(R.string.activity_gd_restore_toast3));
					return;
				}
				
				// Clearing before appending keeps a repeated query, such as the one after a
				// backup, from duplicating rows.
				mResultsAdapter.clear();
				mResultsAdapter.append(result.getMetadataBuffer());
			
				// No matching files shows an info dialog; otherwise a toast reports the count, for
				// example the toast text followed by " 3".
				if(result.getMetadataBuffer().getCount() == 0){
					showInfoDialog("Info", getResources().getString(R.string.activity_gd_restore_toast4));
				}else{
					showMessage(getResources().getString(R.string.activity_gd_restore_toast5)+" "+result.getMetadataBuffer().getCount());
				}
				}
		};
	
	/**
	 * Loads a result into the list like read_filenames_Callback but shows no count or empty-result
	 * message.
	 */
	private final ResultCallback<DriveApi.MetadataBufferResult> metadataBufferCallback = 
	new ResultCallback<DriveApi.MetadataBufferResult>() {
	@Override
	public void onResult(DriveApi.MetadataBufferResult result) {
	if (!result.getStatus().isSuccess()) {
		showMessage(getResources().getString(R.string.activity_gd_restore_toast3));
	return;
	}
	mResultsAdapter.clear();
	mResultsAdapter.append(result.getMetadataBuffer());
	}
	};

	/**
	 * Turns each Metadata row into a title and a modified date, formatted with
	 * Activity_Main.TheDateFormat.
	 */
	class ResultsAdapter extends DataBufferAdapter<Metadata> {
    public ResultsAdapter(Context context) {
    super(context, R.layout.list_row_layout_filelist);
    }
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused; a new one is inflated only when none is supplied.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.list_row_layout_filelist , null );
			}
		Metadata metadata = getItem(position);

		TextView TV_filename = (TextView) convertView.findViewById(R.id.textview_filename);
		TextView TV_date = (TextView) convertView.findViewById(R.id.textview_created);
		TV_filename.setText(metadata.getTitle());
		TV_date.setText(Activity_Main.TheDateFormat.format(metadata.getModifiedDate()));
		return convertView;
	}
	}

    public void showInfoDialog(final String title, String text){
		// A custom dialog without a title bar whose only control is the OK image, which dismisses
		// it.
		final Dialog dialog = new Dialog(this); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.setContentView(R.layout.dialog_info_ok);
		TextView TV_title = (TextView) dialog.findViewById(R.id.title);
	    TextView TV_text = (TextView) dialog.findViewById(R.id.body);
	
	    ImageView IV_ok = (ImageView) dialog.findViewById(R.id.IV_OK);
	    IV_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TV_title.setText(title);
		TV_text.setText(text);
			
		dialog.show();
	}	
    
	/**
	 * Reads the whole file into memory in 8 KB chunks; an IOException is passed on to the caller.
	 */
	public byte[] convertFileToByteArray(File f) throws IOException
	{
	// Loads the whole file into memory; a 20000-byte file, for example, is read in chunks of 8192,
	// 8192 and 3616 bytes.
	byte[] byteArray = null;
	try (InputStream inputStream = new FileInputStream(f))
	{
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	byte[] b = new byte[1024*8];
	int bytesRead =0;

	while ((bytesRead = inputStream.read(b)) != -1)
	{
	bos.write(b, 0, bytesRead);
	}

	byteArray = bos.toByteArray();
	}
	catch(IOException e)
	{
	e.printStackTrace();
	// The error is printed and then rethrown, so the caller still decides how to report it.
	throw e;
	}
	return byteArray;
	}
	
	public void BackupDB_alert_dialog(View view){													
		// Asks before backing up; "yes" runs CreateGDBackup and "no" does nothing.
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);

		myAlertDialog.setTitle(R.string.activity_restore_gd_dialog_backup_question_title);
		myAlertDialog.setMessage(R.string.activity_restore_gd_dialog_backup_question_intro);

		myAlertDialog.setPositiveButton(R.string.lg_yes_button, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {	
			CreateGDBackup();
		  }
		});		

		myAlertDialog.setNegativeButton(R.string.lg_no_button, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
		  }
		});

		myAlertDialog.show();
		}		
	
	public void CreateGDBackup(){
		
		// With no client nothing happens; with no folder id a message is shown and nothing is
		// uploaded.
		if (mGoogleApiClient != null) {
			if(BACKUP_FOLDER_ID != null){
				Drive.DriveApi.newDriveContents(mGoogleApiClient)
				.setResultCallback(driveContentsCallback);
			}else{
				showMessage(getResources().getString(R.string.activity_gd_restore_toast_no_folderID));
			}
			
		}
	}
	
	private final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback =
	new ResultCallback<DriveApi.DriveContentsResult>() {
	@Override
	public void onResult(DriveApi.DriveContentsResult result) {
		
		// If new contents cannot be created, the user is told and the client disconnects.
		if (!result.getStatus().isSuccess()) {
			showInfoDialog("Info", getResources().getString(R.string.activity_gd_save_toast6));
			if (mGoogleApiClient != null) {
				mGoogleApiClient.disconnect();
			}
			return;
		}

		final DriveContents driveContents = result.getDriveContents();

		// Perform I/O off the UI thread.
		new Thread() {
		@Override
		public void run() {
			// write content to DriveContents
		
			File currentDB = getDatabasePath(Controller_Database.dbfilename);
	
			OutputStream outputStream = driveContents.getOutputStream();
			try {
				outputStream.write(convertFileToByteArray(currentDB));
				} catch (IOException e) {
				e.printStackTrace();
				// Dialogs have to be shown on the UI thread, so the error is posted back there
				// before the thread returns.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showInfoDialog("Info", getResources().getString(R.string.activity_gd_save_toast6));
					}
				});
				return;
				}

			Controller_Backup_Restore backup_controller = new Controller_Backup_Restore(getApplicationContext());
			// The backup title comes from Controller_Backup_Restore; it is kept in the field so
			// fileCallback can show it later.
			backupFileName = backup_controller.Get_Name_of_BackupFile();
			
			// The file is created with a text/plain MIME type and starred.
			MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
			.setTitle(backupFileName).setMimeType("text/plain")
			.setStarred(true).build();
			
			// Relies on BACKUP_FOLDER_ID, which CreateGDBackup checked before the contents were
			// requested.
			DriveFolder folder = Drive.DriveApi.getFolder(getGoogleApiClient(), BACKUP_FOLDER_ID);
			folder.createFile(getGoogleApiClient(),
			changeSet, driveContents)
			.setResultCallback(fileCallback);
		}
		}.start();
	}
	};

	final private ResultCallback<DriveFolder.DriveFileResult> fileCallback =
	new ResultCallback<DriveFolder.DriveFileResult>() {
		@Override
		public void onResult(DriveFolder.DriveFileResult result) {
			// On failure the user sees both a toast and a dialog, and the client disconnects.
			if (!result.getStatus().isSuccess()) {
				showMessage(getResources().getString(R.string.activity_gd_save_toast6));
				showInfoDialog("Info", getResources().getString(R.string.activity_gd_save_toast6));
				if (mGoogleApiClient != null) {
						mGoogleApiClient.disconnect();
					}
				return;
			}
			showInfoDialog("Info", getResources().getString(R.string.activity_gd_save_toast8)+" "+backupFileName);
			
			// After a successful upload the folder is queried again, so read_filenames_Callback
			// refreshes the list with the new backup.
			DriveFolder folder = Drive.DriveApi.getFolder(getGoogleApiClient(), BACKUP_FOLDER_ID);
			Query query2 = new Query.Builder().addFilter(Filters.contains(SearchableField.TITLE,"cleverwallet_database")).build();
			folder.queryChildren(getGoogleApiClient(),query2)
			.setResultCallback(read_filenames_Callback);
	}
	};
	
}
