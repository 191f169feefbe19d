/*
 * Checks that the backup screen writes the app database to a backup file and that restoring it
 * brings back the earlier data and then asks for an app restart. Both actions go through a
 * confirmation dialog, which confirm accepts before the looper is drained.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackUpTest {

    @Test
    public void backupWritesTheDatabaseAndRestoreBringsItBackAndAsksForRestart() {
        BackUpActivity a = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        ShopsDatabaseHelper db = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());
        // Precondition: a fresh database holds the default password "123456", which the restore
        // must bring back.
        assertEquals("123456", db.getPassword());
        a.findViewById(R.id.back_up_btn).performClick();
        confirm();
        // The backup lands under external storage at BRES/backup/backup.brs, and a non-empty file
        // shows data was written.
        File backup = new File(Environment.getExternalStorageDirectory(), "BRES/backup/backup.brs");
        assertTrue(backup.length() > 0);

        // The password is changed so that a successful restore can be told apart from no restore
        // at all.
        db.clearPassword();
        db.insertPassword("999");
        // Closes this helper's connection before the restore runs.
        db.close();
        a.findViewById(R.id.restore_btn).performClick();
        confirm();
        // A new helper reads the restored data rather than anything held by the closed one.
        assertEquals("123456", new ShopsDatabaseHelper(RuntimeEnvironment.getApplication()).getPassword());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("يجب اعادة تشغيل التطبيق!!!!!", message.getText().toString());
    }

    /**
     * Accepts the latest dialog, then idles the main looper so work posted by the click finishes
     * before the caller asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
