/*
 * Builds the paging screen once, in onCreate. It reads the purchase state, restores the last
 * position from the activity's private preferences into static fields, and ties the repeat-count
 * radio group to mItem. It then makes one ListenView per category; all of them share one
 * DataProvider, one scroll listener and one purchase listener. The statics are the state this
 * activity shares with ListenView. onPause writes ListenView's current position back to the
 * preferences for the next onCreate, and onDestroy closes the database.
 */
package com.priririx.logitalk.korean.en.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.priririx.logitalk.base.ScrollViewEx;

import billing.Billing;

/**
 * The start: one ListenView per category, paged by a FlingGallery, and the repeat count below
 * them. It keeps where the user left off and hands it back to the ListenViews at the next start.
 */
public class ListenActivity extends Activity {
    /** Categories in the shipped data; ListenView takes them as categoryId 1, 2, … */
    private static final int CATEGORY_COUNT = 2;

    /** Whether the full version is bought, as the store answers. */
    public static boolean mPurchase = false;
    /** Where the user left off: ListenView reselects, scrolls to and reopens it. */
    public static int mSubcategoryId = 0;
    public static int mSentencePosition = 0;
    public static int mSentenceTop = 0;
    public static int mSentenceId = 0;
    /** How many times each sound plays: "1", "2" or "3". */
    public static String mItem = "1";
    /**
     * Static, so it always refers to the radio group of the most recently created activity.
     */
    public static RadioGroup mRadioGroup;
    /** Set once a sentence was opened; the repeat count shows from then on. */
    public static boolean mRadioShow = false;

    private DataProvider mDataProvider;
    private FlingGallery mGallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen);
        // The hardware volume keys then change the media stream, even when no sound is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mPurchase = Billing.isPurchased();
        SoundPlayer.prePlay(this);

        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // Each key falls back to 0 on a first start, when nothing has been saved yet.
        mSubcategoryId = prefs.getInt("subcategoryId", 0);
        mSentenceId = prefs.getInt("sentenceId", 0);
        mSentencePosition = prefs.getInt("position", 0);
        mSentenceTop = prefs.getInt("top", 0);

        mRadioGroup = (RadioGroup) findViewById(R.id.repeat);
        // mRadioShow is static, so a new activity in the same process keeps the group visible once
        // a sentence has been opened.
        mRadioGroup.setVisibility(mRadioShow ? View.VISIBLE : View.GONE);
        // Child 0 is the label, so child n is the choice n.
        ((RadioButton) mRadioGroup.getChildAt(Integer.parseInt(mItem))).setChecked(true);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // mItem takes the chosen button's label, so the labels must read 1, 2 or 3. The
                // startup line above parses the value back into a child index.
                mItem = ((RadioButton) group.findViewById(checkedId)).getText().toString();
            }
        });

        // A scroll of the translation pane makes the touch that scrolled it no tap.
        final ScrollViewEx.OnScrollListener scrollListener = new ScrollViewEx.OnScrollListener() {
            public void onScrollChanged(ScrollViewEx view, int x, int y, int oldX, int oldY) {
                FlingGallery.mScrollState = true;
            }
        };
        // The notice dialog's icon buys the full version.
        final ListenView.OnCustomClickListener purchase = new ListenView.OnCustomClickListener() {
            public void onClick() {
                // mPurchase takes whatever the store call returns, so a purchase that did not
                // complete leaves it false.
                mPurchase = Billing.purchase();
            }
        };

        mDataProvider = new DataProvider(this);
        mGallery = (FlingGallery) findViewById(R.id.gallery);
        final ListenView[] pages = new ListenView[CATEGORY_COUNT];
        for (int i = 0; i < pages.length; i++) {
            // The pages are built once and kept, so each one keeps its state while another page is
            // shown. i + 1 makes the category ids run from 1 to CATEGORY_COUNT.
            pages[i] = new ListenView(this, getLayoutInflater(), scrollListener, mGallery, mDataProvider, i + 1);
            pages[i].setOnCustomClickListener(purchase);
        }
        mGallery.setAdapter(new BaseAdapter() {
            public int getCount() {
                return pages.length;
            }

            public Object getItem(int position) {
                return pages[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // The same kept view is returned each time and convertView is ignored. This works
                // because FlingGallery removes the old page before it adds the new one.
                return pages[position];
            }
        });
        // setSelection clamps a saved page that is out of range; with two pages, a saved 5 shows
        // page 1.
        mGallery.setSelection(prefs.getInt("page", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundPlayer.stop();
        // Saves ListenView's statics, not the copies restored above, so the next start resumes at
        // what the user last opened. commit writes synchronously before onPause returns.
        getPreferences(MODE_PRIVATE).edit()
                .putInt("subcategoryId", ListenView.intentSubcategoryId)
                .putInt("sentenceId", ListenView.intentSentenceId)
                .putInt("position", ListenView.intentPosition)
                .putInt("top", ListenView.intentTop)
                .putInt("page", mGallery.getSelectedItemPosition())
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the one helper that all the pages share; the next onCreate makes a new one.
        mDataProvider.close();
    }
}
