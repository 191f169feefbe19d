/*
 * Exercises the activation flow under Robolectric: each of the three condition buttons must start
 * the activation screen with its own type index, and that screen must show the matching
 * registration code. An invalid activation key must then be refused without unlocking the shop.
 * The activation screen is built through open, which fakes the phone identity and two SIM cards
 * before the activity is created, so the screen's own startup code reads them.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;

import android.Manifest;
import android.content.Intent;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void eachConditionOpensActivationWithItsCodeAndAWrongKeyIsRefused() {
        // Granted first because the activation screen reads telephony data that this permission
        // guards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Condition condition = Robolectric.buildActivity(Condition.class).setup().get();
        // buttons and codes are paired by index: button i must start the screen with type "i" and
        // a registration code of codes[i]. codes[1] and codes[2] equal the ICC IDs that open gives
        // the SIMs in slots 0 and 1.
        int[] buttons = {R.id.okcondition0, R.id.okcondition1, R.id.okcondition2};
        String[] codes = {"052433629401817", "8996301", "8996302"};
        for (int i = 0; i < 3; i++) {
            condition.findViewById(buttons[i]).performClick();
            Intent started = next(condition, Active_app.class);
            assertEquals("" + i, started.getStringExtra("active_type"));
            Active_app app = open(started);
            assertEquals(codes[i], ((EditText) app.findViewById(R.id.reg_code)).getText().toString());

            ((EditText) app.findViewById(R.id.act_code)).setText("0123456789abcdef0123456789abcdef");
            app.findViewById(R.id.active_button).performClick();
            // Toasts accumulate across the loop, so after pass i the count is i+1 (1, 2, 3), which
            // proves each refused attempt shows exactly one toast.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("لم يتم التفعيل أدخل كود صحيح وحاول مرة أخرى", ShadowToast.getTextOfLatestToast());
            // An enabled button and a null shop title show the refused key left nothing stored or
            // locked.
            assertTrue(app.findViewById(R.id.active_button).isEnabled());
            assertNull(app.store.getShop().getTitle());
        }
    }

    private static Active_app open(Intent intent) {
        ActivityController<Active_app> controller = Robolectric.buildActivity(Active_app.class, intent);
        // get() returns the instance before onCreate runs, so the shadows below are in place when
        // setup() creates the screen; setting them after setup would be too late for the code
        // shown in reg_code.
        Active_app a = controller.get();
        shadowOf(a.getSystemService(TelephonyManager.class)).setDeviceId(0, "012345678901234");
        shadowOf(a.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sim(1, "8996301"), sim(2, "8996302"));
        return controller.setup().get();
    }

    /**
     * The slot index is id - 1, so sim(1, ...) sits in slot 0 and sim(2, ...) in slot 1.
     */
    private static SubscriptionInfo sim(int id, String iccId) {
        return SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(id - 1).setIccId(iccId).buildSubscriptionInfo();
    }
}
