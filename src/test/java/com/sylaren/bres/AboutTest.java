/*
 * Robolectric tests for the About screen's buttons and its update check. The contact buttons are
 * checked by the intents they start. The update tests run a local HttpServer on port 80 through
 * UpdateServer, tap update and wait for the threads the tap started. They then drain the main
 * looper so that dialogs and toasts posted by the check appear. The server field is shared with
 * stopServer, so each test's server is stopped even when an assertion fails.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static final String NOT_CONNECTED = "الرجاء التحقق أنك متصل بالانترنت";
    private HttpServer server;

    @After
    public void stopServer() {
        // Runs after every test, passing or failing, so port 80 is free for the next one. A test
        // that has already stopped its server sets the field to null.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click's intent is read once
     * and a later call sees only newer starts.
     */
    private static Intent click(About about, int button) {
        about.findViewById(button).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    /** Taps update; returns the threads the tap started, on which the check runs. */
    private static Set<Thread> tapUpdate(About about) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        about.findViewById(R.id.update).performClick();
        Set<Thread> check = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Only threads that exist after the click and not before it count as the check's threads.
        check.removeAll(before);
        return check;
    }

    /** Waits for the check to end, then runs what it posted to the screen. */
    private static void awaitCheck(Set<Thread> check) throws InterruptedException {
        for (Thread thread : check) {
            // Each join waits at most ten seconds, so a stuck check cannot hang the test.
            thread.join(10000);
        }
        // Runs the work the check posted back to the main thread, such as a dialog or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callAndLinkButtonsStartTheirIntents() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // A fake browser registered for http and https view intents gives the link buttons a
        // target to resolve to.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(about.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);

        Intent mobile = click(about, R.id.mobile);
        assertEquals(Intent.ACTION_DIAL, mobile.getAction());
        assertEquals("tel:0900000001", mobile.getDataString());
        assertEquals("tel:0200000002", click(about, R.id.phone).getDataString());
        // The web button wraps its view intent in a chooser, and the site intent sits in
        // EXTRA_INTENT.
        Intent chooser = click(about, R.id.web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent site = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.studio.example", site.getDataString());
        Intent telegram = click(about, R.id.telegram);
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/sample_studio", telegram.getDataString());
        // This button also uses a chooser, so its page intent is unwrapped the same way.
        Intent facebook = click(about, R.id.facebook);
        Intent page = facebook.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.facebook.com/sample.studio", page.getDataString());

        // From here on, starting an activity that nothing resolves fails. The next button's intent
        // therefore has to be one the registered browser accepts.
        shadowOf(about.getApplication()).checkActivities(true);
        Intent insta = click(about, R.id.insta);
        assertEquals("http://instagram.com/xxx", insta.getDataString());
    }

    @Test
    public void newerVersionOffersTheDownloadAndOpensItsUrlOnlyFromTheUpdateHost() throws Exception {
        // The first server offers a version the check treats as newer, with a download URL on the
        // same host as the site link.
        server = UpdateServer.start(80, "8.4.3", "http://www.studio.example/bres.apk");
        About about = Robolectric.buildActivity(About.class).setup().get();
        awaitCheck(tapUpdate(about));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog should open the download URL through a view intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.studio.example/bres.apk", download.getDataString());

        server.stop(0);
        // Same version, but the download URL is on another host. The check then shows no new
        // dialog and starts nothing.
        server = UpdateServer.start(80, "8.4.3", "http://www.other.example/bres.apk");
        awaitCheck(tapUpdate(about));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void sameVersionNoServerOrNoNetworkEachGiveAToast() throws Exception {
        // This version counts as current, so the check ends with the up-to-date toast.
        server = UpdateServer.start(80, "8.4.2", "http://www.studio.example/bres.apk");
        About about = Robolectric.buildActivity(About.class).setup().get();
        View update = about.findViewById(R.id.update);
        Set<Thread> check = tapUpdate(about);
        assertNull(ShadowToast.getTextOfLatestToast()); // the tap returned before the server answered
        awaitCheck(check);
        assertEquals("لديك الاصدار الأحدث", ShadowToast.getTextOfLatestToast());

        // With no server, the check cannot connect and shows the NOT_CONNECTED text.
        server.stop(0);
        server = null;
        awaitCheck(tapUpdate(about));
        assertEquals(NOT_CONNECTED, ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast, which has the same text, so the last assertion sees only the
        // new one.
        ShadowToast.reset();
        ConnectivityManager network = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap shows the toast at once with no check thread to wait
        // for, so the network test comes before any thread starts.
        shadowOf(network).setActiveNetworkInfo(null);
        update.performClick();
        assertEquals(NOT_CONNECTED, ShadowToast.getTextOfLatestToast());
    }
}
