/*
 * Drives the whole app through ListenActivity under Robolectric, sending touches through the
 * window's decor view so that FlingGallery and the pages receive them as they would a finger. Each
 * media source given to a player is recorded in played, so a test checks sounds against sound(n),
 * the resource URI of entry n of ListenView.mSoundResources. setUp resets the statics that outlive
 * an activity, since all tests share one process. A test may call start again to build a fresh
 * activity, which reads the purchase state and preferences anew.
 */
package com.priririx.logitalk.korean.en.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import billing.Billing;

/**
 * What the app does, run from ListenActivity as the app joins its parts.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenActivityTest {
    /** The sound files set on the player, in order: s_N for each play. */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Holds the activity that start built most recently; every view helper reads from it.
     */
    private ListenActivity activity;

    @Before
    public void setUp() {
        // A new process: the app's statics at their first values.
        Billing.setPurchased(false);
        ListenActivity.mItem = "1";
        ListenActivity.mRadioShow = false;
        ListenView.isClickedSentence = false;
        ListenView.isClickedTextButton = false;
        ListenView.beforeId = 0;
        FlingGallery.mScrollState = false;
        // Each time a player is given a source, the source is recorded and reported as lasting 100
        // ms with no preparation delay. Playback then completes when the looper is advanced.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    private ActivityController<ListenActivity> start() {
        final ActivityController<ListenActivity> controller = Robolectric.buildActivity(ListenActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during creation, such as the first sound that
        // startShowsTheFirstCategory expects.
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataSource sound(int soundId) {
        // Sound ids start at 1 and the array starts at 0, so sound(1) reads mSoundResources[0].
        return DataSource.toDataSource("android.resource://com.priririx.logitalk.korean.en.free/" + ListenView.mSoundResources[soundId - 1]);
    }

    private View page() {
        return ((FlingGallery) activity.findViewById(R.id.gallery)).getChildAt(0);
    }

    /** The sentence button at a position of the shown list, scrolled into view. */
    private Button sentence(int position) {
        final ListView list = (ListView) page().findViewById(R.id.listView1);
        // Each row holds two sentences, left and right, so position 5 is row 2, right button.
        // Selecting the row brings it among the laid-out children.
        list.setSelection(position / 2);
        idle();
        // Turns the adapter row into a child index, because the list's children are only its
        // visible rows.
        final View row = list.getChildAt(position / 2 - list.getFirstVisiblePosition());
        return (Button) row.findViewById(position % 2 == 0 ? R.id.left : R.id.right);
    }

    /** A touch on the middle of a view, through the window as a finger's would come. */
    private void touch(View view, int action, float dx) {
        final int[] xy = new int[2];
        view.getLocationInWindow(xy);
        final long now = SystemClock.uptimeMillis();
        // The coordinates are in the window: the view's center, shifted by dx. Move and up events
        // use dx to make horizontal travel.
        final MotionEvent event = MotionEvent.obtain(now, now, action, xy[0] + view.getWidth() / 2f + dx, xy[1] + view.getHeight() / 2f, 0);
        // Dispatching from the decor view passes the event down through every parent, FlingGallery
        // included.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    /** A sideways drag across the shown page. */
    private void swipe(float dx) {
        // All three events aim at the list, so the gesture begins inside the page and FlingGallery
        // measures dx from that down. -60 moves to the next page and 60 to the previous one.
        touch(view(R.id.listView1), MotionEvent.ACTION_DOWN, 0);
        touch(view(R.id.listView1), MotionEvent.ACTION_MOVE, dx);
        touch(view(R.id.listView1), MotionEvent.ACTION_UP, dx);
        idle();
    }

    /** A tap; played then holds what it played. */
    private void tap(View view) {
        played.clear();
        touch(view, MotionEvent.ACTION_DOWN, 0);
        // No move comes between the down and the up, so dx is 0 and FlingGallery does not change
        // page.
        touch(view, MotionEvent.ACTION_UP, 0);
        idle();
    }

    private View view(int id) {
        // Searches only the page being shown, so ids that repeat on other pages do not get mixed
        // up.
        return page().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int visibility(int id) {
        return view(id).getVisibility();
    }

    private ToggleButton tab(int id) {
        return (ToggleButton) view(id);
    }

    /** A word of the opened sentence, in its first row. */
    private TextView word(int index) {
        // Each child of the sentences container is one word; its sentence1 text is the word as it
        // appears in the sentence.
        return (TextView) ((ViewGroup) view(R.id.sentences)).getChildAt(index).findViewById(R.id.sentence1);
    }

    /** The title of the dialog shown last, or null when none is showing. */
    private static String dialogTitle() {
        final android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog is still the latest one, so isShowing tells whether it is still on
        // screen.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
    }

    private static int background(View view) {
        // Compares the resource id that the background came from, so selected and unselected
        // buttons can be told apart without comparing drawables.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The first category's page, its tabs and sentences from the shipped data. */
    @Test
    public void startShowsTheFirstCategory() {
        start();
        assertEquals(2130968576, R.raw.s_1);
        // The first sound on start is sound 1, the sound id of the first sentence of subcategory
        // 221.
        assertEquals(sound(1), played.get(0));
        assertEquals("Greetings", tab(R.id.toggleButton1).getText().toString());
        assertTrue(tab(R.id.toggleButton1).isChecked());
        assertEquals("Food", tab(R.id.toggleButton2).getText().toString());
        assertEquals("Shopping", tab(R.id.toggleButton3).getText().toString());
        assertEquals("Weather", tab(R.id.toggleButton4).getText().toString());
        assertEquals("Hello.", sentence(0).getText().toString());
        assertEquals("Nice to meet you.", sentence(1).getText().toString());
        // The adapter counts rows of a left and a right sentence, so 11 rows hold up to 22
        // sentences.
        assertEquals(11, ((ListView) view(R.id.listView1)).getAdapter().getCount());
        assertEquals(View.VISIBLE, visibility(R.id.intro_ad));
        assertEquals(View.VISIBLE, visibility(R.id.info_button));
        assertEquals(View.VISIBLE, visibility(R.id.quiz_button));
        // Before any sentence opens, the translation pane is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.scroll));
    }

    /** A sideways drag pages to the next category, and the tap it ends plays nothing. */
    @Test
    public void swipeShowsTheNextCategory() {
        start();
        final Button hello = sentence(0);
        played.clear();
        touch(hello, MotionEvent.ACTION_DOWN, 0);
        // 60 px to the left with no vertical travel passes the slop, which makes the gesture a
        // drag before the up arrives.
        touch(hello, MotionEvent.ACTION_MOVE, -60);
        assertTrue(FlingGallery.mScrollState);
        touch(hello, MotionEvent.ACTION_UP, -60);
        idle();
        // The button receives the up, but with mScrollState set nothing plays.
        assertEquals(Collections.emptyList(), played);
        assertEquals("Hotel", tab(R.id.toggleButton1).getText().toString());
        assertEquals("I have a reservation.", sentence(0).getText().toString());

        swipe(60);
        assertEquals("Greetings", tab(R.id.toggleButton1).getText().toString());
    }

    /** The first tab always; tabs 2 to 4 once bought. */
    @Test
    public void tabsSwitchSubcategoryWhenPurchased() {
        Billing.setPurchased(true);
        start();
        tap(tab(R.id.toggleButton3));
        assertTrue(tab(R.id.toggleButton3).isChecked());
        // The tabs act as a group: checking one unchecks the one that was checked.
        assertEquals(false, tab(R.id.toggleButton1).isChecked());
        assertEquals("How much is this?", sentence(0).getText().toString());
        tap(tab(R.id.toggleButton1));
        assertTrue(tab(R.id.toggleButton1).isChecked());
        assertEquals("Hello.", sentence(0).getText().toString());
        // A paid tab change shows no notice dialog.
        assertEquals(null, dialogTitle());
    }

    /** A tapped sentence plays, is highlighted and opens its translation. */
    @Test
    public void sentenceTapPlaysAndOpensTranslation() {
        start();
        final Button meet = sentence(1);
        tap(meet);
        // sentence(1) is the second sentence, and it plays sound 2.
        assertEquals(Collections.singletonList(sound(2)), played);
        assertEquals(R.drawable.button_checked_selector, background(meet));
        assertEquals(View.VISIBLE, visibility(R.id.scroll));
        assertEquals("만나서", word(0).getText().toString());
        assertEquals("반가워요", word(1).getText().toString());
        // The sentences container has one child per word, while the meanings container holds a
        // single box.
        assertEquals(2, ((ViewGroup) view(R.id.sentences)).getChildCount());
        assertEquals(1, ((ViewGroup) view(R.id.meanings)).getChildCount());
        assertEquals(View.VISIBLE, visibility(R.id.text_button));
        assertEquals(View.VISIBLE, visibility(R.id.play_button));
        // Opening a sentence swaps the quiz button for the text and play buttons.
        assertEquals(View.GONE, visibility(R.id.quiz_button));

        tap(sentence(0));
        assertEquals(R.drawable.button_checked_selector, background(sentence(0)));
        // Only one sentence is highlighted at a time; the one before it goes back to
        // button_selector.
        assertEquals(R.drawable.button_selector, background(sentence(1)));
        assertEquals("안녕하세요", word(0).getText().toString());
    }

    /** A word shows its meaning and pronunciation; each line plays its own sound. */
    @Test
    public void wordTapShowsMeaningAndPronunciation() {
        start();
        tap(sentence(1));
        tap(word(1));
        // A word tap replays the sentence's sound 2, not a sound of the word.
        assertEquals(Collections.singletonList(sound(2)), played);
        assertEquals("반갑다 : to be glad", text(R.id.meanings2));
        assertEquals("반가워요 : bangawoyo", text(R.id.meanings3));
        assertEquals(View.VISIBLE, visibility(R.id.meanings2));
        assertEquals(View.VISIBLE, visibility(R.id.meanings3));

        // Each line plays its own id: 179 for the meaning and 396 for the pronunciation, the
        // sound_id values of word 2 in getMeanings2 and getMeanings3.
        tap(view(R.id.meanings2));
        assertEquals(Collections.singletonList(sound(179)), played);
        tap(view(R.id.meanings3));
        assertEquals(Collections.singletonList(sound(396)), played);

        // A second tap on the same word hides both lines and still replays the sentence.
        tap(word(1));
        assertEquals(View.GONE, visibility(R.id.meanings2));
        assertEquals(View.GONE, visibility(R.id.meanings3));
        assertEquals(Collections.singletonList(sound(2)), played);
    }

    /** The text button shows all meanings and replays; the play button replays. */
    @Test
    public void textButtonShowsAllMeaningsAndPlayReplays() {
        start();
        tap(sentence(1));
        tap(view(R.id.text_button));
        // Opening the show-all view also replays the sentence.
        assertEquals(Collections.singletonList(sound(2)), played);
        assertEquals(View.VISIBLE, visibility(R.id.meanings));
        final ViewGroup box = (ViewGroup) ((ViewGroup) view(R.id.meanings)).getChildAt(0);
        assertEquals("만나다 : to meet", ((TextView) box.findViewById(R.id.meaning1)).getText().toString());
        assertEquals("반갑다 : to be glad", ((TextView) box.findViewById(R.id.meaning2)).getText().toString());
        tap(box.findViewById(R.id.meaning1));
        // A meaning in the box plays its word's sound, 178 for the first word.
        assertEquals(Collections.singletonList(sound(178)), played);

        // The play button replays the open sentence's sound 2.
        tap(view(R.id.play_button));
        assertEquals(Collections.singletonList(sound(2)), played);
    }

    /** The info button opens InfoActivity. */
    @Test
    public void infoButtonOpensInfo() {
        start();
        tap(view(R.id.info_button));
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        final InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        // The started intent is built into a real InfoActivity to check that the info string
        // appears in its text.
        assertTrue(shadowOf(info.getWindow().getDecorView()).innerText().contains(info.getString(R.string.info)));
    }

    /** The repeat count shows once a sentence opened, and sets how often each sound plays. */
    @Test
    public void repeatCountSetsPlays() {
        start();
        assertEquals(View.GONE, ListenActivity.mRadioGroup.getVisibility());
        tap(sentence(1));
        assertEquals(View.VISIBLE, ListenActivity.mRadioGroup.getVisibility());
        // Child 3 is the button labeled 3, because child 0 is the label. performClick checks it
        // and fires the listener that sets mItem.
        ListenActivity.mRadioGroup.getChildAt(3).performClick();
        assertEquals("3", ListenActivity.mItem);
        tap(sentence(0));
        // Each play lasts 100 ms in the shadow player, so one second of looper time lets all three
        // plays finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(sound(1), sound(1), sound(1)), played);
    }

    /** The next start shows the page, the tab and the sentence that the user left. */
    @Test
    public void nextStartResumesWhereTheUserLeft() {
        Billing.setPurchased(true);
        final ActivityController<ListenActivity> first = start();
        // Second category, second tab, fifth sentence: the state saved on pause is page 1,
        // subcategory 226 and position 4.
        swipe(-60);
        tap(tab(R.id.toggleButton2));
        tap(sentence(4));
        // pause writes the preferences that the next start reads back.
        first.pause().stop().destroy();
        played.clear();
        start();
        assertEquals("Transport", tab(R.id.toggleButton2).getText().toString());
        assertTrue(tab(R.id.toggleButton2).isChecked());
        assertEquals(false, tab(R.id.toggleButton1).isChecked());
        assertEquals(View.VISIBLE, visibility(R.id.scroll));
        assertEquals("서울역까지 얼마예요?", text(R.id.sentence));
        // The check uses contains, because played gathers every sound of the whole restart.
        assertTrue(played.contains(sound(115)));
    }

    /** The notice dialog's icon asks the store to buy the full version. */
    @Test
    public void noticeIconBuysTheFullVersion() {
        start();
        tap(tab(R.id.toggleButton2));
        assertEquals("Notice", dialogTitle());
        final View icon = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Icon1);
        // Billing still reports unpaid, so the click leaves mPurchase false.
        icon.performClick();
        assertEquals(false, ListenActivity.mPurchase);
        Billing.setPurchased(true);
        // Once Billing reports the purchase, the click sets mPurchase, and tab 2 then opens
        // without a dialog.
        icon.performClick();
        assertTrue(ListenActivity.mPurchase);
        tap(tab(R.id.toggleButton2));
        assertEquals("I am hungry.", sentence(0).getText().toString());
    }

    /** A received ad shows the ad intro to an unpaid user and leaves a paid one no banner. */
    @Test
    public void receivedAdShowsAdIntroOrHidesBanner() {
        start();
        assertEquals(View.VISIBLE, visibility(R.id.intro_ad));
        assertEquals(View.GONE, visibility(R.id.intro));
        // Unpaid: the banner stays and the ad intro is shown in place of the plain intro.
        assertEquals(View.VISIBLE, visibility(R.id.adView));

        Billing.setPurchased(true);
        start();
        assertEquals(View.GONE, visibility(R.id.adView));
        assertEquals(View.VISIBLE, visibility(R.id.intro));
        // Paid: there is no banner, and intro_ad is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.intro_ad));
    }

    /** A display 540 px wide takes the wide layout. */
    @Test
    @Config(qualifiers = "w540dp")
    public void wideDisplayTakesWideLayout() {
        start();
        // Reads the width declared in the layout, so the test checks which layout resource was
        // chosen, not a measured size.
        assertEquals(360, view(R.id.intro).getLayoutParams().width);
    }

    @Test
    public void narrowDisplayTakesNarrowLayout() {
        start();
        // Without a width qualifier the default, narrower layout applies.
        assertEquals(240, view(R.id.intro).getLayoutParams().width);
    }

    /** Unpaid, tabs 2 to 4 give the notice dialog and the first tab stays; its second press keeps it. */
    @Test
    public void lockedTabsAndSecondPressOfCurrentTab() {
        start();
        for (int id : new int[] { R.id.toggleButton2, R.id.toggleButton3, R.id.toggleButton4 }) {
            tap(tab(id));
            assertEquals("Notice", dialogTitle());
            // Dismissing before the next tap keeps dialogTitle from reporting the previous tab's
            // dialog.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertEquals(false, tab(id).isChecked());
            assertTrue(tab(R.id.toggleButton1).isChecked());
            assertEquals("Hello.", sentence(0).getText().toString());
        }
        // A second press of the checked tab keeps it checked instead of toggling it off.
        tap(tab(R.id.toggleButton1));
        assertTrue(tab(R.id.toggleButton1).isChecked());

        Billing.setPurchased(true);
        start();
        tap(tab(R.id.toggleButton2));
        // The same holds for a paid tab 2: its second press keeps it selected.
        tap(tab(R.id.toggleButton2));
        assertTrue(tab(R.id.toggleButton2).isChecked());
        assertEquals("I am hungry.", sentence(0).getText().toString());
    }

    /** Above subcategory 224, an unpaid tap plays nothing and gives the notice dialog; paid, it opens. */
    @Test
    public void lockedSentencesAndQuiz() {
        start();
        swipe(-60);
        // The first sentence of subcategory 225, which is above 224, is locked for an unpaid user.
        tap(sentence(0));
        assertEquals(Collections.emptyList(), played);
        assertEquals("Notice", dialogTitle());
        assertEquals(View.INVISIBLE, visibility(R.id.scroll));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(view(R.id.quiz_button));
        assertEquals("Notice", dialogTitle());
        // No quiz activity starts while it is locked.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Billing.setPurchased(true);
        start();
        swipe(-60);
        tap(sentence(0));
        // Paid, the same sentence plays sound 89 and opens.
        assertEquals(Collections.singletonList(sound(89)), played);
        assertEquals(View.VISIBLE, visibility(R.id.scroll));
        assertEquals(null, dialogTitle());
    }

    /** The quiz button sends the shown subcategory: free at 224 and below, or bought. */
    @Test
    public void quizButtonStartsQuizOfTheShownSubcategory() {
        start();
        tap(view(R.id.quiz_button));
        // The quiz receives the shown subcategory id as the subcategoryID extra.
        assertEquals(221, shadowOf(activity).getNextStartedActivity().getIntExtra("subcategoryID", 0));

        Billing.setPurchased(true);
        start();
        swipe(-60);
        tap(view(R.id.quiz_button));
        // After the swipe, the second category's first tab, 225, is sent.
        assertEquals(225, shadowOf(activity).getNextStartedActivity().getIntExtra("subcategoryID", 0));
    }

    /** After the show-all view, a tap on the selected word goes back to it; the text button toggles. */
    @Test
    public void textButtonViewsAndSameWordAfterShowAll() {
        start();
        tap(sentence(1));
        tap(word(0));
        tap(view(R.id.text_button));
        // With a word selected, the text button closes that word's line instead of opening the
        // show-all view.
        assertEquals(View.GONE, visibility(R.id.meanings));
        assertEquals(View.GONE, visibility(R.id.meanings2));
        assertEquals(0xFFFFFAE1, word(0).getCurrentTextColor());

        tap(view(R.id.text_button));
        assertEquals(View.VISIBLE, visibility(R.id.meanings));
        assertEquals(0xFF000000, word(1).getCurrentTextColor());

        // Tapping the word selected before the show-all view closes the view and shows that word's
        // line again.
        tap(word(0));
        assertEquals(View.GONE, visibility(R.id.meanings));
        assertEquals(View.VISIBLE, visibility(R.id.meanings2));
        assertEquals("만나다 : to meet", text(R.id.meanings2));
        assertEquals(0xFFFFFAE1, word(1).getCurrentTextColor());

        // Tapping another word switches the line to that word's meaning.
        tap(word(1));
        assertEquals("반갑다 : to be glad", text(R.id.meanings2));
        assertEquals(View.VISIBLE, visibility(R.id.meanings2));
    }

    /** A touch that scrolls the translation pane is no tap; the scroll to the top of a new sentence is none. */
    @Test
    public void paneScrollIsNoTap() {
        start();
        // Opens sentence 22 and the show-all view before the pane is scrolled.
        tap(sentence(21));
        tap(view(R.id.text_button));
        final View pane = view(R.id.scroll);
        played.clear();
        touch(pane, MotionEvent.ACTION_DOWN, 0);
        // This scrollTo happens while the finger is down, so ScrollViewEx reports it and the
        // listener sets mScrollState.
        pane.scrollTo(0, 5);
        assertEquals(5, pane.getScrollY());
        assertTrue(FlingGallery.mScrollState);
        touch(pane, MotionEvent.ACTION_UP, 0);
        idle();
        // The up after the scroll plays nothing.
        assertEquals(Collections.emptyList(), played);

        tap(sentence(1));
        // Opening another sentence scrolls the pane back to the top; that scroll happens with no
        // finger down and sets nothing.
        assertEquals(0, pane.getScrollY());
        assertEquals("만나서", word(0).getText().toString());
    }

    /** Sentence 22 of Greetings has ten words: on a narrow screen their pronunciations take two rows. */
    @Test
    @Config(qualifiers = "w130dp")
    public void sentenceWiderThanTheListOpens() {
        start();
        tap(sentence(21));
        assertEquals(View.VISIBLE, visibility(R.id.scroll));
        // The sentences container gets one child for each of the ten words.
        assertEquals(10, ((ViewGroup) view(R.id.sentences)).getChildCount());
        // The first sound played in this test is sentence 22's, sound 22.
        assertEquals(sound(22), played.get(0));
        // The pronunciations that do not fit in the first row go into pronounces2.
        assertTrue(((ViewGroup) view(R.id.pronounces2)).getChildCount() > 0);
    }
}
