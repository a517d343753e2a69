/*
 * Offers the two ways to start a restore and shows HTML help and info dialogs. The network path
 * opens Activity_GD_Restore only when ConnectionDetector reports a connection; otherwise it shows
 * an info dialog. The local path finishes this screen and then opens Activity_Restore. Back always
 * finishes this screen and starts Activity_Main explicitly. The static comparator orders
 * Class_FileList_item entries by last-modified time, newest first.
 */
package com.dallalin.cleverwallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Comparator;

public class Activity_Restore_selector extends Activity {
    Controller_Backup_Restore backup_controller;


    // newest files first
    public static Comparator<Class_FileList_item> Filelist_Comparator
            = new Comparator<Class_FileList_item>() {

        public int compare(Class_FileList_item lhs, Class_FileList_item rhs) {
            // The arguments are swapped (rhs before lhs), so larger timestamps sort first. For
            // example, items dated 1000 and 2000 give Long.compare(2000, 1000) = 1, which places
            // the 2000 item ahead.
            return Long.compare(rhs.getnumDate(), lhs.getnumDate());
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_selector);

        TextView TV_important=(TextView) findViewById(R.id.TV_important);
        TV_important.setText(Html.fromHtml(getString(R.string.activity_restore_selector_important)));

        // Bumps the static counter shared with Activity_Main each time this screen is created,
        // including re-creations.
        Activity_Main.addBuddiz_counter++;
    }

    @Override
    public void onBackPressed() {
        // Finishing before starting Activity_Main replaces the default back behaviour, so this
        // screen is not left on the stack.
        finish();
        Intent objIndent1 = new Intent(getApplicationContext(), Activity_Main.class);
        startActivity(objIndent1);
    }


    public void Read_GDrive_Files(View view){

        // check for connection
        ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent=cd.isConnectingToInternet();

        // With no connection the user only gets the message, and the restore screen is not opened.
        if(!isInternetPresent){

            showInfoDialog(getResources().getString(R.string.activity_restore_selector_dialog_no_internet));

        }else {

            // This screen is not finished here, so back from Activity_GD_Restore returns to the
            // selector.
            Intent objIntent = new Intent(getApplicationContext(), Activity_GD_Restore.class);
            startActivity(objIntent);
        }



    }

    public void Read_SD_Files(View view){

        // Finishing first means back from Activity_Restore does not land on this selector again.
        finish();

        Intent objIntent = new Intent(getApplicationContext(), Activity_Restore.class);
        startActivity(objIntent);

    }

    public  void ShowHelpDialog(View view){

        // The help text comes from a string resource rendered as HTML. The dialog has no button of
        // its own and closes through normal dialog dismissal.
        final Dialog dialog=new Dialog(Activity_Restore_selector.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help);
        TextView TV_help_text=(TextView) dialog.findViewById(R.id.textview_help_text);
        TV_help_text.setText(Html.fromHtml(getString(R.string.activity_restore_selector_important_help)));
        TV_help_text.setTextColor(getResources().getColor(R.color.txtcolor));

        dialog.show();

    }


    public  void showInfoDialog(String text) {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);

        TextView TV_text = (TextView) dialog.findViewById(R.id.body);
        ImageView IV_OK = (ImageView) dialog.findViewById(R.id.IV_ok);

        // The caller's text is parsed as HTML, so markup in resource strings such as the
        // no-connection message is rendered rather than shown literally.
        TV_text.setText(Html.fromHtml(text));

        IV_OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }



}
