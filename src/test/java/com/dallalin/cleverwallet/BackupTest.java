/*
 * Robolectric tests for local database backups kept in cleverwallet_data/database on external
 * storage. They cover making a backup from the restore screen, restoring it after a wallet has
 * been added, the storage permission request and its denial, deleting old backups from the list,
 * and the backup made when the main screen starts. Each test drives the UI through the Screens
 * helpers, then checks the database and the files on disk. The package-visible helpers wallets,
 * addWallet, child and yes are reused by CloudBackupTest. file() sets each test file's
 * modification time from its daysAgo argument.
 */
package com.dallalin.cleverwallet;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backUpChangeTheDataAndRestoreTheOldData() {
        // The permission is granted before main starts, so the restore screen opens straight onto
        // its file list without asking for it.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Activity_Main main = Screens.startMain();
        List<String> before = wallets(main);
        Activity_Restore restore = openRestore(main);
        // Index 0 of the layout root is the control that makes a backup; yes() then confirms the
        // dialog it opens.
        Screens.click(child(restore, 0));
        yes();
        ListView list = restore.findViewById(R.id.listView1);
        assertEquals(1, list.getCount());
        // With one backup made, the single row is the file named by Get_Name_of_BackupFile for
        // today.
        assertEquals(new Controller_Backup_Restore(app).Get_Name_of_BackupFile(), row(list, 0).getName());

        restore.onBackPressed();
        main = Screens.next(restore, Activity_Main.class);
        addWallet(main);
        // The new wallet exists only in the live database and not in the backup, so a correct
        // restore has to remove it again.
        assertEquals(before.size() + 1, new Controller_Database(main).getAllWallets("").size());

        restore = openRestore(main);
        // Row 0 is the backup made earlier in this test.
        Screens.clickRow(restore.findViewById(R.id.listView1), 0);
        yes();
        assertEquals(app.getString(R.string.lg_after_restore_text), Screens.toast());
        restore.onBackPressed();
        // The wallet names match the list taken before the backup, so the database was replaced by
        // the backup's contents.
        assertEquals(before, wallets(Screens.next(restore, Activity_Main.class)));
    }

    @Test
    public void restoreListAsksForThePermissionDeletesOnlyOldBackupsAndReportsAMissingFile() throws Exception {
        File dir = backupDir();
        // The two .db files differ only in age, 70 days against 1 day; notes.txt does not have a
        // backup name.
        File old = file(dir, "cleverwallet_database_2020_01_01.db", 70);
        File recent = file(dir, "cleverwallet_database_2020_02_01.db", 1);
        file(dir, "notes.txt", 0);
        Activity_Restore restore = openRestore(Screens.startMain());
        ShadowActivity.PermissionsRequest request = shadowOf(restore).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Denying the request is expected to finish the restore screen and fall back to main.
        restore.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(restore.isFinishing());
        Activity_Main main = Screens.next(restore, Activity_Main.class);

        restore = openRestore(main);
        ListView list = restore.findViewById(R.id.listView1);
        // No adapter is set until the permission has been granted.
        assertNull(list.getAdapter());
        request = shadowOf(restore).getLastRequestedPermission();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        restore.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only the two .db files are listed; notes.txt is left out.
        assertEquals(2, list.getCount());
        // Newest first: the 1-day file is row 0 and the 70-day file is row 1.
        assertEquals(recent, row(list, 0));
        View del = rowView(list, 1).findViewById(R.id.imageView1);
        // The 70-day backup's row shows its delete icon.
        assertEquals(View.VISIBLE, del.getVisibility());
        // The old backup's row view handed back, as in scrolling, to show the recent one.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, rowView(list, 1), list).findViewById(R.id.imageView1).getVisibility());
        Screens.click(del);
        yes();
        // Confirming the delete removes the old file from the disk and its row from the list.
        assertFalse(old.exists());
        assertEquals(1, list.getCount());

        // The only remaining row now points at a missing file, so the restore is expected to fail
        // with an error toast and leave the database as it was.
        assertTrue(recent.delete());
        Screens.clickRow(list, 0);
        yes();
        assertEquals(app.getString(R.string.lg_restore_error_text), Screens.toast());
        assertEquals(1, new Controller_Database(restore).getAllWallets("").size());
    }

    @Test
    public void monthlyBackupOnStartOnlyWhenTheFolderHasNoneForThisMonth() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "cleverwallet_data/database");
        // This is the path that a backup written today would take.
        File today = new File(dir, new Controller_Backup_Restore(app).Get_Name_of_BackupFile());
        Screens.startMain();
        // With no folder present, startup creates no backup and does not create the folder.
        assertFalse(dir.exists());

        backupDir();
        file(dir, "cleverwallet_database.db", 0);
        // One file has no date in its name and one is dated and 400 days old, so startup is
        // expected to write today's backup.
        file(dir, "cleverwallet_database_2020_01_01.db", 400);
        Screens.startMain();
        assertTrue(today.exists());
        // The new backup is a full copy: its length equals the app database file's length.
        assertEquals(app.getDatabasePath(Controller_Database.dbfilename).length(), today.length());

        // The renamed file keeps its fresh modification time but loses today's name. No new file
        // appears afterwards, so a file written this month counts even without the dated name.
        assertTrue(today.renameTo(new File(dir, "cleverwallet_database_earlier.db")));
        Screens.startMain();
        assertFalse(today.exists());
    }

    /**
     * The restore menu item opens the selector; index 2 of its layout root leads to the local
     * restore screen, while CloudBackupTest uses index 1 for the drive screen.
     */
    private static Activity_Restore openRestore(Activity_Main main) {
        shadowOf(main).clickMenuItem(R.id.menu_main_activity_restore);
        Activity_Restore_selector selector = Screens.next(main, Activity_Restore_selector.class);
        Screens.click(child(selector, 2));
        return Screens.next(selector, Activity_Restore.class);
    }

    /**
     * Row 1 of main's list switches to the wallet list, as in wallets(); the test then adds a
     * wallet named "Trip" and saves it.
     */
    static void addWallet(Activity_Main main) {
        Screens.clickRow(main.getListView(), 1);
        Screens.click(main, R.id.IV_add_new);
        Activity_EditWallet edit = Screens.next(main, Activity_EditWallet.class);
        ((EditText) edit.findViewById(R.id.editfieldname)).setText("Trip");
        Screens.click(edit, R.id.IV_save);
    }

    /**
     * Row 1 loads the wallets into main's own ListView; rows with ID -1 are not wallets and are
     * skipped.
     */
    static List<String> wallets(Activity_Main main) {
        Screens.clickRow(main.getListView(), 1);
        List<String> names = new ArrayList<>();
        ListView list = main.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Class_FieldItem w = (Class_FieldItem) list.getItemAtPosition(i);
            if (w.ID != -1) names.add(w.name);
        }
        return names;
    }

    static View child(Activity a, int i) {
        // android.R.id.content holds the inflated layout root at index 0, so i selects a direct
        // child of that root in layout order.
        return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    static void yes() {
        // Presses the positive button of the latest dialog; the cast fails with ClassCastException
        // if that dialog is not an AlertDialog.
        Screens.click(((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static File row(ListView list, int i) {
        return ((Class_FileList_item) list.getItemAtPosition(i)).filename;
    }

    private static View rowView(ListView list, int i) {
        // Builds a fresh row view with no view to recycle, so it shows the adapter's state for
        // that position.
        return list.getAdapter().getView(i, null, list);
    }

    private static File backupDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "cleverwallet_data/database");
        // Fails the test if the folder already exists or cannot be created.
        assertTrue(dir.mkdirs());
        return dir;
    }

    /**
     * Writes a single byte, then moves the modification time back by daysAgo days. The L suffix
     * keeps the product in long: 400 days is 34,560,000,000 ms, which would overflow an int.
     */
    private static File file(File dir, String name, int daysAgo) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write('x');
        }
        assertTrue(f.setLastModified(System.currentTimeMillis() - daysAgo * 86400000L));
        return f;
    }
}
