/*
 * Checks repeat transactions: entries are added through the editor screen, and the transactions
 * table is read directly to see which dated rows the main screen makes on resume. Each add opens
 * the editor from the repeat list, sets name, price 7, rule, day and start date, saves, and
 * resumes the list. Tests check that daily, weekly and monthly rules make one row per matching day
 * from the start date through today, that a second resume makes none again, and that days hold
 * across a daylight-saving change and months shorter than the stored day. A last test checks the
 * list per wallet.
 */
package com.dallalin.cleverwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RepeatTransactionsTest {
    private static Activity_RepeatTransactions repeats(Activity_Main main) {
        // Row 6 of the main list opens the repeat transactions screen.
        Screens.clickRow(main.getListView(), 6);
        return Screens.next(main, Activity_RepeatTransactions.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /** Adds a repeat transaction from the screen: rule 0-3, day = weekday or day-of-month position. */
    private static Activity_EditAnimal add(Activity_RepeatTransactions rt, String name, int rule, int day, int start) {
        // The fourth child of the wallet label's parent is the add control; with "All wallets"
        // picked it shows a dialog instead.
        Screens.click(((ViewGroup) rt.findViewById(R.id.TV_spinner_text).getParent()).getChildAt(3));
        Activity_EditAnimal ea = Screens.next(rt, Activity_EditAnimal.class);
        ((EditText) ea.findViewById(R.id.ET_name)).setText(name);
        ((EditText) ea.findViewById(R.id.ET_final_price)).setText("7");
        ((Spinner) ea.findViewById(R.id.SP_repeat)).setSelection(rule);
        ((Spinner) ea.findViewById(rule == 2 ? R.id.SP_week_day : R.id.SP_month_day)).setSelection(day);
        Screens.click(ea, R.id.TV_date);
        DatePickerDialog d = (DatePickerDialog) Screens.dialog();
        Calendar c = daysAgo(start);
        // The start date is set through the date dialog to start days before today.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        Screens.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        // The third child of the delete icon's parent is the save control; saving closes the
        // editor.
        Screens.click(((ViewGroup) ea.findViewById(R.id.IV_delete).getParent()).getChildAt(2));
        assertTrue(ea.isFinishing());
        // The list reloads only when resumed after the editor closes.
        Screens.resume(rt);
        return ea;
    }

    /** The rows of the list as "name value rule". */
    private static ArrayList<String> rows(Activity_RepeatTransactions rt) {
        ListView lv = rt.getListView();
        ArrayList<String> l = new ArrayList<String>();
        // Checks the adapter first, since an empty screen may have none.
        for (int i = 0; lv.getAdapter() != null && i < lv.getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            l.add(((TextView) v.findViewById(R.id.title)).getText() + " " + ((TextView) v.findViewById(R.id.value)).getText()
                    + " " + ((TextView) v.findViewById(R.id.TV_repeat_status)).getText());
        }
        return l;
    }

    /** The dates of the stored transactions with this name. */
    private static ArrayList<Calendar> made(Activity a, String name) {
        // Reads the database directly, ordered by date, so callers can compare days by index.
        Cursor c = new Controller_Database(a).getReadableDatabase()
                .rawQuery("select date from transactions where name=? order by date", new String[] {name});
        ArrayList<Calendar> l = new ArrayList<Calendar>();
        while (c.moveToNext()) {
            Calendar d = Calendar.getInstance();
            d.setTimeInMillis(c.getLong(0));
            l.add(d);
        }
        c.close();
        return l;
    }

    @Test
    public void dailyRepeatCreatesItsTransactionsOnMainResume() {
        Activity_Main main = Screens.startMain();
        Activity_RepeatTransactions rt = repeats(main);
        Activity_EditAnimal ea = add(rt, "Rent", 1, 0, 3);
        assertEquals("Repeat transaction", text(ea, R.id.TV_title));
        assertEquals("Start date", text(ea, R.id.TV_date_label));
        // Rule 1 is daily, shown as "Every day".
        assertEquals("[Rent $7.00 Every day]", rows(rt).toString());
        // Resuming the main screen makes the due transactions.
        Screens.resume(main);
        ArrayList<Calendar> days = made(main, "Rent");
        // Three days ago through today, inclusive, is 4 days.
        assertEquals(4, days.size());
        for (int i = 0; i < 4; i++)
            assertEquals(daysAgo(3 - i).get(Calendar.DAY_OF_YEAR), days.get(i).get(Calendar.DAY_OF_YEAR));
        // A second resume must not make the same days again.
        Screens.resume(main);
        assertEquals(4, made(main, "Rent").size());
    }

    /** How many days from {@code start} days ago to today have this value in this field. */
    private static int count(int start, int field, int value) {
        int n = 0;
        // Counts inclusively from start days ago down to today, matching the generator's range.
        for (int i = start; i >= 0; i--) if (daysAgo(i).get(field) == value) n++;
        return n;
    }

    @Test
    public void weeklyAndMonthlyRulesGenerateOnTheirDaysOnly() {
        Activity_Main main = Screens.startMain();
        Activity_RepeatTransactions rt = repeats(main);
        // Weekly with weekday position 1, shown as Mon, starting 20 days back.
        add(rt, "Gym", 2, 1, 20);
        // Monthly with position 14, shown as day 15, starting 70 days back, so two or three 15ths
        // fall in range.
        add(rt, "Rent", 3, 14, 70);
        // Rule 0 is inactive and must make nothing.
        add(rt, "Old", 0, 0, 5);
        assertTrue(rows(rt).containsAll(Arrays.asList("Gym $7.00 Every week - Mon",
                "Rent $7.00 Every month - 15", "Old $7.00 Inactive")));
        Screens.resume(main);
        ArrayList<Calendar> gym = made(main, "Gym"), rent = made(main, "Rent");
        assertEquals(count(20, Calendar.DAY_OF_WEEK, Calendar.MONDAY), gym.size());
        for (Calendar d : gym) assertEquals(Calendar.MONDAY, d.get(Calendar.DAY_OF_WEEK));
        assertEquals(count(70, Calendar.DAY_OF_MONTH, 15), rent.size());
        for (Calendar d : rent) assertEquals(15, d.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, made(main, "Old").size());

        // An edit keeps the last generated day, so nothing is generated twice.
        ListView lv = rt.getListView();
        for (int i = 0; i < lv.getCount(); i++)
            if ("Gym".equals(((Class_NewsItem) lv.getItemAtPosition(i)).name)) Screens.clickRow(lv, i);
        Activity_EditAnimal ea = Screens.next(rt, Activity_EditAnimal.class);
        // The editor reloads the stored weekday position.
        assertEquals(1, ((Spinner) ea.findViewById(R.id.SP_week_day)).getSelectedItemPosition());
        ((EditText) ea.findViewById(R.id.ET_final_price)).setText("9");
        Screens.click(((ViewGroup) ea.findViewById(R.id.IV_delete).getParent()).getChildAt(2));
        Screens.resume(main);
        // Saving an edit after generation must not make the past days again.
        assertEquals(gym.size(), made(main, "Gym").size());
    }

    @Test
    public void repeatsKeepTheirDaysAcrossADaylightSavingChangeAndShortMonths() {
        TimeZone zone = TimeZone.getDefault();
        // Athens observes daylight saving, so the previous transition is a real clock change.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Athens"));
        try {
            Activity_Main main = Screens.startMain();
            Activity_RepeatTransactions rt = repeats(main);
            long change = ZoneId.of("Europe/Athens").getRules().previousTransition(Instant.now()).getInstant().toEpochMilli();
            // Whole days since that change, plus 2, put the start before it: a change 10.5 days
            // ago gives 12.
            int start = (int) ((System.currentTimeMillis() - change) / 86400000L) + 2;
            add(rt, "Rent", 1, 0, start);
            // The editor offers days 1-28; a stored day 31 must still fall in every month.
            add(rt, "Fee", 3, 27, 100);
            new Controller_Database(main).getWritableDatabase().execSQL(
                    "update repeat_transactions set repeatDayOfMonth=? where name=?", new Object[] {31, "Fee"});
            Screens.resume(main);
            ArrayList<Calendar> days = made(main, "Rent");
            // A daily rule from start days ago through today makes start + 1 rows.
            assertEquals(start + 1, days.size());
            for (int i = 0; i <= start; i++) {
                assertEquals(daysAgo(start - i).get(Calendar.DAY_OF_YEAR), days.get(i).get(Calendar.DAY_OF_YEAR));
                // Each generated time is midnight, even across the change.
                assertEquals(0, days.get(i).get(Calendar.HOUR_OF_DAY));
            }
            int ends = 0;
            // Counts month-end days in the last 101 days; a stored day 31 should fall on each
            // month's last day.
            for (int i = 100; i >= 0; i--) if (daysAgo(i).get(Calendar.DAY_OF_MONTH) == daysAgo(i).getActualMaximum(Calendar.DAY_OF_MONTH)) ends++;
            ArrayList<Calendar> fee = made(main, "Fee");
            assertEquals(ends, fee.size());
            for (Calendar d : fee) assertEquals(d.getActualMaximum(Calendar.DAY_OF_MONTH), d.get(Calendar.DAY_OF_MONTH));
        } finally {
            // Restores the zone so later tests in the same JVM keep their default.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void listPerWallet() {
        Activity_Main main = Screens.startMain();
        // Row 1 opens the wallets list inside the main screen; adding Shop gives two wallets.
        Screens.clickRow(main.getListView(), 1);
        Screens.click(main, R.id.IV_add_new);
        Activity_EditWallet ew = Screens.next(main, Activity_EditWallet.class);
        ((EditText) ew.findViewById(R.id.editfieldname)).setText("Shop");
        Screens.click(ew, R.id.IV_save);
        Screens.resume(main);
        // Back returns from the wallets list to the main list.
        main.onBackPressed();
        Activity_RepeatTransactions rt = repeats(main);
        assertEquals("All wallets", text(rt, R.id.TV_spinner_text));
        Screens.click(((ViewGroup) rt.findViewById(R.id.TV_spinner_text).getParent()).getChildAt(3));
        assertEquals("Select one wallet first to add a new entry.",
                ((TextView) Screens.dialog().findViewById(R.id.body)).getText().toString());
        // The refused add must not start the editor.
        assertNull(shadowOf(rt).getNextStartedActivity());

        pickWallet(rt, "Shop");
        add(rt, "Gym", 1, 0, 0);
        assertEquals("[Gym $7.00 Every day]", rows(rt).toString());
        // The first wallet is looked up by name, since its stored name is not fixed here.
        pickWallet(rt, new Controller_Database(rt).getFirstWallet().name);
        assertEquals(0, rows(rt).size());
        pickWallet(rt, "All wallets");
        assertEquals("[Gym $7.00 Every day]", rows(rt).toString());

        Screens.clickRow(rt.getListView(), 0);
        Activity_EditAnimal ea = Screens.next(rt, Activity_EditAnimal.class);
        assertEquals("Shop", text(ea, R.id.TV_wallet));
        Screens.click(ea, R.id.IV_delete);
        // YES confirms the delete; the list then empties and shows the help text.
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        Screens.resume(rt);
        assertEquals(0, rows(rt).size());
        assertEquals(View.VISIBLE, rt.findViewById(R.id.TV_help).getVisibility());
    }

    private static void pickWallet(Activity_RepeatTransactions rt, String name) {
        Screens.click(rt, R.id.TV_spinner_text);
        ListView lv = (ListView) Screens.dialog().findViewById(R.id.listView1);
        for (int i = 0; i < lv.getCount(); i++)
            if (name.equals(((Class_FieldItem) lv.getItemAtPosition(i)).name)) Screens.clickRow(lv, i);
        assertEquals(name, text(rt, R.id.TV_spinner_text));
    }
}
