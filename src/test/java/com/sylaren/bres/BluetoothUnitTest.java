/*
 * Checks how DeviceSetting's two sliders send commands to the stored unit and save their values.
 * The unit's name decides the transport: "BRES" uses a classic socket and "BRES2" uses a GATT
 * connection. These are held in MainActivity's static fields, which forgetUnit clears after each
 * test. The expected command strings fit a value of 20 plus twice the progress (5 gives 30, 7
 * gives 34, 10 gives 40, 12 gives 44).
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.widget.SeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class BluetoothUnitTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    /**
     * The unit fields are static on MainActivity and would otherwise leak into the next test.
     */
    @After
    public void forgetUnit() {
        MainActivity.unitSocket = null;
        MainActivity.unitGatt = null;
        MainActivity.unitCharacteristic = null;
        MainActivity.pendingBleCommand = null;
    }

    private static DeviceSetting openWithUnit(String name) {
        // MainActivity is set up with the adapter enabled first. The stored device row is then
        // replaced with this address and name before DeviceSetting opens and reads it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShopsDatabaseHelper store = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());
        store.clearDevice();
        store.insertDevice(ADDRESS, name);
        return Robolectric.buildActivity(DeviceSetting.class).setup().get();
    }

    // The user drags the slider to a position and lifts the finger.
    private static void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // The listener is called directly because setProgress does not fire onStopTrackingTouch.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Drains what has been written so far, so each call returns only the bytes sent since the last
     * call.
     */
    private static String sent(BluetoothSocket socket) throws IOException {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }

    @Test
    public void highSliderSendsCommandToClassicUnitAndStoresIt() throws Exception {
        DeviceSetting screen = openWithUnit("BRES");
        // Progress 10 gives 40, sent as "H0400000000I" and also saved as the high value.
        slide((SeekBar) screen.findViewById(R.id.seekBar), 10);

        assertEquals("H0400000000I", sent(MainActivity.unitSocket));
        assertEquals(40, screen.store.getHi());
    }

    @Test
    public void failedWriteDropsSocketAndNextCommandReconnects() throws Exception {
        SeekBar low = openWithUnit("BRES").findViewById(R.id.seekBar1);
        // The low slider sends on setProgress alone, with no touch release.
        low.setProgress(5);
        BluetoothSocket first = MainActivity.unitSocket;
        assertEquals("L0300000000O", sent(first));
        // Closing the sink makes the next write on this socket fail.
        shadowOf(first).getOutputStreamSink().close();

        // The failed write drops the socket, and the next command opens a new one and sends
        // "L0340000000O".
        low.setProgress(6);
        assertNull(MainActivity.unitSocket);
        low.setProgress(7);
        assertNotSame(first, MainActivity.unitSocket);
        assertEquals("L0340000000O", sent(MainActivity.unitSocket));
    }

    @Test
    public void lowSliderCommandWaitsForBleServicesThenIsWritten() {
        DeviceSetting screen = openWithUnit("BRES2");
        SeekBar low = screen.findViewById(R.id.seekBar1);
        slide(low, 10);
        // The value is saved at once, even though nothing is written until GATT services are
        // found.
        assertEquals(40, screen.store.getLow());
        assertNotNull(MainActivity.unitGatt);
        ShadowBluetoothGatt gatt = shadowOf(MainActivity.unitGatt);
        // No bytes are written yet because the write characteristic is not known, so the command
        // stays pending.
        assertNull(gatt.getLatestWrittenBytes());

        // This service and characteristic UUID pair is the one the screen's write goes to, as the
        // written bytes below show.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        gatt.addDiscoverableService(service);
        // The connection leads to service discovery, after which the pending command is written.
        gatt.notifyConnection(ADDRESS);
        assertEquals("L0400000000O", new String(gatt.getLatestWrittenBytes()));

        // Once the characteristic is known, a later change is written at once.
        low.setProgress(12);
        assertEquals("L0440000000O", new String(gatt.getLatestWrittenBytes()));
    }
}
