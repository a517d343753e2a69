/*
 * Drives the notes screens through the UI under Robolectric and checks the notes table directly
 * through Controller_Database. Each test starts the app from fresh statics, opens the notes list
 * from the main screen's popup menu, and starts each editor screen from the intent the list asked
 * for. Because editors are built as separate activities, a test must call Screens.resume on the
 * list after an editor closes before its rows show the change. The tests cover adding, unlocking,
 * editing and deleting notes, refusing empty notes, the back-button dialog, and filtering notes by
 * the picked wallet.
 */
package com.dallalin.cleverwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /** The main screen's menu button, then its "Notes" item. */
    private static Activity_Notes openNotes(Activity_Main main) {
        // Opens the popup and fires the menu item directly, then drains the looper so the start
        // request is queued before Screens.next reads it.
        Screens.click(main, R.id.imageButton1);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu__main_notes, 0);
        Screens.idle();
        return Screens.next(main, Activity_Notes.class);
    }

    /** A view found by its text (the notes screen's buttons have no id). */
    private static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The buttons have no id, so they are found by visible text; the search also matches
        // labels, so non-buttons are dropped and exactly one match is required.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !(v instanceof Button));
        assertEquals(1, found.size());
        Screens.click(found.get(0));
    }

    /**
     * Requires a single "Add" button and an editor start; in the several-wallets case with none
     * picked, a dialog opens instead and Screens.next fails.
     */
    private static Activity_NoteEdit add(Activity_Notes notes) {
        clickText(notes, "Add");
        return Screens.next(notes, Activity_NoteEdit.class);
    }

    private static EditText text(Activity_NoteEdit ne) {
        return (EditText) ne.findViewById(R.id.editText1);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.TV_active_field_name)).getText().toString();
    }

    @Test
    public void addOpenUnlockEditAndDeleteANote() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        Activity_Notes notes = openNotes(main);
        // A fresh install has one wallet, so the screen opens on it by name.
        assertEquals("My wallet", title(notes));
        // The info layout shows while the wallet has no notes; the stored-note test expects it
        // hidden.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.infoLayout1).getVisibility());
        Activity_NoteEdit ne = add(notes);
        text(ne).setText("buy milk");
        Screens.click(ne, R.id.IV_save);
        assertTrue(ne.isFinishing());
        // The editor is a separate activity, so the list reloads only when resumed.
        Screens.resume(notes);
        ListView list = notes.getListView();
        // The test expects a row at position 0 besides the note rows: one note gives a count of 2,
        // and the note is at position 1.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("buy milk", ((TextView) row.findViewById(R.id.notesText_TextView)).getText().toString());

        Screens.clickRow(list, 1);
        ne = Screens.next(notes, Activity_NoteEdit.class);
        assertEquals("buy milk", text(ne).getText().toString());
        assertTrue(((TextView) ne.findViewById(R.id.textView1)).getText().toString().startsWith("Created: "));
        // A stored note opens locked; the unlock button makes the text editable.
        assertFalse(text(ne).isFocusable());
        Screens.click(ne, R.id.IV_unlock);
        assertTrue(text(ne).isFocusable());
        text(ne).setText("buy bread");
        Screens.click(ne, R.id.IV_save);
        // Wallet ids are passed as strings; "1" is the first wallet of a fresh install.
        assertEquals("buy bread", db.getAllNotes("1").get(0).getnoteText());

        Screens.resume(notes);
        Screens.clickRow(notes.getListView(), 1);
        ne = Screens.next(notes, Activity_NoteEdit.class);
        Screens.click(ne, R.id.IV_unlock);
        Screens.click(ne, R.id.ImageButton_delete);
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertTrue(ne.isFinishing());
        // A count of 0 shows the note was removed from the table, not just hidden from the list.
        assertEquals(0, db.get_database_count("notes"));
        Screens.resume(notes);
        // With no notes left, the extra row goes too, so the count is 0, not 1.
        assertEquals(0, notes.getListView().getCount());
    }

    @Test
    public void anEmptyNoteIsRefusedAndBackAsksBeforeDroppingOrSavingChanges() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        Activity_Notes notes = openNotes(main);
        Activity_NoteEdit ne = add(notes);
        // Saving an empty note shows a toast and keeps the editor open.
        Screens.click(ne, R.id.IV_save);
        assertEquals("The note is empty.", Screens.toast());
        assertFalse(ne.isFinishing());
        text(ne).setText("draft");
        // Typing then clearing leaves the text edited but empty: back asks, and YES (save) is
        // refused with the same toast.
        text(ne).setText("");
        ne.onBackPressed();
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertEquals("The note is empty.", Screens.toast());
        assertFalse(ne.isFinishing());
        text(ne).setText("draft");
        ne.onBackPressed();
        // NO drops the draft and closes without writing a row.
        Screens.click(Screens.dialog().findViewById(R.id.TV_NO));
        assertTrue(ne.isFinishing());
        assertEquals(0, db.get_database_count("notes"));

        ne = add(notes);
        text(ne).setText("kept");
        ne.onBackPressed();
        Screens.click(Screens.dialog().findViewById(R.id.TV_YES));
        assertTrue(ne.isFinishing());
        assertEquals("kept", db.getAllNotes("1").get(0).getnoteText());
    }

    @Test
    public void aStoredNoteOpensReadOnlyAndNoKeepsIt() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        // Stores a note in wallet "1" before the screen opens, so the list starts with content.
        db.insertNote("", "old", System.currentTimeMillis(), "1");
        Activity_Notes notes = openNotes(main);
        assertEquals(View.INVISIBLE, notes.findViewById(R.id.infoLayout1).getVisibility());
        Screens.clickRow(notes.getListView(), 1);
        Activity_NoteEdit ne = Screens.next(notes, Activity_NoteEdit.class);
        // A stored note opens with save and delete hidden until unlocked.
        assertEquals(View.INVISIBLE, ne.findViewById(R.id.IV_save).getVisibility());
        assertEquals(View.INVISIBLE, ne.findViewById(R.id.ImageButton_delete).getVisibility());
        Screens.click(ne, R.id.IV_unlock);
        Screens.click(ne, R.id.ImageButton_delete);
        // NO in the delete dialog keeps both the note and the editor.
        Screens.click(Screens.dialog().findViewById(R.id.TV_NO));
        assertFalse(ne.isFinishing());
        // An unchanged note closes on back without a dialog.
        ne.onBackPressed();
        assertTrue(ne.isFinishing());
        assertEquals(1, db.get_database_count("notes"));
    }

    @Test
    public void withSeveralWalletsTheNotesAreThoseOfThePickedWallet() {
        Activity_Main main = Screens.startMain();
        Controller_Database db = new Controller_Database(main);
        // A second wallet makes the screen open on "All wallets" instead of a single wallet.
        int shop = (int) db.insertWallet("Shop", "", 0, 2, "", 0, -1);
        db.insertNote("", "shop note", System.currentTimeMillis(), shop + "");
        Activity_Notes notes = openNotes(main);
        assertEquals("All wallets", title(notes));
        // Under "All wallets" no notes are listed, even though Shop has one.
        assertEquals(0, notes.getListView().getCount());
        clickText(notes, "Add");
        // Adding is refused until one wallet is picked.
        assertEquals("Select a wallet first.", ((TextView) Screens.dialog().findViewById(R.id.body)).getText().toString());

        // The title's parent is the tap target that opens the wallet picker.
        Screens.click((View) notes.findViewById(R.id.TV_active_field_name).getParent());
        // Position 1 picks Shop, so the list shows its one note plus the extra row.
        Screens.clickRow((ListView) Screens.dialog().findViewById(R.id.listView1), 1);
        assertEquals("Shop", title(notes));
        assertEquals(2, notes.getListView().getCount());
        Activity_NoteEdit ne = add(notes);
        text(ne).setText("for the shop");
        Screens.click(ne, R.id.IV_save);
        assertEquals(2, db.getAllNotes(shop + "").size());
        // The new note goes to the picked wallet only.
        assertEquals(0, db.getAllNotes("1").size());

        // With only Shop left, the screen opens on it directly; its two notes plus the extra row
        // give 3.
        db.deleteWallet(1);
        notes = openNotes(main);
        assertEquals("Shop", title(notes));
        assertEquals(3, notes.getListView().getCount());
    }
}
