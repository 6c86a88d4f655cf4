/*
 * Drives QuizActivity under Robolectric, starting it with the intent that a click on the quiz
 * button of ListenActivity's first gallery page sends. Every sound source the media player loads
 * is recorded. The last one recorded stands for the question being asked, and choice matches
 * button tags against it to pick a right or a wrong answer. Time moves only through pass, so
 * dialogs closing and the next question appearing happen only where a test calls it.
 */
package com.priririx.logitalk.korean.en.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import billing.Billing;

/**
 * The quiz, started by the intent that ListenActivity's quiz button sends.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    private final List<DataSource> played = new ArrayList<>();
    private ActivityController<QuizActivity> controller;
    private QuizActivity quiz;

    @Before
    public void setUp() {
        // The provider runs for each source a MediaPlayer is given and returns a 100 ms clip with
        // no preparation delay, so every sound ends within a short pass.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // Billing keeps this flag in a static field, so a value left by an earlier test would
        // otherwise carry over.
        Billing.setPurchased(false);
        final ListenActivity listen = Robolectric.buildActivity(ListenActivity.class).setup().get();
        ((FlingGallery) listen.findViewById(R.id.gallery)).getChildAt(0).findViewById(R.id.quiz_button).performClick();
        final Intent intent = shadowOf(listen).getNextStartedActivity();
        controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        quiz = controller.get();
    }

    private static DataSource sound(String soundId) {
        // Tag sound ids are 1-based strings, so "1" maps to mSoundResources[0]; the URI is built
        // in the same form as the recorded sources, so equals can compare them.
        return DataSource.toDataSource("android.resource://com.priririx.logitalk.korean.en.free/" + ListenView.mSoundResources[Integer.parseInt(soundId) - 1]);
    }

    /** The choice whose sound is the one played last, or one whose sound is not. */
    private Button choice(boolean right) {
        final DataSource asked = played.get(played.size() - 1);
        for (int id : new int[] { R.id.quiz_button1, R.id.quiz_button2, R.id.quiz_button3 }) {
            final Button button = (Button) quiz.findViewById(id);
            // With right true, the first button whose sound equals the asked one is returned; with
            // false, the first whose sound differs.
            if (sound(((QuizActivity.Tag) button.getTag()).mSound).equals(asked) == right)
                return button;
        }
        throw new AssertionError("no such choice");
    }

    private static void pass(int ms) {
        // Advances the main looper's clock by ms and runs every message that is due by then;
        // pass(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** Twenty questions answered right, each with its O dialog, then the result; OK ends it. */
    @Test
    public void twentyRightAnswersEndInTheResult() {
        for (int n = 1; n <= 20; n++) {
            assertEquals("Question " + n, text(R.id.question));
            assertEquals("(" + (n - 1) + " / 20)", text(R.id.progressText));
            final DataSource asked = played.get(played.size() - 1);
            // Replay must load the same sound again, so the asked sound is still the last one
            // recorded.
            quiz.findViewById(R.id.replay_button).performClick();
            assertEquals(asked, played.get(played.size() - 1));
            choice(true).performClick();
            assertEquals(R.id.layout_root_o, quiz.viewRoot.getId());
            assertTrue(quiz.DialogView.isShowing());
            // After 300 ms the next loop turn expects the O dialog to be gone and the next
            // question shown.
            pass(300);
        }
        assertEquals("(20 / 20)", text(R.id.progressText));
        // Twenty right out of twenty fills the bar to 100.
        assertEquals(100, quiz.bar.getProgress());
        final AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.id.result_view, quiz.viewRoot.getId());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(0);
        assertTrue(quiz.isFinishing());
    }

    /** A wrong answer shows X and asks the same question again, replaying its sound. */
    @Test
    public void wrongAnswerRepeatsTheQuestion() {
        final DataSource asked = played.get(played.size() - 1);
        choice(false).performClick();
        assertEquals(R.id.layout_root_x, quiz.viewRoot.getId());
        // Only button1 is checked while the X view is shown.
        assertEquals(false, quiz.quizButton1.isEnabled());
        pass(300);
        assertEquals("Question 1", text(R.id.question));
        assertEquals("(0 / 20)", text(R.id.progressText));
        assertTrue(quiz.quizButton1.isEnabled());
        // The repeated question loads its sound again, so that sound is again the last one
        // recorded.
        assertEquals(asked, played.get(played.size() - 1));
        assertEquals(false, quiz.DialogView.isShowing());
    }

    /** The quiz's sentences are those of the subcategory sent, and leaving it stops the sound. */
    @Test
    public void quizAsksTheSentSubcategoryAndPauseStopsSound() {
        // The 22 sentences and the first one's text pin down which subcategory the first gallery
        // page sent.
        assertEquals(22, quiz.sentences.size());
        assertEquals("안녕하세요.", quiz.sentences.get(0).mSentence);
        assertTrue(SoundPlayer.isPlaying());
        controller.pause();
        assertEquals(false, SoundPlayer.isPlaying());
    }
}
