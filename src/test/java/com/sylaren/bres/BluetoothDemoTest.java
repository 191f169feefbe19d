/*
 * Tests BluetoothDemo's adapter buttons, its discovered and paired device lists, and its frame
 * reader. The first test toggles the adapter and checks that repeated or new discovery results
 * each show up as a single list entry. The second test connects to a paired unit and feeds frames
 * through the socket's input. The reader thread parses each frame into logged number and balance
 * values, and the test checks that sockets close on reconnect and on destroy. feed waits on the
 * screen's receivedBuffer, read by reflection, to know when each part has been consumed.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDemoTest {

    /**
     * This is the shadow adapter that the screen also uses, so its state reflects the button
     * clicks.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * List entries show the name, a newline and the address, so each device gets a name before it
     * is broadcast.
     */
    private BluetoothDevice named(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void buttonsActOnAdapterAndAFoundUnitIsListedOnce() {
        BluetoothDemo demo = Robolectric.buildActivity(BluetoothDemo.class).setup().get();
        demo.findViewById(R.id.buttonOn).performClick();
        assertTrue(adapter.isEnabled());
        demo.findViewById(R.id.buttonOff).performClick();
        assertFalse(adapter.isEnabled());
        demo.findViewById(R.id.buttonDesc).performClick();
        Intent discoverable = shadowOf(demo).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
        demo.findViewById(R.id.buttonSearch).performClick();
        assertTrue(adapter.isDiscovering());

        Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, named("00:11:22:33:44:01", "BRES"));
        // The same device is found twice but must be listed once.
        demo.sendBroadcast(found);
        demo.sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        ListView detected = demo.findViewById(R.id.listViewDetected);
        assertEquals(1, detected.getAdapter().getCount());
        assertEquals("BRES\n00:11:22:33:44:01", detected.getAdapter().getItem(0));

        // a second search lists only what it finds, so a tap picks the device shown
        demo.findViewById(R.id.buttonSearch).performClick();
        demo.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, named("00:11:22:33:44:03", "UNIT")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detected.getAdapter().getCount());
        assertEquals("UNIT\n00:11:22:33:44:03", detected.getAdapter().getItem(0));
    }

    @Test
    public void aPairedUnitIsListedOnceItsFrameReadAndItsSocketClosedWhenDone() throws Exception {
        // Bonded before the screen is created so the paired list can be filled from it.
        shadowOf(adapter).setBondedDevices(Collections.singleton(named("00:11:22:33:44:02", "UNIT")));
        ActivityController<BluetoothDemo> controller = Robolectric.buildActivity(BluetoothDemo.class).setup();
        // After a full pause, stop, restart and resume cycle there must still be one entry, so the
        // paired list is refilled rather than appended to.
        controller.pause().stop().restart().resume();
        BluetoothDemo demo = controller.get();
        ListView paired = demo.findViewById(R.id.listViewPaired);
        assertEquals(1, paired.getAdapter().getCount());
        assertEquals("UNIT\n00:11:22:33:44:02", paired.getAdapter().getItem(0));
        // Tapping the entry connects to the unit; the screen's socket field is then read by
        // reflection.
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        BluetoothSocket socket = ReflectionHelpers.getField(demo, "socket");
        // Bytes written to this stream arrive on the socket's input, where the reader thread picks
        // them up.
        OutputStream unit = shadowOf(socket).getInputStreamFeeder();
        try {
            // frame: count 10 at 1-2, number from 3; count 05 at 17-18, balance from 19
            feed(demo, unit, "A100933123456xxxx051", 20);
            feed(demo, unit, "2500xxxxxx", 0);
            // This frame's count is "1x", not a number, and only one number is logged in all, so
            // it yields no second number.
            feed(demo, unit, "A1x0933123456xxxx051", 20);
            feed(demo, unit, "2500xxxxxx", 0);
        } finally {
            // Done in finally so the reader thread stops even if a feed assertion fails.
            ReflectionHelpers.<Thread>getField(demo, "readerThread").interrupt();
        }
        List<ShadowLog.LogItem> numbers = ShadowLog.getLogsForTag("current_number");
        assertEquals(1, numbers.size());
        assertEquals("0933123456", numbers.get(0).msg);
        assertEquals("12500", ShadowLog.getLogsForTag("current_balance").get(0).msg);

        // tapping the unit again closes its first socket; leaving the screen closes the second
        ShadowBluetoothDevice.reset();
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        ReflectionHelpers.<Thread>getField(demo, "readerThread").interrupt();
        // The second tap closed the first socket and opened a new, connected one.
        assertFalse(socket.isConnected());
        BluetoothSocket second = ReflectionHelpers.getField(demo, "socket");
        assertTrue(second.isConnected());
        // Destroying the screen must close the socket that is still open.
        controller.destroy();
        assertFalse(second.isConnected());
    }

    // The unit sends part of a frame; waits until the reader thread has handed it to the screen.
    private static void feed(BluetoothDemo demo, OutputStream unit, String part, int buffered)
            throws Exception {
        // flush pushes the bytes through at once so the reader thread can see them.
        unit.write(part.getBytes());
        unit.flush();
        // Idles the main looper for up to 10 s until the buffer reaches the expected length, since
        // the reader thread hands data over asynchronously.
        long deadline = System.currentTimeMillis() + 10000;
        while (bufferLength(demo) != buffered && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(buffered, bufferLength(demo));
    }

    /**
     * Reads the screen's private receivedBuffer, whose length is 20 while a frame is partial and 0
     * once it is consumed.
     */
    private static int bufferLength(BluetoothDemo demo) {
        return ReflectionHelpers.<StringBuilder>getField(demo, "receivedBuffer").length();
    }
}
