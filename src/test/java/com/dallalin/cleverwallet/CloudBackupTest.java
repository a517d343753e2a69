/*
 * Robolectric tests for the drive backup screen. The gdrive.dir system property points storage at
 * a per-test TemporaryFolder, and uploads are expected in its cleverwallet_data subfolder. The
 * network state is faked through ShadowNetworkInfo, and the wallet and dialog helpers come from
 * BackupTest. The property is set before each test and cleared after it, so one test's folder
 * never reaches the next.
 */
package com.dallalin.cleverwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.drive.Metadata;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointTheDriveAtATemporaryFolder() {
        // The property is set before any activity starts, so the drive screen picks up the
        // temporary folder.
        System.setProperty("gdrive.dir", drive.getRoot().getPath());
    }

    @After
    public void clearTheDrive() {
        System.clearProperty("gdrive.dir");
    }

    @Test
    public void uploadABackupAddAWalletAndRestoreTheUpload() throws Exception {
        // A connected network lets the selector open the drive screen.
        network(true);
        Activity_Main main = Screens.startMain();
        List<String> before = BackupTest.wallets(main);
        Activity_Restore_selector selector = selector(main);
        Activity_GD_Restore gd = Screens.next(selector, Activity_GD_Restore.class);
        // Index 0 of the drive screen's layout root is the upload control.
        Screens.click(BackupTest.child(gd, 0));
        BackupTest.yes();
        ListView list = gd.findViewById(R.id.listViewResults);
        // The upload's result arrives asynchronously, so this polls up to 500 times 10 ms (about 5
        // s). Each pass idles the main looper to deliver results and stops as soon as a row
        // appears.
        for (int i = 0; i < 500 && list.getCount() == 0; i++) {
            Thread.sleep(10);
            Screens.idle();
        }
        assertEquals(1, list.getCount());
        String name = new Controller_Backup_Restore(app).Get_Name_of_BackupFile();
        assertEquals(name, ((Metadata) list.getItemAtPosition(0)).getTitle());
        assertEquals(app.getDatabasePath(Controller_Database.dbfilename).length(),
                new File(drive.getRoot(), "cleverwallet_data/" + name).length());

        gd.onBackPressed();
        selector.onBackPressed();
        main = Screens.next(selector, Activity_Main.class);
        BackupTest.addWallet(main);
        assertEquals(before.size() + 1, new Controller_Database(main).getAllWallets("").size());

        selector = selector(main);
        gd = Screens.next(selector, Activity_GD_Restore.class);
        list = gd.findViewById(R.id.listViewResults);
        // Row 0 is the upload; a successful restore shows toast7 and finishes the drive screen.
        Screens.clickRow(list, 0);
        BackupTest.yes();
        assertEquals(app.getString(R.string.activity_gd_restore_toast7), Screens.toast());
        assertTrue(gd.isFinishing());
        selector.onBackPressed();
        assertEquals(before, BackupTest.wallets(Screens.next(selector, Activity_Main.class)));
    }

    @Test
    public void withoutAConnectionTheSelectorShowsItsMessage() {
        network(false);
        Activity_Restore_selector selector = selector(Screens.startMain());
        // Without a connection the selector starts nothing and shows its message dialog instead.
        assertNull(shadowOf(selector).getNextStartedActivity());
        assertEquals(app.getString(R.string.activity_restore_selector_dialog_no_internet),
                ((TextView) Screens.dialog().findViewById(R.id.body)).getText().toString());
    }

    @Test
    public void theDriveFolderIsReusedOnlyBackupsAreListedAndFailuresAreReported() throws Exception {
        File folder = drive.newFolder("cleverwallet_data");
        File backup = new File(folder, "cleverwallet_database_2020_01_01.db");
        assertTrue(backup.createNewFile());
        // The drive already holds the app folder, with one backup and one non-backup file.
        assertTrue(new File(folder, "notes.txt").createNewFile());
        network(true);
        Activity_GD_Restore gd = Screens.next(selector(Screens.startMain()), Activity_GD_Restore.class);
        // The root still has a single entry, so the existing folder was reused rather than a
        // second one created.
        assertEquals(1, drive.getRoot().list().length);
        // The toast reports a count of 1, so notes.txt is not counted as a backup.
        assertEquals(app.getString(R.string.activity_gd_restore_toast5) + " 1", Screens.toast());
        ListView list = gd.findViewById(R.id.listViewResults);
        assertEquals(1, list.getCount());

        assertTrue(backup.delete());
        Screens.clickRow(list, 0);
        BackupTest.yes();
        assertEquals(app.getString(R.string.activity_gd_restore_toast6), Screens.toast());
        // With the file gone from the drive, the restore fails with toast6 and the screen stays
        // open.
        assertFalse(gd.isFinishing());

        // A database that can't be read or written: no backup is uploaded, no restore is reported done.
        File db = app.getDatabasePath(Controller_Database.dbfilename);
        // mkdir runs only if delete succeeded, because && short-circuits.
        assertTrue(db.delete() && db.mkdir());
        Screens.click(BackupTest.child(gd, 0));
        BackupTest.yes();
        // Waits up to about 5 s for a dialog that has a body view.
        for (int i = 0; i < 500 && Screens.dialog().findViewById(R.id.body) == null; i++) {
            Thread.sleep(10);
            Screens.idle();
        }
        assertEquals(app.getString(R.string.activity_gd_save_toast6), Screens.text(Screens.dialog().findViewById(R.id.body)));
        // Only notes.txt remains, so the failed upload added nothing.
        assertEquals(1, folder.list().length);
        assertTrue(backup.createNewFile());
        Screens.clickRow(list, 0);
        BackupTest.yes();
        // The backup exists again, but restoring into a directory fails, so the error toast
        // appears and the screen stays open.
        assertEquals(app.getString(R.string.lg_restore_error_text), Screens.toast());
        assertFalse(gd.isFinishing());
    }

    private void network(boolean connected) {
        // Reports Wi-Fi as the active network, with the connected flag and both states following
        // the connected argument.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static Activity_Restore_selector selector(Activity_Main main) {
        shadowOf(main).clickMenuItem(R.id.menu_main_activity_restore);
        Activity_Restore_selector selector = Screens.next(main, Activity_Restore_selector.class);
        // Index 1 of the selector's layout root is the drive option; callers fetch the drive
        // screen with Screens.next when a connection exists.
        Screens.click(BackupTest.child(selector, 1));
        return selector;
    }
}
