/*
 * Shows a wallet's notes as a list grouped under month header rows, newest first, and lets the
 * user pick a wallet, open a note for editing or start a new one. set_items_to_list drives the
 * display: it loads notes for temp_wallet_idx from Controller_Database, getListWithMonthEntries
 * adds one header item for each distinct month and year, and Notes_Comparator sorts the result by
 * date, newest first. temp_wallet_idx is shared state. onCreate sets it from the WALLET_ID extra,
 * the wallet picker dialog changes it, and it is passed as FIELD_ID to Activity_NoteEdit. onResume
 * refreshes both the tutorial overlay and the list, so returning from the edit screen shows
 * current data.
 */
package com.dallalin.cleverwallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings("Convert2Diamond")
public class Activity_Notes extends ListActivity {

    Controller_Database controller = null;
    String selected_period = "0";
    Intent intent;
    int the_idx;
    String the_name;
    /**
     * The wallet whose notes are listed. A value above zero names one wallet. The -1 that onCreate
     * gets when the extra is missing means no wallet is chosen, and adding a note is then refused.
     */
    int temp_wallet_idx = 0;
    TextView TV_active_field_name;
    ImageView IV_field_icon;


    /**
     * Sorts by getlongDate in descending order: the later date returns -1 and comes first. Equal
     * dates keep their relative order because Collections.sort is stable.
     */
    public static Comparator<Class_NoteItem> Notes_Comparator = new Comparator<Class_NoteItem>() {

        public int compare(Class_NoteItem NI1, Class_NoteItem NI2) {

            if (NI1.getlongDate() < NI2.getlongDate())
                return 1;
            else if (NI1.getlongDate() > NI2.getlongDate())
                return -1;
            else
                return 0;

        }
    };


    /**
     * Returns a copy of the_list with one extra header item for each distinct month and year found
     * in it. For example, four notes spread over two months give a six-item list. Headers are only
     * appended here; set_items_to_list sorts afterwards so that each header lands above its
     * month's notes.
     */
    public ArrayList<Class_NoteItem> getListWithMonthEntries(
            ArrayList<Class_NoteItem> the_list) {

        ArrayList<Class_NoteItem> the_new_list = new ArrayList<Class_NoteItem>(
                the_list);
        // Holds one sample item per month and year, used only to skip duplicates and to supply
        // month and year for the headers built below.
        ArrayList<Class_NoteItem> the_month_list = new ArrayList<Class_NoteItem>();

        //--- collect monthly items in the_month_list -----------
        for (int i = 0; i < the_list.size(); i++) {

            Class_NoteItem entryItem = the_list.get(i);

            boolean is_in_list = false;

            for (int j = 0; j < the_month_list.size(); j++) {

                Class_NoteItem entryMonthItem = the_month_list.get(j);

                // & binds tighter than |, so this reads as is_in_list | (same month & same year).
                // Once a match is found, the flag stays true for the rest of the inner loop.
                is_in_list = is_in_list
                        | (entryMonthItem.get_month() == entryItem.get_month())
                        & (entryMonthItem.get_year() == entryItem.get_year());
            }

            if (is_in_list == false) {
                Class_NoteItem the_new_monthItem = new Class_NoteItem();
                // Only this item's month and year are read later. The header that actually goes
                // into the result gets the end-of-month time built below.
                the_new_monthItem.setnoteData_as_month(entryItem.getlongDate());
                the_month_list.add(the_new_monthItem);
            }
        }
        //------------------------------------------

        //--- add collected monthly items to the_new_list
        for (int i = 0; i < the_month_list.size(); i++) {
            Class_NoteItem eItem = the_month_list.get(i);


            Class_NoteItem amonthItem = new Class_NoteItem();

            // Starts from the current time, then moves to the last day of the placeholder's month.
            // The day goes to the 1st first, so that today's day cannot roll a shorter month
            // into the next one.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, eItem.get_month());
            cal.set(Calendar.YEAR, eItem.get_year());
            cal.set(Calendar.DAY_OF_MONTH, cal
                    .getActualMaximum(Calendar.DAY_OF_MONTH));

            // 23:59:59 on the month's last day gives the header a timestamp after nearly every
            // note of that month, so the descending sort puts it above them. The milliseconds keep
            // the current value from getInstance.
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            amonthItem.setnoteData_as_month(cal.getTimeInMillis());

            the_new_list.add(amonthItem);
        }
        //--------------------------
        the_list.clear();
        the_month_list.clear();

        return the_new_list;
    }


