package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

/**
 * What the tests read off a screen: the next screen it started, and a view's text.
 */
final class Screens {

    private Screens() {
    }

    /** The next activity the screen started, checked to be the given one. */
    static Intent next(Activity activity, Class<?> screen) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
