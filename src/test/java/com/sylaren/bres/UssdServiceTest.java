/*
 * Starts USSDService with a "From" extra, feeds it two identical dialog accessibility events, and
 * counts the broadcasts it sends back. "Main" and "balance" must each get exactly one broadcast,
 * with a different action, carrying the dialog text; "no" must get none.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UssdServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dialogTextReachesTheScreenThatAskedOnce() {
        List<Intent> main = replies("Main");
        // Size 1 after two events shows that the second identical event is not forwarded again.
        assertEquals(1, main.size());
        assertEquals("action.service.to.activity", main.get(0).getAction());
        // "[Done 100]" is how the event's text list prints, so the extra carries the whole list
        // rendered as a string.
        assertEquals("[Done 100]", main.get(0).getStringExtra("value"));

        List<Intent> balance = replies("balance");
        assertEquals(1, balance.size());
        assertEquals("action.service.to.activity.balance", balance.get(0).getAction());
        assertEquals("[Done 100]", balance.get(0).getStringExtra("value"));

        assertEquals(0, replies("no").size());
    }

    private List<Intent> replies(String from) {
        // The application, and so its record of sent broadcasts, is shared by all three calls in
        // the test, so clearing first keeps each result to this call's broadcasts.
        shadowOf(app).clearBroadcastIntents();
        Intent start = new Intent(app, USSDService.class).putExtra("From", from);
        // startCommand hands the start intent to the service, so it knows which screen asked
        // before any event arrives.
        USSDService service = Robolectric.buildService(USSDService.class, start).create().startCommand(0, 1).get();
        for (int i = 0; i < 2; i++) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            // The event looks like an AlertDialog window appearing, with one line of text.
            event.setClassName("android.app.AlertDialog");
            event.getText().add("Done 100");
            service.onAccessibilityEvent(event);
        }
        // Running the main looper's queued work first lets any broadcast posted there be counted.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getBroadcastIntents();
    }
}
