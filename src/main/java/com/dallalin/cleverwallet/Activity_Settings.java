/*
 * Shows and edits four preferences, all kept in the private "CommonPrefs" SharedPreferences file:
 * language, password with its on/off state, number of digits, and first day of the week. onCreate
 * reads each saved value into its label. Each dialog method writes the user's choice back through
 * a save method using commit and refreshes the matching label. A language change also applies the
 * new Locale to the resources, sets Activity_Main.languageChanged and restarts this activity so
 * its text reloads. Save and load methods must use the same key strings, because a mismatch
 * silently falls back to the load default.
 */
package com.dallalin.cleverwallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class Activity_Settings extends Activity {


    boolean isChanges_lang = false;
    boolean isChanges_digit = false;
    /**
     * The language currently shown. onCreate sets it from the saved code, and ShowLanguages
     * replaces it only when a different textID is picked.
     */
    Class_Language activeLanguage = null;
    ImageView IV_language;
    TextView TV_language, TV_password_status, TV_digit_numbers, TV_first_week_day;

    public static int current_language_idx = 0;
    /**
     * Holds the first-day choice as a list position: 0 is Sunday and 1 is Monday. Any value other
     * than 1 is displayed as Sunday.
     */
    int tempFirstDay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Increments the counter shared with Activity_Main on every creation, including the
        // restart after a language change.
        Activity_Main.addBuddiz_counter++;

        // language ...............................
        IV_language = (ImageView) findViewById(R.id.IV_language);
        TV_language = (TextView) findViewById(R.id.TV_language);

        // getOneLanguage maps "el" to entry 1 and anything else to entry 0, so an unexpected saved
        // code still shows English.
        String savedLocale = loadLocale();
        activeLanguage = getOneLanguage(savedLocale);
        IV_language.setImageResource(activeLanguage.icon);
        TV_language.setText(activeLanguage.text + " (" + activeLanguage.textID + ")");

        // Password related ...............................
        TV_password_status = (TextView) findViewById(R.id.TV_password_status);
        // A state of 1 means the password is enabled. Any other value leaves the label with its
        // layout text.
        if (LoadPasswordState() == 1) {
            TV_password_status.setText(getResources().getString(R.string.dlg_password_enabled_check));
        }

        // digit stuff ...............................
        TV_digit_numbers = (TextView) findViewById(R.id.TV_digit_numbers);
        // loadDigits returns 2 when nothing has been saved yet.
        int digitCount = loadDigits();
        TV_digit_numbers.setText(String.valueOf(digitCount));

        // first-week day ...............................
        TV_first_week_day = (TextView) findViewById(R.id.TV_first_week_day);
        tempFirstDay = loadFirstWeekDay();
        // Only 1 shows Monday, matching the list order used in showFirstWeekDayDlg.
        if (tempFirstDay == 1) {
            TV_first_week_day.setText(getResources().getString(R.string.MONDAY));
        } else {
            TV_first_week_day.setText(getResources().getString(R.string.SUNDAY));
        }

    }

    //****************************************************
    // Language Staff
    //****************************************************

    public void saveLocale(String lang) {
        // commit writes synchronously, so the new code is stored before ShowLanguages finishes and
        // restarts the activity.
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }


    /**
     * Reads the code saved by saveLocale under the same "Language" key. The empty-string default
     * is replaced with "en".
     */
    private String loadLocale() {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        String imgSett = prefs.getString(langPref, "");
        if (imgSett == "") {
            imgSett = "en";
        }

        return imgSett;
    }

    public void ShowLanguages(View view) {

        // Lists the languages from getAllLanguages in a ListAdapter_Language. The click listener
        // is attached after show, which still works because items can only be tapped once the
        // dialog is visible.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fieldlist);

        //.........................................................................................

        TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
        final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);

        TV_title.setText(getResources().getString(R.string.activity_settings_language_text));


        // ..................................................................................................

        // list of items ..................................................................
        ArrayList<Class_Language> languageList = getAllLanguages();

        // adapter ...........................
        ListAdapter_Language Ladapter = new ListAdapter_Language(Activity_Settings.this, languageList);
        LV_mainlist.setAdapter(Ladapter);
        // ....................................

        // ....  open dialog
        dialog.show();

        LV_mainlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Class_Language aLanguage = (Class_Language) LV_mainlist.getItemAtPosition(position);

                // Codes are compared case-insensitively. Picking the language already active just
                // closes the dialog without saving or restarting.
                if (!activeLanguage.textID.equalsIgnoreCase(aLanguage.textID)) {

                    // Raises the static flag on Activity_Main so the main screen can tell the
                    // language changed.
                    Activity_Main.languageChanged = true;
                    activeLanguage = aLanguage;
                    // changeLang saves and applies the locale first. Then this activity is
                    // finished and started again, so its layout is inflated with the new
                    // resources.
                    changeLang(activeLanguage.textID);
                    finish();
                    Intent objIndent1 = new Intent(getApplicationContext(), Activity_Settings.class);
                    startActivity(objIndent1);

                }

                dialog.dismiss();
            }
        });

    }

    /**
     * Builds a fixed two-entry list. Index 0 is English and index 1 is Greek, and they must line
     * up across language_ids, language_names and Activity_Main.imagesForLanguagesIds. Any of those
     * arrays with fewer than two elements throws ArrayIndexOutOfBoundsException.
     */
    public ArrayList<Class_Language> getAllLanguages() {
        ArrayList<Class_Language> languageList = new ArrayList<Class_Language>();

        String[] languageNames = getResources().getStringArray(R.array.language_names);
        String[] languageIDs = getResources().getStringArray(R.array.language_ids);

        // English .............................................................
        Class_Language item = new Class_Language(languageIDs[0], languageNames[0], Activity_Main.imagesForLanguagesIds[0]);
        languageList.add(item);

        // Greek .............................................................
        Class_Language item1 = new Class_Language(languageIDs[1], languageNames[1], Activity_Main.imagesForLanguagesIds[1]);
        languageList.add(item1);

        return languageList;

    }

    public Class_Language getOneLanguage(String langID) {
        Class_Language item;

        String[] languageNames = getResources().getStringArray(R.array.language_names);
        String[] languageIDs = getResources().getStringArray(R.array.language_ids);

        // Uses the same indices as getAllLanguages, so the textID built here matches a list entry
        // when ShowLanguages compares them.
        if (langID.equalsIgnoreCase("el")) {
            item = new Class_Language(languageIDs[1], languageNames[1], Activity_Main.imagesForLanguagesIds[1]);

        } else {
            item = new Class_Language(languageIDs[0], languageNames[0], Activity_Main.imagesForLanguagesIds[0]);
        }

        return item;
    }

    public void changeLang(String lang) {
        // An empty code returns without saving or changing anything.
        if (lang.equalsIgnoreCase(""))
            return;

        Locale myLocale = new Locale(lang);
        // The code is saved before the locale is applied, so the choice persists even if the
        // activity is destroyed right after.
        saveLocale(lang);
        Locale.setDefault(myLocale);
        // A fresh Configuration carrying only the locale is pushed into the base context's
        // resources. Screens already showing keep their old text until they are recreated.
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

    //****************************************************
    // Password Staff
    //****************************************************

    public void savePassword(String password) {
        // Stores the password string exactly as typed, untrimmed, under "password".
        String qp = "password";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(qp, password);
        editor.commit();
    }

    public void savePasswordState(int state) {
        // Stores 1 for enabled and 0 for disabled under "passwordState".
        String qp = "passwordState";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(qp, state);
        editor.commit();
    }

    private String LoadPassword() {
        String strPref = "password";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        // Returns "" when no password has been saved.
        String imgSett = prefs.getString(strPref, "");
        return imgSett;
    }

    private int LoadPasswordState() {
        String strPref = "passwordState";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        // Defaults to 0, so the password counts as disabled until one is saved.
        int imgSett = prefs.getInt(strPref, 0);
        return imgSett;
    }

    /**
     * Both fields are prefilled with the saved password. Pressing OK without edits therefore keeps
     * the old password and only updates the checkbox state.
     */
    public void showPasswordDlg(View view) {

        final Dialog dialog_password_settings = new Dialog(Activity_Settings.this);
        dialog_password_settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_password_settings.setContentView(R.layout.dialog_password_settings);

        final EditText ET_password = (EditText) dialog_password_settings.findViewById(R.id.ET_password);
        final EditText ET_confirm = (EditText) dialog_password_settings.findViewById(R.id.ET_confirm);

        final ImageView IV_ok_save = (ImageView) dialog_password_settings.findViewById(R.id.IV_ok_save);
        final CheckBox CB_enabled = (CheckBox) dialog_password_settings.findViewById(R.id.CB_enabled);

        //  Loading previous stored values

        if (LoadPasswordState() == 1) {
            CB_enabled.setChecked(true);
        } else {
            CB_enabled.setChecked(false);
        }

        ET_password.setText(LoadPassword());
        ET_confirm.setText(LoadPassword());

        //.....................................................

        IV_ok_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field must have more than 3 characters after trimming. For example, "abc "
                // trims to 3 and is rejected, while "abcd" passes. The non-short-circuit &
                // evaluates both sides, but the result is the same as with &&.
                boolean isOK = (ET_password.getText().toString().trim().length() > 3) & (ET_confirm.getText().toString().trim().length() > 3);

                if (isOK) {
                    // Comparison uses the untrimmed text. So " abcd" and "abcd" pass the length
                    // check but fail here and show the mismatch message.
                    if (ET_password.getText().toString().equals(ET_confirm.getText().toString())) {
                        int st = 0;
                        if (CB_enabled.isChecked()) {
                            st = 1;
                            TV_password_status.setText(getResources().getString(R.string.dlg_password_enabled_check));
                        } else {
                            TV_password_status.setText(getResources().getString(R.string.dlg_password_disabled_check));
                        }

                        // The state and the password are both saved whether or not the checkbox is
                        // ticked, so disabling keeps the stored password.
                        savePasswordState(st);
                        savePassword(ET_password.getText().toString());

                        dialog_password_settings.dismiss();

                    } else {
                        // Validation messages open in a second dialog on top, and the password
                        // dialog stays open for correction.
                        showInfoDialog(getResources().getString(R.string.dlg_password_no_confirm));
                    }
                } else {
                    showInfoDialog(getResources().getString(R.string.dlg_password_no_tree_digits_info));
                }
            }
        });

        // ..................................................................................................

        // ....  open dialog
        dialog_password_settings.show();
    }

    //....................................................

    public void showFirstWeekDayDlg(View view) {

        // Offers Sunday at position 0 and Monday at position 1. The tapped position is saved
        // directly as the preference value.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_periodlist);

        //.........................................................................................
        final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
        TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
        TV_title.setText(getResources().getString(R.string.activity_settings_first_day_intro));

        // list of items ..................................................................
        ArrayList<String> listViewTypes = new ArrayList<String>();
        listViewTypes.add(getResources().getString(R.string.SUNDAY));
        listViewTypes.add(getResources().getString(R.string.MONDAY));

        // adapter ...........................
        final ListAdapter_SimpleList aAdapter = new ListAdapter_SimpleList(Activity_Settings.this, listViewTypes);
        LV_mainlist.setAdapter(aAdapter);
        // ....................................

        // ....  open dialog
        dialog.show();

        LV_mainlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is stored as-is, so reordering the list would change the meaning of
                // saved values.
                tempFirstDay = position;

                if (tempFirstDay == 1) {
                    TV_first_week_day.setText(getResources().getString(R.string.MONDAY));

                } else {
                    TV_first_week_day.setText(getResources().getString(R.string.SUNDAY));
                }
                saveFirstWeekDay(tempFirstDay);

                dialog.dismiss();
            }
        });
    }


    public void saveFirstWeekDay(int aDay) {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FirstWeekDay", aDay);
        editor.commit();
    }

    private int loadFirstWeekDay() {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        // Defaults to 0, which onCreate and the dialog show as Sunday.
        int firstDay = prefs.getInt("FirstWeekDay", 0);
        return firstDay;
    }


    //--------------------------------------------------------------------

    public void showNumberOfDigitDlg(View view) {

        // Offers the choices "1", "2" and "3" and saves the number the user picks.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_periodlist);

        //.........................................................................................
        final ListView LV_mainlist = (ListView) dialog.findViewById(R.id.listView1);
        TextView TV_title = (TextView) dialog.findViewById(R.id.TV_title);
        TV_title.setText(getResources().getString(R.string.activity_settings_set_digit_numbers_dlg_intro));

        // list of items ..................................................................
        ArrayList<String> listViewTypes = new ArrayList<String>();
        listViewTypes.add("1");
        listViewTypes.add("2");
        listViewTypes.add("3");

        // adapter ...........................
        final ListAdapter_SimpleList aAdapter = new ListAdapter_SimpleList(Activity_Settings.this, listViewTypes);
        LV_mainlist.setAdapter(aAdapter);
        // ....................................

        // ....  open dialog
        dialog.show();

        LV_mainlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are zero-based. For example, tapping the third row (position 2) saves
                // and shows 3.
                int n = position + 1;
                TV_digit_numbers.setText(n + "");
                saveDigits(n);
                dialog.dismiss();
            }
        });
    }

    //....................................................

    public void saveDigits(int state) {
        String qp = "DigitsState";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(qp, state);
        editor.commit();
    }

    private int loadDigits() {
        String strPref = "DigitsState";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity_Settings.MODE_PRIVATE);
        // Defaults to 2, the middle of the three choices.
        int imgSett = prefs.getInt(strPref, 2);
        return imgSett;
    }


    //--------------------------------------------------------------------

    public void showInfoDialog(String text) {

        // Renders the text as HTML in dialog_info. Only the OK image closes it, which returns the
        // user to whatever dialog lay beneath.
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);

        TextView TV_text = (TextView) dialog.findViewById(R.id.body);
        ImageView IV_OK = (ImageView) dialog.findViewById(R.id.IV_ok);

        TV_text.setText(Html.fromHtml(text));

        IV_OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //--------------------------------------------------------------------

}
