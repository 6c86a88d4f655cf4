package com.priririx.logitalk.korean.en.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's jobs, run from ListenActivity as the app joins its parts.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenActivityTest {
    /** The sound files set on the player, in order: s_N for each play. */
    private final List<DataSource> played = new ArrayList<>();
    private ListenActivity activity;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    private void start() {
        activity = Robolectric.buildActivity(ListenActivity.class).setup().get();
        idle();
        played.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataSource sound(int soundId) {
        return DataSource.toDataSource("android.resource://com.priririx.logitalk.korean.en.free/" + ListenView.mSoundResources[soundId - 1]);
    }

    private View page() {
        return ((FlingGallery) activity.findViewById(R.id.gallery)).getChildAt(0);
    }

    /** The sentence button at a position of the shown list, scrolled into view. */
    private Button sentence(int position) {
        final ListView list = (ListView) page().findViewById(R.id.listView1);
        list.setSelection(position / 2);
        idle();
        final View row = list.getChildAt(position / 2 - list.getFirstVisiblePosition());
        return (Button) row.findViewById(position % 2 == 0 ? R.id.left : R.id.right);
    }

    /** A touch on the middle of a view, through the window as a finger's would come. */
    private void touch(View view, int action, float dx) {
        final int[] xy = new int[2];
        view.getLocationInWindow(xy);
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now, action, xy[0] + view.getWidth() / 2f + dx, xy[1] + view.getHeight() / 2f, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    private void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, 0);
        idle();
    }

    /** Sentence 22 of Greetings has ten words: on a narrow screen their pronunciations take two rows. */
    @Test
    @Config(qualifiers = "w130dp")
    public void sentenceWiderThanTheListOpens() {
        start();
        tap(sentence(21));
        assertEquals(View.VISIBLE, page().findViewById(R.id.scroll).getVisibility());
        assertEquals(10, ((ViewGroup) page().findViewById(R.id.sentences)).getChildCount());
        assertEquals(sound(22), played.get(0));
        assertTrue(((ViewGroup) page().findViewById(R.id.pronounces2)).getChildCount() > 0);
    }
}
