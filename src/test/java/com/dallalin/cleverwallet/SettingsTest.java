/*
 * Drives the settings screen through the UI and checks that language, password, first weekday and
 * digit count reach other screens. Each test opens settings from the main screen's popup menu; a
 * setting row opens a list dialog that pick clicks. Choosing a new language finishes settings and
 * starts it again, so pickLanguage takes the restarted screen with Screens.next. After settings
 * closes, tests resume the main screen, which is expected to rebuild its views and lists.
 */
package com.dallalin.cleverwallet;

import static com.dallalin.cleverwallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Activity_Settings openSettings(Activity_Main main) {
        Screens.click(main, R.id.imageButton1);
        // Fires the settings menu item directly on the popup that the menu button showed.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_main_activity_settings, 0);
        return Screens.next(main, Activity_Settings.class);
    }

    /** The settings row holding the view {@code id}; its android:onClick opens the row's dialog. */
    private static ViewGroup row(Activity s, int id) {
        // A row's label and value share a parent, and the onClick sits on that parent.
        return (ViewGroup) s.findViewById(id).getParent();
    }

    /** The action bar's options menu, as the window built it. */
    private static Menu optionsMenu(Activity a) {
        // Reads the window's panel state for the options menu by reflection; false asks not to
        // create one, so the menu must already exist.
        Object panel = ReflectionHelpers.callInstanceMethod(a.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        return ReflectionHelpers.getField(panel, "menu");
    }

    private static void pick(int position) {
        Screens.clickRow((ListView) Screens.dialog().findViewById(R.id.listView1), position);
    }

    private static Activity_Settings pickLanguage(Activity_Settings s, int position) {
        Screens.click(row(s, R.id.TV_language));
        pick(position);
        // A different language finishes settings, and the screen asks for a new copy of itself.
        assertTrue(s.isFinishing());
        return Screens.next(s, Activity_Settings.class);
    }

    @Test
    public void languageSwitchesToGreekAndBackAndMainFollows() {
        Activity_Main main = Screens.startMain();
        View oldTitle = main.findViewById(R.id.textView5);
        Activity_Settings s = openSettings(main);
        assertEquals("English (en)", text(s.findViewById(R.id.TV_language)));
        Screens.click(row(s, R.id.TV_language));
        // Position 0 is English, already in use, so nothing is restarted.
        pick(0);
        assertFalse(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());

        s = pickLanguage(s, 1);
        // Values and row labels on the new screen are in Greek.
        assertEquals("Ελληνικά (el)", text(s.findViewById(R.id.TV_language)));
        assertEquals("Γλώσσα", text(row(s, R.id.TV_language).getChildAt(0)));
        s.finish();
        Screens.resume(main);
        assertEquals("Πορτοφόλια", main.getListView().getItemAtPosition(1).toString());
        // Main rebuilds its views on resume after a language change, so the title view is a new
        // object.
        assertNotSame(oldTitle, main.findViewById(R.id.textView5));
        assertEquals("1.0", text(main.findViewById(R.id.TextView_title)));
        // The options menu title must match the current language's string.
        assertEquals(main.getString(R.string.menu_main_activity_settings_title),
                optionsMenu(main).findItem(R.id.menu_main_activity_settings).getTitle().toString());
        Screens.clickRow(main.getListView(), 1);
        assertEquals("Πορτοφόλια", text(main.findViewById(R.id.textView5)));
        main.onBackPressed();

        // Switching back to English restores the English labels.
        s = pickLanguage(openSettings(main), 0);
        assertEquals("English (en)", text(s.findViewById(R.id.TV_language)));
        assertEquals("Language", text(row(s, R.id.TV_language).getChildAt(0)));
        s.finish();
        Screens.resume(main);
        assertEquals("Wallets", main.getListView().getItemAtPosition(1).toString());
    }

    @Test
    public void passwordIsCheckedWhenSetAndAskedOnStart() {
        Activity_Settings s = openSettings(Screens.startMain());
        Screens.click(row(s, R.id.TV_password_status));
        Dialog d = Screens.dialog();
        EditText pw = d.findViewById(R.id.ET_password), confirm = d.findViewById(R.id.ET_confirm);
        ((CheckBox) d.findViewById(R.id.CB_enabled)).setChecked(true);
        pw.setText("abc");
        confirm.setText("abc");
        Screens.click(d.findViewById(R.id.IV_ok_save));
        // Four characters is the minimum.
        assertEquals("The password needs at least 4 characters.", text(Screens.dialog().findViewById(R.id.body)));
        pw.setText("abcd");
        confirm.setText("abce");
        Screens.click(d.findViewById(R.id.IV_ok_save));
        assertEquals("The two passwords do not match.", text(Screens.dialog().findViewById(R.id.body)));
        // A failed check keeps the password dialog open.
        assertTrue(d.isShowing());
        confirm.setText("abcd");
        Screens.click(d.findViewById(R.id.IV_ok_save));
        assertFalse(d.isShowing());
        assertEquals("Password on", text(s.findViewById(R.id.TV_password_status)));

        // A new start with the password on opens the ask dialog first.
        Screens.startMain();
        Dialog ask = Screens.dialog();
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.ET_password)).setText("abce");
        Screens.click(ask.findViewById(R.id.IV_ok_save));
        // A wrong password shows the error and keeps the dialog open.
        assertEquals("Wrong password", text(ask.findViewById(R.id.TV_password_correct_info)));
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.ET_password)).setText("abcd");
        Screens.click(ask.findViewById(R.id.IV_ok_save));
        assertFalse(ask.isShowing());
    }

    @Test
    public void mondayStartsTheWeeksOfTheWeeksList() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        Calendar sunday = Calendar.getInstance();
        // The first Sunday of this year's January, at noon.
        sunday.set(sunday.get(Calendar.YEAR), Calendar.JANUARY, 1, 12, 0, 0);
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) sunday.add(Calendar.DATE, 1);
        // One transaction on that Sunday gives the weeks list a single week.
        db.insert_transaction("Bread", "", 1, "", db.getFirstWallet().ID, sunday.getTimeInMillis(), "0", 0, 1, 0,
                5, 5, 0, 1, 0, db.getAllAccounts().get(0).ID, -1, 0, null);

        Activity_Settings s = openSettings(main);
        assertEquals("Sunday", text(s.findViewById(R.id.TV_first_week_day)));
        Screens.click(row(s, R.id.TV_first_week_day));
        // Position 1 sets Monday as the first weekday.
        pick(1);
        assertEquals("Monday", text(s.findViewById(R.id.TV_first_week_day)));
        s.finish();
        Screens.resume(main);

        Screens.clickRow(main.getListView(), 0);
        Activity_Customer_Revenues_Expenses t = Screens.next(main, Activity_Customer_Revenues_Expenses.class);
        Screens.click(t, R.id.IV_calendar);
        // Position 2 in the calendar dialog shows the weeks list.
        pick(2);
        ListView lv = t.getListView();
        assertEquals(1, lv.getCount());
        View week = lv.getAdapter().getView(0, null, lv);
        // With weeks starting Monday, that Sunday's week begins six days before; if January 1 is a
        // Sunday, the day shown is 26.
        sunday.add(Calendar.DATE, -6);
        assertEquals("Mon", text(week.findViewById(R.id.TV_week_day_1_info)));
        assertEquals(String.valueOf(sunday.get(Calendar.DATE)), text(week.findViewById(R.id.TV_week_day_1)));
    }

    @Test
    public void digitCountSetsTheDecimalsOfAmounts() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        // Uses the first customer category's index for the new customer.
        int group = db.getAllCustomersCategories().get(0).idx;
        long id = db.insertCustomer(new Class_CustomerItem(0, "Shop", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "100", 0, group, System.currentTimeMillis(), 1, 0));
        // Links the 12.5 transaction to the new customer by id.
        db.insert_transaction("Bread", "", 1, "", db.getFirstWallet().ID, System.currentTimeMillis(), "0", (int) id, 1, 1,
                12.5, 12.5, 0, 1, 1, db.getAllAccounts().get(0).ID, -1, 0, null);

        Activity_Settings s = openSettings(main);
        assertEquals("2", text(s.findViewById(R.id.TV_digit_numbers)));
        Screens.click(row(s, R.id.TV_digit_numbers));
        // Position 2 is 3 digits, as the label shows.
        pick(2);
        assertEquals("3", text(s.findViewById(R.id.TV_digit_numbers)));
        s.finish();
        Screens.resume(main);

        // Row 2 of the main list opens the customers screen.
        Screens.clickRow(main.getListView(), 2);
        Activity_Customers c = Screens.next(main, Activity_Customers.class);
        ListView lv = c.getListView();
        // 12.5 shown with 3 decimals is 12.500.
        assertEquals("12.500", text(lv.getAdapter().getView(0, null, lv).findViewById(R.id.TV_balance)));
    }
}
