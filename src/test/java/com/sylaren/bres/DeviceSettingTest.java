/*
 * Robolectric tests of the DeviceSetting screen's Bluetooth search and its offer panel. Scan
 * results are faked by broadcasting ACTION_FOUND for shadow devices. The tests check that one
 * address is listed once, that picking an entry stores it in the screen's store, and that a unit
 * with no name still appears after a wait. A shadow adapter that turns on late checks that
 * discovery starts once the state change arrives, and the last test checks that the offer panel
 * shows only while no unit is stored.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {

    /**
     * Fakes one scan result. The device is fetched from the default adapter by address, given the
     * name (which may be null) and broadcast as ACTION_FOUND, and the main looper is idled so the
     * receiver runs.
     */
    private static void found(DeviceSetting screen, String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void foundUnitsAreListedOnceAndAPickedBleUnitIsStored() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<DeviceSetting> controller = Robolectric.buildActivity(DeviceSetting.class).setup();
        DeviceSetting screen = controller.get();
        screen.findViewById(R.id.button9).performClick();
        found(screen, "00:11:22:33:44:01", "BRESx");
        found(screen, "00:11:22:33:44:02", "HEADSET");
        // The same address is reported again, so the count of 2 shows that repeats are not listed
        // twice.
        found(screen, "00:11:22:33:44:01", "BRESx");

        ListView list = screen.findViewById(R.id.listView_device);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("BRESx\n00:11:22:33:44:01", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The stored name is BRES2, not the found name BRESx, while the stored id is the address.
        assertEquals("BRES2", screen.store.getDeviceName());
        assertEquals("00:11:22:33:44:01", screen.store.getDeviceId());
        controller.pause();
    }

    @Test
    public void aUnitWhoseNameNeverCameIsPickedAndTheScreenOpensAgain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DeviceSetting screen = Robolectric.buildActivity(DeviceSetting.class).setup().get();
        screen.findViewById(R.id.button9).performClick();
        found(screen, "00:11:22:33:44:03", null);
        ListView list = screen.findViewById(R.id.listView_device);
        // The entry for an unnamed unit may come later than the broadcast. The test waits in real
        // time, up to 20 seconds, idling every 200 ms until an entry shows.
        long deadline = System.currentTimeMillis() + 20000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("00:11:22:33:44:03", screen.store.getDeviceId());
        // A newly built screen must show the address picked before.
        screen = Robolectric.buildActivity(DeviceSetting.class).setup().get();
        assertEquals("00:11:22:33:44:03", Screens.text(screen, R.id.device_id));
    }

    /** A phone's adapter: on only some time after enable(), and no discovery before that. */
    @Implements(BluetoothAdapter.class)
    public static class SlowAdapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean enable() {
            // Only the turning-on state is set, so isEnabled() stays false until the test sets
            // STATE_ON itself.
            setState(BluetoothAdapter.STATE_TURNING_ON);
            return true;
        }

        @Implementation
        protected boolean startDiscovery() {
            return isEnabled() && super.startDiscovery();
        }
    }

    @Test
    @Config(shadows = SlowAdapter.class)
    public void searchingWithBluetoothOffDiscoversOnceItIsOn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<DeviceSetting> controller = Robolectric.buildActivity(DeviceSetting.class).setup();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        controller.get().findViewById(R.id.button9).performClick();
        // The search was clicked while the adapter was off. The screen must start discovery once
        // it receives the STATE_ON broadcast.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        controller.get().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isDiscovering());
        controller.pause();
    }

    @Test
    public void offerPanelShowsOnlyWithNoUnitAndOpensDeviceBuy() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        DeviceSetting screen = Robolectric.buildActivity(DeviceSetting.class).setup().get();
        // With no unit stored, the offer panel lito is shown, and its button opens DeviceBUY with
        // from set to devset.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lito).getVisibility());
        screen.findViewById(R.id.device_btn).performClick();
        Intent started = next(screen, DeviceBUY.class);
        assertEquals("devset", started.getStringExtra("from"));

        screen.store.clearDevice();
        screen.store.insertDevice("00:11:22:33:44:01", "BRES");
        screen.onBackPressed();
        // A unit is stored, back is pressed, and MainActivity is resumed and paused again. A
        // screen built after that hides the panel.
        main.resume().pause();
        screen = Robolectric.buildActivity(DeviceSetting.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.lito).getVisibility());
    }
}