    public void set_items_to_list(String p_index) {
        final ListView lv = getListView();
        // Clearing the adapter first means an empty result leaves the list blank instead of still
        // showing the previous wallet's notes.
        lv.setAdapter(null);


        // The wallet index is sent as a string, so with no wallet chosen the query receives "-1".
        ArrayList<Class_NoteItem> notesList = controller.getAllNotes(temp_wallet_idx+"");
        notesList = getListWithMonthEntries(notesList);
        Collections.sort(notesList, Notes_Comparator);

        // With no notes, no headers are added either, so size zero means there is nothing to show
        // and no click listener is attached.
        if (notesList.size() != 0) {
            ListAdapter_Notes Ladapter = new ListAdapter_Notes(this,
                    notesList);
            lv.setAdapter(Ladapter);


            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    final ListView lv = getListView();
                    // Header rows are Class_NoteItem objects too, so a click on any row opens the
                    // edit screen with that item's index.
                    Object o = lv.getItemAtPosition(position);
                    Class_NoteItem nItem = (Class_NoteItem) o;
                    the_idx = nItem.getIdx();
                    the_name = nItem.getnoteName();

                    Intent objIntent = new Intent(
                            getApplicationContext(), Activity_NoteEdit.class);
                    // noteId selects the note to edit; showAddForm sends -1 for a new one.
                    objIntent.putExtra("noteId", the_idx);
                    objIntent.putExtra("FIELD_ID", temp_wallet_idx);
                    startActivity(objIntent);


                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        controller = new Controller_Database(this);

        IV_field_icon = (ImageView) findViewById(R.id.activelisticon);
        TV_active_field_name = (TextView) findViewById(R.id.TV_active_field_name);

        // Counts each creation of this screen in a static counter on Activity_Main.
        Activity_Main.addBuddiz_counter++;


        Intent intent = getIntent();
        // A missing extra yields -1, which falls into the else branch below, like zero.
        temp_wallet_idx = intent.getIntExtra("WALLET_ID", -1);
        if (temp_wallet_idx > 0) {
            Class_FieldItem fItem = controller.get_one_Wallet_Item(temp_wallet_idx);
            TV_active_field_name.setText(fItem.name);
            // icon_index is used directly as an index into Activity_Main.fieldImageIds.
            IV_field_icon.setImageResource(Activity_Main.fieldImageIds[fItem.icon_index]);
        }
        else {
            TV_active_field_name.setText(getResources().getString(R.string.dialog_fieldlist_title));
            IV_field_icon.setImageResource(Activity_Main.allWalletsIcon);
        }


        // An empty notes table shows the tutorial overlay; otherwise the overlay is hidden.
        // onResume repeats this check on every return.
        int db_count = controller.get_database_count("notes");
        if (db_count == 0) {
            showTutorial(1);
        }
        else {
            showTutorial(0);
        }
    }

/**
 * Zero hides the overlay and any other number shows it. The text is set on every call, and a tap
 * on the overlay hides it.
 */
private void showTutorial(int tutotial_number) {
    final RelativeLayout infoLayout = (RelativeLayout) findViewById(R.id.infoLayout1);
    final TextView infoText = (TextView) findViewById(R.id.info_textView);
    infoText.setText(Html.fromHtml(getString(R.string.tutorial_notes_activity)));
    if (tutotial_number == 0) infoLayout.setVisibility(View.INVISIBLE);
    else infoLayout.setVisibility(View.VISIBLE);

    infoLayout.setOnClickListener(new View.OnClickListener()
    {
        public void onClick(View v)
        {
            infoLayout.setVisibility(View.INVISIBLE);
        }
    });
}


    @Override
    public void onResume() {
        super.onResume();

        int db_count = controller.get_database_count("notes");
        if (db_count == 0) {
            showTutorial(1);
        }
        else {
            showTutorial(0);
        }

        // Runs on first start and on every return, for example after Activity_NoteEdit, so the
        // list matches the database.
        set_items_to_list(selected_period);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        set_items_to_list(selected_period);
    }

    public void showAddForm(View view) {
        // Hides the tutorial overlay before either opening the editor or showing the hint.
        showTutorial(0);

        // A new note needs a concrete wallet, so without one the user is told to pick one first.
        if (temp_wallet_idx > 0) {

            Intent objIntent = new Intent(getApplicationContext(), Activity_NoteEdit.class);
            /*-1 because we create new entry*/
            objIntent.putExtra("noteId", -1);
            objIntent.putExtra("FIELD_ID", temp_wallet_idx);
            startActivity(objIntent);
        }
        else {
            showInfoDialog(getResources().getString(R.string.common_dialog_select_agriculturan_activity_first_intro));
        }
    }


    /**
     * Shows the text, parsed as HTML, in a dialog without a title that closes when its OK image is
     * tapped.
     */
    public void showInfoDialog(String text) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);

        final TextView TV_text = (TextView) dialog.findViewById(R.id.body);
        final ImageView IV_OK = (ImageView) dialog.findViewById(R.id.IV_ok);

        TV_text.setText(Html.fromHtml(text));

        IV_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void GoBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Yes dismisses dialog and reloads the list. No closes only this alert.
     */
    public void removeNote(String note_idx, final Dialog dialog) {

        Resources res = getResources();
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);

        myAlertDialog.setTitle(res.getString(R.string.lg_delete_button));
        myAlertDialog.setMessage(res.getString(R.string.lg_delete_prompt_text) + "---");

        myAlertDialog.setPositiveButton(res.getString(R.string.lg_yes_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Closes the dialog passed in by the caller and reloads the list. The
                        // alert itself closes after either of its buttons.
                        dialog.dismiss();
                        set_items_to_list(selected_period);
                    }
                });

        myAlertDialog.setNegativeButton(res.getString(R.string.lg_no_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        myAlertDialog.show();
    }

    /**
     * Lists every wallet. Choosing one makes it the active wallet, updates the header's name and
     * icon, and reloads the notes. The click listener is attached after show(), which is enough
     * because clicks are only delivered later from the event loop.
     */
    public void showSelectFieldDialog(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fieldlist);


        final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
        ArrayList<Class_FieldItem> walletsList = controller.getAllWallets("");

        final ListAdapter_FieldList Ladapter = new ListAdapter_FieldList(
                Activity_Notes.this, walletsList);
        LV_mainlist.setAdapter(Ladapter);
        dialog.show();

        LV_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = LV_mainlist.getItemAtPosition(position);
                Class_FieldItem FieldData = (Class_FieldItem) o;

                temp_wallet_idx = FieldData.ID;
                TV_active_field_name.setText(FieldData.name);
                IV_field_icon.setImageResource(Activity_Main.fieldImageIds[FieldData.icon_index]);
                set_items_to_list(selected_period);
                dialog.dismiss();
            }
        });
    }
}
