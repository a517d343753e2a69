/*
 * Helpers shared by the UI tests: startMain resets the app's static fields and launches the main
 * screen, next launches the activity the previous one asked for, and resume, click and clickRow
 * act on screens and then drain the main looper so posted work is done before assertions. dialog
 * and toast read Robolectric's record of the latest dialog and toast. The usual order is
 * startMain, clicks, next for each new screen, and resume on a screen below once the screen above
 * closes.
 */
package com.dallalin.cleverwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: start the app as a fresh install and move through its screens as a user does. */
final class Screens {
    private Screens() {}

    /** A fresh process: the app's statics back at their first values, then Activity_Main started. */
    static Activity_Main startMain() {
        // Static fields are not reset by starting a new activity, so without this a test could see
        // values left by an earlier test in the same JVM.
        Activity_Main.languageChanged = false;
        Activity_Main.appLanguage = "en";
        Activity_Main.sName = "";
        Activity_Main.search_RE = -1;
        Activity_Main.search_week = 0;
        Activity_Main.search_day = -1;
        Activity_Main.search_payment_method = -1;
        Activity_Main.search_pending = -1;
        Activity_Main.activeWalletID = -1;
        Activity_Main.active_customer_id = -1;
        Activity_Main.lastposition = -1;
        Activity_Main.number_of_digits = 2;
        Activity_Main.tab_bar_state = 1;
        Activity_Main.refresh_periods = false;
        Activity_Main.search_categoryID = 0;
        Activity_Main.active_category_name = "";
        Activity_Main.search_month = -1;
        Activity_Main.search_year = -1;
        Activity_Accounts.selected_list_item_pos = -1;
        Activity_Accounts.selected_list_item_ID = -1;
        Activity_Customer_Revenues_Expenses.active_period = null;
        Activity_Customer_Revenues_Expenses.selected_list_item_ID = -1;
        Activity_Customer_Revenues_Expenses.selected_list_item_pos = -1;
        Activity_Customer_Revenues_Expenses.kinds_list = null;
        Activity_Customers.inserted_customer_ID = 0;
        Activity_EditAnimal.the_returned_customer_ID = 0;
        Activity_Settings.current_language_idx = 0;
        Controller_Database.database_created = 0;
        Controller_Database.isFirstRum = false;
        // Runs the main screen through create, start and resume so its views are ready.
        return Robolectric.setupActivity(Activity_Main.class);
    }

    /** Starts, as the system would, the screen that {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the queued start request off the shadow's queue, so each request can be read once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the intent passes its extras to the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Brings a screen back to the front, as when the screen above it closes. */
    static void resume(Activity a) {
        // Pause then resume, so the screen's onResume reloads data changed by the screen that
        // closed.
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnResume(a);
        idle();
    }

    static void idle() {
        // Runs tasks posted to the main looper, such as list refreshes and dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void clickRow(ListView lv, int position) {
        // Builds a row view at that position and reports it as clicked with the adapter's item id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
        idle();
    }

    static Dialog dialog() {
        // The latest shown dialog; a dialog from an earlier step counts if none is newer.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String money(double d) {
        // Formats with the main screen's shared decimal format, which follows the digits setting.
        return Activity_Main.defult_DecimalFormat.format(d);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
