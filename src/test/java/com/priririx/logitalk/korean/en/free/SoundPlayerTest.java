/*
 * Checks how many times SoundPlayer repeats a sound and when stop or a new play cuts the repeats
 * short. Every source ShadowMediaPlayer loads is recorded, and time moves only with pass, so the
 * repeats can be counted at fixed moments.
 */
package com.priririx.logitalk.korean.en.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    private final List<DataSource> played = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // SoundPlayer is used through static calls, so a play left over from an earlier test is
        // stopped first.
        SoundPlayer.stop();
    }

    private static DataSource sound(int resId) {
        return DataSource.toDataSource("android.resource://com.priririx.logitalk.korean.en.free/" + resId);
    }

    private static void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheGivenNumberOfTimes() {
        SoundPlayer.play(context, R.raw.s_5, 3);
        assertTrue(SoundPlayer.isPlaying());
        // Each clip lasts 100 ms, so by 150 ms the first play and one repeat have been loaded.
        pass(150);
        assertEquals(Arrays.asList(sound(R.raw.s_5), sound(R.raw.s_5)), played);
        // One more second lets the third play finish, and no fourth play follows.
        pass(1000);
        assertEquals(Arrays.asList(sound(R.raw.s_5), sound(R.raw.s_5), sound(R.raw.s_5)), played);
        assertEquals(false, SoundPlayer.isPlaying());
    }

    @Test
    public void stopAndANewPlayEndTheRepeats() {
        SoundPlayer.play(context, R.raw.s_5, 3);
        // A stop right after play leaves only the first load recorded; no repeat comes later.
        SoundPlayer.stop();
        assertEquals(false, SoundPlayer.isPlaying());
        pass(1000);
        assertEquals(Arrays.asList(sound(R.raw.s_5)), played);

        played.clear();
        SoundPlayer.play(context, R.raw.s_5, 3);
        // The new play ends the repeats of the old one: s_5 is loaded once, then s_6 once.
        SoundPlayer.play(context, R.raw.s_6, 1);
        pass(1000);
        assertEquals(Arrays.asList(sound(R.raw.s_5), sound(R.raw.s_6)), played);
    }
}
