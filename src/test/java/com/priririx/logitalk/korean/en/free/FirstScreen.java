/*
 * Starts the activity in the test environment and lets the main looper run the work it posted. It
 * then prints the current page's four tabs, with the checked one in brackets, and each list row's
 * left and right sentence. It asserts nothing and only prints the first screen as text.
 */
package com.priririx.logitalk.korean.en.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app, ListenActivity, under Robolectric, the host here, and prints its first screen:
 * mvn -B -q test -Dtest=FirstScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreen {
    @Test
    public void show() {
        // The host plays no sound: its media player is told that every sound lasts 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // setup runs create, start and resume and makes the activity visible before the looper
        // runs the posted work.
        final ListenActivity activity = Robolectric.buildActivity(ListenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery's only child, at index 0, is the page being shown.
        final View page = ((FlingGallery) activity.findViewById(R.id.gallery)).getChildAt(0);
        final int[] tabs = { R.id.toggleButton1, R.id.toggleButton2, R.id.toggleButton3, R.id.toggleButton4 };
        final StringBuilder out = new StringBuilder("Tabs:");
        for (int id : tabs) {
            final ToggleButton tab = (ToggleButton) page.findViewById(id);
            out.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        out.append("\nSentences:");
        final ListView list = (ListView) page.findViewById(R.id.listView1);
        // Only rows the list has laid out are its children, so rows below the visible area are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            out.append("\n  ").append(((Button) row.findViewById(R.id.left)).getText())
                    .append(" | ").append(((Button) row.findViewById(R.id.right)).getText());
        }
        System.out.println(out);
    }
}
