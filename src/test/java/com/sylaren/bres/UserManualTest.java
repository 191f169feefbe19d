/*
 * Starts the UserManual activity under Robolectric, gathers the text of every view below its
 * content root, and checks that two expected strings appear somewhere in it.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManualTest {

    @Test
    public void manualShowsItsText() {
        UserManual a = Robolectric.buildActivity(UserManual.class).setup().get();
        String text = text(a.findViewById(android.R.id.content));
        // The gathered text is the failure message, so a failing run prints everything the screen
        // showed.
        assertTrue(text, text.contains("دليل الاستخدام"));
        assertTrue(text, text.contains("123456"));
    }

    /**
     * Walks the tree depth first: a TextView adds its own text, other views add an empty string,
     * and each child's text follows a newline, so a layout holding TextViews "A" and "B" yields
     * "\nA\nB".
     */
    private static String text(View v) {
        StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append('\n').append(text(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }
}
