/*
 * Covers ChangePassword: the eye button toggles plain text on the two new-password fields, a right
 * old password with matching new ones replaces the stored password, and a wrong old password or a
 * mismatch is refused with the stored one unchanged.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * The input type of a hidden text field, which the new-password fields return to on the second
     * eye click.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    @Test
    public void rightOldAndMatchingNewChangeThePasswordAndEyeTogglesNewFields() {
        ChangePassword a = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // One click shows both new-password fields as plain text; a second click hides them again.
        a.findViewById(R.id.eyebut).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, field(a, R.id.newpassword).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT, field(a, R.id.confnewpassword).getInputType());
        a.findViewById(R.id.eyebut).performClick();
        assertEquals(HIDDEN, field(a, R.id.newpassword).getInputType());
        assertEquals(HIDDEN, field(a, R.id.confnewpassword).getInputType());

        // The old password is the stored default "123456".
        submit(a, "123456", "654321", "654321");
        assertEquals("تم تغيير كلمة السر", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", a.dbHelper.getPassword());
        // The second change must give the just-set "654321" as the old password, showing it is now
        // the one checked; the short "777" is accepted.
        submit(a, "654321", "777", "777");
        assertEquals("777", a.dbHelper.getPassword());
    }

    @Test
    public void wrongOldOrMismatchedNewPasswordIsRefused() {
        ChangePassword a = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // Each refusal has its own message, and the final check shows neither refused attempt
        // changed the stored password.
        submit(a, "111111", "654321", "654321");
        assertEquals("كلمة السر القديمة غير صحيحة", ShadowToast.getTextOfLatestToast());
        submit(a, "123456", "654321", "654329");
        assertEquals("تأكد من تطابق كلمات السر الجديدة", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", a.dbHelper.getPassword());
    }

    private static EditText field(ChangePassword a, int id) {
        return (EditText) a.findViewById(id);
    }

    /**
     * Fills all three fields and submits, so each call fully replaces the previous input.
     */
    private static void submit(ChangePassword a, String old, String fresh, String confirm) {
        field(a, R.id.oldpassword).setText(old);
        field(a, R.id.newpassword).setText(fresh);
        field(a, R.id.confnewpassword).setText(confirm);
        a.findViewById(R.id.confirmchangepass).performClick();
    }
}
