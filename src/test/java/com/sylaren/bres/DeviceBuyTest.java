/*
 * Robolectric tests of where the back key leads from the DeviceBUY offer screen, depending on
 * which screen opened it. Opened from MainActivity, it brings MainActivity back to the front and
 * stays open; opened from DeviceSetting, it just finishes.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceBuyTest {

    /**
     * Clicks the caller's button, takes the intent it started and builds DeviceBUY from that
     * intent, so the screen sees the extras its caller put in.
     */
    private static DeviceBUY openFrom(Activity caller, int button) {
        caller.findViewById(button).performClick();
        Intent started = next(caller, DeviceBUY.class);
        return Robolectric.buildActivity(DeviceBUY.class, started).setup().get();
    }

    @Test
    public void backFromMainBringsMainActivityToFront() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceBUY offer = openFrom(main, R.id.open_device_offer);
        offer.onBackPressed();
        Intent back = next(offer, MainActivity.class);
        // The flags must equal reorder-to-front alone, so the running MainActivity is brought
        // forward rather than started again.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());
        assertFalse(offer.isFinishing());
    }

    @Test
    public void backFromDeviceSettingFinishes() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DeviceSetting settings = Robolectric.buildActivity(DeviceSetting.class).setup().get();
        DeviceBUY offer = openFrom(settings, R.id.device_btn);
        offer.onBackPressed();
        assertNull(shadowOf(offer).getNextStartedActivity());
        assertTrue(offer.isFinishing());
    }
}
