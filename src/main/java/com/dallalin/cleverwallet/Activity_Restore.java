/*
 * Lists the database backup files in the backup folder on external storage, newest first, and
 * restores the one the user taps after a confirmation; it can also write a new backup. onCreate
 * shows the list only if WRITE_EXTERNAL_STORAGE is granted, and on Android M and newer it requests
 * the permission at runtime. onRequestPermissionsResult then either builds the list or returns to
 * Activity_Main. Backup and restore go through Controller_Backup_Restore, and a restore resets
 * Activity_Main.activeWalletID. Pressing Back always opens Activity_Main.
 */
package com.dallalin.cleverwallet;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

@SuppressWarnings("Convert2Diamond")
public class Activity_Restore extends Activity {

    /**
     * Request code that ties requestPermissions to its answer in onRequestPermissionsResult. Any
     * value works as long as both sides use the same one.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Long.compare with rhs first gives descending order by getnumDate, newest backup on top,
     * without the overflow risk of subtracting longs.
     */
    public static Comparator<Class_FileList_item> Filelist_Comparator = new Comparator<Class_FileList_item>() {

        public int compare(Class_FileList_item lhs, Class_FileList_item rhs) {

            return Long.compare(rhs.getnumDate(), lhs.getnumDate());

        }
    };
    Controller_Backup_Restore backup_controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        backup_controller = new Controller_Backup_Restore(getApplicationContext());

        if (doesUserHavePermission()) {
            set_files_list();
        }
        else {
            // requestPermissions exists only from M on, so the call is guarded by the SDK check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                makePermitionRequest();
            }
        }
    }

    private boolean doesUserHavePermission() {
        int result = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // grantResults is empty when the request is interrupted, and that case is handled
                // like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    set_files_list();
                } else {
                    Toast.makeText(this, "The app was not allowed to write to your storage.", Toast.LENGTH_LONG).show();
                    // A denial closes this screen and opens Activity_Main, the same exit that Back
                    // takes.
                    finish();
                    Intent objIndent1 = new Intent(getApplicationContext(), Activity_Main.class);
                    startActivity(objIndent1);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void makePermitionRequest() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    public void set_files_list() {
        File sdCard = Environment.getExternalStorageDirectory();
        // The folder is joined to the storage root by plain string concatenation, so any path
        // separator has to come from database_backup_folder.
        File database_dir = new File(sdCard.getAbsolutePath() + backup_controller.database_backup_folder);
        final ListView fileListView = (ListView) findViewById(R.id.listView1);

        // If the folder does not exist, nothing is listed and no listeners are attached.
        if (database_dir.isDirectory()) {
            Date lastModDate;
            final ArrayList<Class_FileList_item> arrayList = new ArrayList<>();
            File[] listFile;
            listFile = database_dir.listFiles();
            String myFile;


            for (int i = 0; i < listFile.length; i++) {
                myFile = listFile[i].getName();
                // Only files ending in .db are listed; other files in the folder are ignored.
                if (myFile.endsWith(".db") == true) {
                    lastModDate = new Date(listFile[i].lastModified());
                    Activity_Main.TheDateFormat.format(lastModDate.getTime());
                    Class_FileList_item fileItem = new Class_FileList_item(listFile[i]);
                    arrayList.add(fileItem);
                }
            }

            Collections.sort(arrayList, Filelist_Comparator);

            final ListAdapter_FileList Ladapter = new ListAdapter_FileList(Activity_Restore.this, arrayList);
            fileListView.setAdapter(Ladapter);

            fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Class_FileList_item filelist_Data = (Class_FileList_item) fileListView.getItemAtPosition(position);
                    // Passes the bare file name, without the folder path.
                    RestoreDB_alert_dialog(filelist_Data.filename.getName());
                }
            });

            fileListView.setOnTouchListener(new ListView.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Keep the parent from intercepting the list's touch events.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false leaves the event unconsumed, so the list still scrolls and
                    // still gets item clicks.
                    return false;
                }
            });
        }
    }

    public void RestoreDB_alert_dialog(final String filename) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);

        myAlertDialog.setTitle(R.string.dialog_restore_title);
        myAlertDialog.setMessage(R.string.lg_before_restore_text);

        myAlertDialog.setPositiveButton(R.string.lg_yes_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                backup_controller.RestoreDB(filename);
                // The shared active wallet ID is set back to -1 after the restore call, because it
                // referred to the data that was there before the restore.
                Activity_Main.activeWalletID = -1;
            }
        });

        myAlertDialog.setNegativeButton(R.string.lg_no_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        myAlertDialog.show();
    }


    @Override
    public void onBackPressed() {
        finish();
        Intent objIndent1 = new Intent(getApplicationContext(), Activity_Main.class);
        startActivity(objIndent1);
    }

    public void BackupDB_alert_dialog(View view) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);

        myAlertDialog.setTitle(R.string.activity_restore_dialog_backup_question_title);
        myAlertDialog.setMessage(R.string.activity_restore_dialog_backup_question_intro);

        myAlertDialog.setPositiveButton(R.string.lg_yes_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Uses a new controller instead of the backup_controller field; both are
                        // built from the application context.
                        Controller_Backup_Restore backup_controller = new Controller_Backup_Restore(getApplicationContext());
                        // Writes the backup, then rebuilds the list so that a new .db file shows
                        // up in its newest-first place.
                        backup_controller.Save_User_Backup();
                        set_files_list();
                    }
                });

        myAlertDialog.setNegativeButton(R.string.lg_no_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        myAlertDialog.show();
    }
}
