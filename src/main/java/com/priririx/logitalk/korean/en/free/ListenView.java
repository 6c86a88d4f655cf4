/*
 * Builds a listening screen in which four tabs pick a subcategory, a two-column list shows that
 * subcategory's sentences, and tapping a sentence fills a scrollable panel with its words,
 * pronunciation and meanings, each of which plays a bundled audio clip when touched. All rows come
 * from DataProvider cursors. DataAdapter owns the sentence cursor and closes it when a tab swaps
 * in another, while updateTranslation and the word click handler close the cursors they open
 * themselves. Control is spread across static state: ListenActivity.mPurchase together with the
 * subcategory id gates tabs, quiz and sentences behind a notice dialog, FlingGallery.mScrollState
 * suppresses taps while scrolling, and the static intent fields record the current selection.
 * Every sound id goes through mSoundResources with a minus-one offset before SoundPlayer plays it.
 */
package com.priririx.logitalk.korean.en.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.priririx.logitalk.base.ListViewEx;
import com.priririx.logitalk.base.ScrollViewEx;

/**
 * FrameLayout that inflates its whole layout into itself in the constructor, so child lookups work
 * both through the inflated root v and through findViewById on this view.
 */
public class ListenView extends FrameLayout {
    private LayoutInflater mInflater;
    /**
     * Supplies every cursor read here: the subcategory tabs, the sentences of a subcategory, and
     * the word, pronunciation and meaning rows of one sentence.
     */
    private DataProvider mDataProvider;
    /**
     * Created once in the constructor and reused for the life of the view; tab changes swap its
     * cursor through update instead of building a new adapter.
     */
    private DataAdapter mDataAdapter;

    /**
     * Used only to post and cancel mRunnable, so every delayed sentence click runs on the thread
     * that built this view.
     */
    private Handler mHandler;
    /**
     * Holds the latest sentence-click task. Each touch-down on a sentence button, a word, a
     * meaning box or a pronunciation entry removes it, so a task that has not run yet is dropped
     * when the user touches again.
     */
    private Runnable mRunnable;

    /**
     * Screen width in pixels, read once from the default display; it only chooses which of the two
     * layouts is inflated.
     */
    private int nWidth;

    /**
     * Optional callback fired by the icon inside each notice dialog; while it is null the icon
     * does nothing.
     */
    private OnCustomClickListener mCustom;

    private TextView mTitle;
    private ImageView mIntro, mIntro_ad;
    private AdView adView;
    private ScrollViewEx mScroll;
    private TextView mSentence;
    /**
     * The three word lines of the sentence: tokens fill mSentences, then mSentences2, then
     * mSentences3 as their running width grows. mPronounces holds the pronunciation row and
     * mMeanings the boxes of word meanings.
     */
    private LinearLayout mSentences, mSentences2, mSentences3, mPronounces, mMeanings;
    /**
     * mMeanings2 shows the tapped word with its meaning, and mMeanings3 the pronunciation line
     * fetched for that word.
     */
    private TextView mMeanings2, mMeanings3;
    private ToggleButton mTabButton1, mTabButton2, mTabButton3, mTabButton4;
    /**
     * The tab drawn as selected; tab listeners compare the tapped view with it to detect a repeat
     * tap and reset its colours when another tab is chosen.
     */
    private ToggleButton mLastCheckedTab;
    private int mCategoryId;
    private ListViewEx mList;
    /**
     * Sentence button that carries the checked background. It starts as a detached Button built by
     * DataAdapter's constructor, so the first click always has a previous button to reset.
     */
    private Button mLastCheckedButton;
    private ImageButton mInfoButton, mQuizButton, mTextButton, mPlayButton;

    /**
     * Replaces any earlier listener; passing null turns the dialog icon into a no-op because each
     * icon handler checks for null.
     */
    public void setOnCustomClickListener(OnCustomClickListener listener){
    	mCustom = listener;
    }

    /**
     * Single callback without arguments, fired from the icon in every notice dialog built by this
     * view.
     */
    public interface OnCustomClickListener{
    	public void onClick();
    }

    /**
     * Inflates the layout, wires the ad, the four tabs and the info and quiz buttons, builds the
     * sentence adapter for the first tab, then re-selects the tab and list position saved in
     * ListenActivity's static fields. The scroll listener passed in is attached to the translation
     * panel.
     */
    public ListenView(final Context context, LayoutInflater inflater, ScrollViewEx.OnScrollListener scrollListener, ViewGroup container, DataProvider dp, int categoryId) {
        super(context);

        // inflate 객체
        mInflater = inflater;

        // 데이터 제공자
        mDataProvider = dp;
        
        // 해상도 값 구하기
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
    	nWidth = display.getWidth();
    	
    	View v;
    	
    	// Screens 540 pixels wide or more get view_listen_540, others view_listen. Example: a 480
    	// pixel screen uses view_listen, a 720 pixel one view_listen_540. Both are inflated with
    	// this view as root, so they become its children.
    	if(nWidth>=540) 
    		v = mInflater.inflate(R.layout.view_listen_540, this);
    	else
    		v = mInflater.inflate(R.layout.view_listen, this);

        mTitle = ((TextView) v.findViewById(R.id.title));
        mIntro = ((ImageView) v.findViewById(R.id.intro));
        
        mIntro_ad = ((ImageView) v.findViewById(R.id.intro_ad));
        // The ad intro image starts invisible and appears only when an ad arrives without
        // mPurchase, or when a tab listener shows it.
        mIntro_ad.setVisibility(View.INVISIBLE);

		// Found through this view's own findViewById, which works because the layout was inflated
		// into it.
		adView = (AdView)findViewById(R.id.adView);
		
		// 광고 보이기
		adView.loadAd(new AdRequest());
		adView.setAdListener(new AdListener() {
			
			@Override
			public void onReceiveAd(Ad arg0) {
				// When an ad arrives and ListenActivity.mPurchase is true, the banner is removed
				// from layout; otherwise the ad intro image replaces the plain intro image.
				if(ListenActivity.mPurchase)
					adView.setVisibility(View.GONE);
				else{
					mIntro_ad.setVisibility(View.VISIBLE);
					mIntro.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPresentScreen(Ad arg0) {
			}
			
			@Override
			public void onLeaveApplication(Ad arg0) {
			}
			
			// A failed request changes no views, so the plain intro image stays as it was.
			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode error) {
			}
			
			@Override
			public void onDismissScreen(Ad arg0) {
			}
		});


        mScroll = ((ScrollViewEx) v.findViewById(R.id.scroll));
        // The translation panel stays hidden until updateTranslation shows it after a sentence is
        // tapped.
        mScroll.setVisibility(View.INVISIBLE);
        // Scroll events from the translation panel go to the listener handed in by the caller.
        mScroll.setOnScrollListener(scrollListener);

        mSentence = ((TextView) v.findViewById(R.id.sentence));
        mSentences = ((LinearLayout) v.findViewById(R.id.sentences));
        mSentences2 = ((LinearLayout) v.findViewById(R.id.sentences2));
        mSentences3 = ((LinearLayout) v.findViewById(R.id.sentences3));

        mPronounces = ((LinearLayout) v.findViewById(R.id.pronounces));
        mMeanings = ((LinearLayout) v.findViewById(R.id.meanings));
        mMeanings2 = ((TextView) v.findViewById(R.id.meanings2));
        mMeanings3 = ((TextView) v.findViewById(R.id.meanings3));

        mTabButton1 = ((ToggleButton) v.findViewById(R.id.toggleButton1));
        mTabButton2 = ((ToggleButton) v.findViewById(R.id.toggleButton2));
        mTabButton3 = ((ToggleButton) v.findViewById(R.id.toggleButton3));
        mTabButton4 = ((ToggleButton) v.findViewById(R.id.toggleButton4));
        // getSubcategories is queried with categoryId plus a fixed offset of 55; only the shifted
        // id is kept.
        mCategoryId = categoryId + 55;

        // Rows are read at four consecutive positions without checking the result of moveToFirst
        // or moveToNext, so the query has to return at least four rows, in tab order. Each row's
        // _id becomes that tab's Tag.mPosition, which later serves as the subcategory id.
        final Cursor c = mDataProvider.getSubcategories(mCategoryId);
        final int idColumnId = c.getColumnIndex("_id");
        final int nameColumnId = c.getColumnIndex("name");

        c.moveToFirst();
        final String text1 = c.getString(nameColumnId);
        // The font is shrunk before the label is set when the label measures wide.
        adjustTextSize(mTabButton1, text1);
        // Giving the same text for the on and off states keeps the label unchanged when the toggle
        // flips.
        mTabButton1.setTextOn(text1);
        mTabButton1.setTextOff(text1);
        mTabButton1.setTag(new Tag(c.getInt(idColumnId)));
        // Tab 1 gets mOnClickListenerCategory, which switches without checking mPurchase; tabs 2
        // to 4 get mOnClickListenerCategory2, which checks it first.
        mTabButton1.setOnClickListener(mOnClickListenerCategory);
        mTabButton1.setChecked(false);
        c.moveToNext();
        final String text2 = c.getString(nameColumnId);
        adjustTextSize(mTabButton2, text2);
        mTabButton2.setTextOn(text2);
        mTabButton2.setTextOff(text2);
        mTabButton2.setTag(new Tag(c.getInt(idColumnId)));
        mTabButton2.setOnClickListener(mOnClickListenerCategory2);
        mTabButton2.setChecked(false);
        c.moveToNext();
        final String text3 = c.getString(nameColumnId);
        adjustTextSize(mTabButton3, text3);
        mTabButton3.setTextOn(text3);
        mTabButton3.setTextOff(text3);
        mTabButton3.setTag(new Tag(c.getInt(idColumnId)));
        mTabButton3.setOnClickListener(mOnClickListenerCategory2);
        mTabButton3.setChecked(false);
        c.moveToNext();
        final String text4 = c.getString(nameColumnId);
        adjustTextSize(mTabButton4, text4);
        mTabButton4.setTextOn(text4);
        mTabButton4.setTextOff(text4);
        mTabButton4.setTag(new Tag(c.getInt(idColumnId)));
        mTabButton4.setOnClickListener(mOnClickListenerCategory2);
        mTabButton4.setChecked(false);

        mList = ((ListViewEx) v.findViewById(R.id.listView1));

        // Tab 1 starts checked with black text, and mLastCheckedTab must point at it so a later
        // tap on another tab unchecks it.
        mTabButton1.setChecked(true);
        mTabButton1.setTextColor(Color.BLACK);
        mLastCheckedTab = mTabButton1;

        // The first tab's subcategory id seeds mSubcategoryId, which the adapter, the quiz button
        // and the purchase gates all read.
        mSubcategoryId = ((Tag) mTabButton1.getTag()).mPosition;

        mInfoButton = (ImageButton) findViewById(R.id.info_button);
        mInfoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a Context that is not an
                // Activity, which the view's context may be.
                final Intent intent = new Intent();
                intent.setClass(context, InfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        mQuizButton = (ImageButton) findViewById(R.id.quiz_button);
        mQuizButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// With mPurchase true the quiz always opens. Otherwise subcategory ids above 224
            	// get the notice dialog and ids up to 224 open the quiz. Example: id 200 opens
            	// QuizActivity, id 230 shows the dialog.
            	if(ListenActivity.mPurchase){
	            	final Intent intent = new Intent();
	                intent.setClass(context, QuizActivity.class);
	                // QuizActivity receives the current subcategory id under the key
	                // subcategoryID.
	                intent.putExtra("subcategoryID", mSubcategoryId);
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                context.startActivity(intent);
	            }
	            else{
	            	// The dialog body is inflated without a parent; the dialog attaches it when
	            	// shown.
	            	View vd = mInflater.inflate(R.layout.dialog, null);
	                ImageButton mIcon = (ImageButton)vd.findViewById(R.id.Icon1);
	                // The icon only forwards to mCustom; the dialog stays open unless that
	                // callback closes it.
	                mIcon.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(final View v) {
			                if(mCustom != null)
			                	mCustom.onClick();
			            }
			        });
	            	
	            	if(mSubcategoryId > 224){
	            		// The builder uses the clicked button's context, the one the view lives
	            		// in.
	            		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
	    		        builder.setTitle(R.string.notice).setIcon(R.drawable.dialog_icon).setView(vd)
	    		                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	    		                    @Override
	    		                    public void onClick(DialogInterface dialog, int which) {
	    		                        // 취소
	    		                    }
	    		                });
	    		        AlertDialog alert = builder.create();
	    		        alert.show();
	            		
	            		// Showing the notice also makes the ad banner visible again.
	            		adView.setVisibility(View.VISIBLE);
	            	}
	            	else{
	            		final Intent intent = new Intent();
		                intent.setClass(context, QuizActivity.class);
		                intent.putExtra("subcategoryID", mSubcategoryId);
		                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                context.startActivity(intent);
	            	}
	            }
            }
        });

        mTextButton = (ImageButton) findViewById(R.id.text_button);
        // The text and play buttons stay hidden until updateTranslation shows them for a chosen
        // sentence.
        mTextButton.setVisibility(View.GONE);

        mPlayButton = (ImageButton) findViewById(R.id.play_button);
        mPlayButton.setVisibility(View.GONE);

        // The adapter takes ownership of the first tab's sentence cursor and closes it when update
        // swaps in another.
        mDataAdapter = new DataAdapter(getContext(), mDataProvider.getSentences(mSubcategoryId));
        mList.setAdapter(mDataAdapter);
        // Invalidating right after attaching makes the list drop any rows and rebuild from the
        // adapter.
        mDataAdapter.notifyDataSetInvalidated();
        mList.setDividerHeight(0); // 리스트 사이에 나오는 path를 제거

        // The subcategory cursor is closed only after all four tab tags have been read from it.
        c.close();

        // ListenActivity에서 넘겨준 subcategory의 tab을 선택하고 이전 스크롤 위치로 이동
        if (ListenActivity.mSubcategoryId == ((Tag) mTabButton1.getTag()).mPosition) {
            // performClick re-runs the tab's own listener. For tab 1, mLastCheckedTab already
            // equals it, so it only stays checked; for tabs 2 to 4 the purchase check of
            // mOnClickListenerCategory2 applies.
            mTabButton1.performClick();
            mLastCheckedTab = mTabButton1;
            // intentSubcategoryId changes only when one tab matches; with no match it keeps its
            // earlier static value.
            intentSubcategoryId = ListenActivity.mSubcategoryId;
            // This runs after performClick, which had moved the list to row 0, so the saved row
            // and its pixel offset from the list top win.
            mList.setSelectionFromTop(ListenActivity.mSentencePosition, ListenActivity.mSentenceTop);
        }
        if (ListenActivity.mSubcategoryId == ((Tag) mTabButton2.getTag()).mPosition) {
            mTabButton2.performClick();
            mLastCheckedTab = mTabButton2;
            intentSubcategoryId = ListenActivity.mSubcategoryId;
            mList.setSelectionFromTop(ListenActivity.mSentencePosition, ListenActivity.mSentenceTop);
        }
        if (ListenActivity.mSubcategoryId == ((Tag) mTabButton3.getTag()).mPosition) {
            mTabButton3.performClick();
            mLastCheckedTab = mTabButton3;
            intentSubcategoryId = ListenActivity.mSubcategoryId;
            mList.setSelectionFromTop(ListenActivity.mSentencePosition, ListenActivity.mSentenceTop);
        }
        if (ListenActivity.mSubcategoryId == ((Tag) mTabButton4.getTag()).mPosition) {
            mTabButton4.performClick();
            mLastCheckedTab = mTabButton4;
            intentSubcategoryId = ListenActivity.mSubcategoryId;
            mList.setSelectionFromTop(ListenActivity.mSentencePosition, ListenActivity.mSentenceTop);
        }

        // The Handler binds to the looper of the thread running the constructor, so posted
        // runnables later run on that same thread.
        mHandler = new Handler();
    }

    /**
     * Returns the translation panel's vertical scroll offset in pixels, 0 when it sits at the top.
     */
    public int getScrollViewTop() {
        return mScroll.getScrollY();
    }

    /**
     * Measures the text with the button's current paint and drops the size to 11 when it is wider
     * than 95 percent of 80 pixels, that is 76 pixels. Example: a label measuring 90 pixels is
     * shrunk, one measuring 70 keeps its size. The size is only ever lowered here.
     */
    private void adjustTextSize(final ToggleButton b, final String text) {
        final int width = (int) b.getPaint().measureText(text);
        final int expectedWidth = 80;
        if (width > expectedWidth * 0.95)
            b.setTextSize(11);
    }

    /**
     * Handles tabs 2 to 4. With mPurchase true it switches subcategory like
     * mOnClickListenerCategory and also hides the ad; otherwise it stops sound, shows the notice
     * dialog, leaves the sentence list as it was and puts the check back on tab 1.
     */
    private OnClickListener mOnClickListenerCategory2 = new OnClickListener() {
        public void onClick(final View v) {
        	if(ListenActivity.mPurchase){
                // The repeat-tap handling is the same as in mOnClickListenerCategory.
                if (mLastCheckedTab == v) {
                    mLastCheckedTab.setChecked(true); // 같은 tap인 경우
                } else {
                	
                	// The list is moved to its first row before the swap, so the new subcategory
                	// opens at the top.
                	mList.setSelection(0);

                    // Clearing mLastCheckedId means getView restores no highlighted sentence in
                    // the new list.
                    mLastCheckedId = 0;

                    // The intro elements return and the translation panel hides until a sentence
                    // of the new list is tapped.
                    mTitle.setVisibility(View.VISIBLE);
                    mIntro.setVisibility(View.VISIBLE);
                    mInfoButton.setVisibility(View.VISIBLE);
                    mQuizButton.setVisibility(View.VISIBLE);
                    mScroll.setVisibility(View.INVISIBLE);
                    
                    // In the purchased path the banner is taken out of layout entirely.
                    adView.setVisibility(View.GONE);

                    mTextButton.setVisibility(View.GONE);
                    mPlayButton.setVisibility(View.GONE);

                    // The previous tab goes back to unchecked white text and the tapped one
                    // becomes checked black text, the same pair of colours tab 1 received at
                    // construction.
                    if (mLastCheckedTab != null) {
                        mLastCheckedTab.setChecked(false);
                        mLastCheckedTab.setTextColor(Color.WHITE);
                    }
                    mLastCheckedTab = (ToggleButton) v;
                    mLastCheckedTab.setChecked(true);
                    mLastCheckedTab.setTextColor(Color.BLACK);

                    // A tab's Tag.mPosition holds the subcategory _id read in the constructor.
                    final Tag tag = (Tag) v.getTag();
                    mSubcategoryId = tag.mPosition;
                    // Both ids change together: mSubcategoryId drives the quiz and the sentence
                    // gates, intentSubcategoryId is the static record of the current selection.
                    intentSubcategoryId = tag.mPosition;

                    // The saved sentence and list position are reset so nothing from the previous
                    // subcategory is restored.
                    intentSentenceId = 0;
                    intentPosition = 0;

                    // update closes the previous cursor and clears the translation panel before
                    // the new sentences are drawn.
                    mDataAdapter.update(mDataProvider.getSentences(tag.mPosition));
                }
        	}
        	else{
        	    // In the non-purchase path any playing sound stops before the notice appears.
        	    if (SoundPlayer.isPlaying())
                    SoundPlayer.stop();
        	    
        	    View vd = mInflater.inflate(R.layout.dialog, null);
	            ImageButton mIcon = (ImageButton)vd.findViewById(R.id.Icon1);
	            mIcon.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(final View v) {
		                if(mCustom != null)
		                	mCustom.onClick();
		            }
		        });
            	
            	// The screen returns to intro mode with the ad intro image and the banner visible,
            	// whatever was showing before.
            	mTitle.setVisibility(View.VISIBLE);
                mIntro_ad.setVisibility(View.VISIBLE);
                mScroll.setVisibility(View.INVISIBLE);
                adView.setVisibility(View.VISIBLE);
                mInfoButton.setVisibility(View.VISIBLE);
                mQuizButton.setVisibility(View.VISIBLE);
                mTextButton.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.GONE);

        	    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
    	        builder.setTitle(R.string.notice).setIcon(R.drawable.dialog_icon).setView(vd)
    	                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    	                    @Override
    	                    public void onClick(DialogInterface dialog, int which) {
    	                        // 취소
    	                    }
    	                });
    	        AlertDialog alert = builder.create();
    	        alert.show();
    	        
    	        ((ToggleButton)v).setChecked(false);
            	((TextView)v).setTextColor(Color.WHITE);
            	
            	// The click had already toggled the tapped tab on; it was turned back off and
            	// white, and tab 1 is checked again. mSubcategoryId and the adapter's cursor keep
            	// what they had.
            	mTabButton1.setChecked(true);
            	mTabButton1.setTextColor(Color.BLACK);
            	
            	// The saved sentence and position are cleared just as on a real switch.
            	intentSentenceId = 0;
                intentPosition = 0;
        	}
        }
    };

    /**
     * Handles tab 1, which switches subcategory without any purchase check; mPurchase only picks
     * which intro image appears.
     */
    private OnClickListener mOnClickListenerCategory = new OnClickListener() {
        public void onClick(final View v) {
            // A ToggleButton flips its own state on click, so a repeat tap on the current tab
            // would uncheck it; setting it back to checked keeps one tab selected at all times.
            if (mLastCheckedTab == v) {
                mLastCheckedTab.setChecked(true); // 같은 tap인 경우
            } else {
            	mList.setSelection(0);

                mLastCheckedId = 0;

                mTitle.setVisibility(View.VISIBLE);
                // With mPurchase true the plain intro image shows, otherwise the ad intro image;
                // the other image keeps whatever visibility it had.
                if(ListenActivity.mPurchase)
                	mIntro.setVisibility(View.VISIBLE);
                else
                	mIntro_ad.setVisibility(View.VISIBLE);
                mInfoButton.setVisibility(View.VISIBLE);
                mQuizButton.setVisibility(View.VISIBLE);
                mScroll.setVisibility(View.INVISIBLE);

                mTextButton.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.GONE);

                if (mLastCheckedTab != null) {
                    mLastCheckedTab.setChecked(false);
                    mLastCheckedTab.setTextColor(Color.WHITE);
                }
                mLastCheckedTab = (ToggleButton) v;
                mLastCheckedTab.setChecked(true);
                mLastCheckedTab.setTextColor(Color.BLACK);

                final Tag tag = (Tag) v.getTag();
                mSubcategoryId = tag.mPosition;
                intentSubcategoryId = tag.mPosition;

                intentSentenceId = 0;
                intentPosition = 0;

                // Ids and flags are set first, then the cursor swap, which also clears the
                // translation panel.
                mDataAdapter.update(mDataProvider.getSentences(tag.mPosition));
            }
        }
    };

    /**
     * Empties the whole translation panel: both text views and every child layout that
     * updateTranslation built. Visibility is left alone, so each caller decides what shows
     * afterwards.
     */
    private void clearTranslation() {
        mSentence.setText("");
        mSentences.removeAllViews();
        mSentences2.removeAllViews();
        mSentences3.removeAllViews();
        mPronounces.removeAllViews();
        mMeanings.removeAllViews();
        mMeanings2.setText("");
        mMeanings3.setText("");

        // Sound stops only when SoundPlayer reports that it is playing.
        if (SoundPlayer.isPlaying())
            SoundPlayer.stop();
    }

    /**
     * View tag with two uses. On tabs only mPosition is set and it holds a subcategory _id; on
     * sentence buttons it carries the cursor position, the sentence _id, its text, its translation
     * and its sound id string.
     */
    public class Tag {
        public int mPosition;
        public int mId;
        public String mSentence;
        public String mTranslate;
        public String mSound;

        public Tag(final int position) {
            mPosition = position;
        }

        public Tag(final int position, final int id, final String sentence, final String translate, final String sound) {
            mPosition = position;
            mId = id;
            mSentence = sentence;
            mTranslate = translate;
            mSound = sound;
        }
    }

    /**
     * View tag for text that plays a clip. mSound and mSound2 are decimal sound id strings looked
     * up in mSoundResources after subtracting one. Word tags built in updateTranslation hold the
     * whole sentence's clip in mSound, the word's own clip in mSound2, and the sentence id and
     * priority used for the pronunciation lookup.
     */
    public class Tag4Sound {
        public int mId;
        public String mWord;
        public String mWord2;
        public String mMeaning;
        public String mSound;
        public String mSound2;
        public int mSentenceId;
        public int mPriority;

        /**
         * Used where only a clip is needed; every other field keeps its default of 0 or null.
         */
        public Tag4Sound(final String sound_id) {
            mSound = sound_id;
        }

        public Tag4Sound(final int id, final String sound_id) {
            mId = id;
            mSound = sound_id;
        }

        public Tag4Sound(final int id, final String word, final String word2, final String meaning, final String sound_id, final String sound_id2, final int sentenceId,
                final int priority) {
            mId = id;
            mWord = word;
            mWord2 = word2;
            mMeaning = meaning;
            mSound = sound_id;
            mSound2 = sound_id2;
            mSentenceId = sentenceId;
            mPriority = priority;
        }
    }

    public static MediaPlayer mMediaPlayer;
    /**
     * Sound ids are 1-based and this array is 0-based, so every caller looks up mSoundResources[id
     * - 1]. Entry k holds s_(k+1), and the order must not change. Only ids 1 to 852 are valid: an
     * id of 0 or above 852 throws ArrayIndexOutOfBoundsException at every lookup.
     */
    public static int[] mSoundResources = { // 음성 mp3 1번부터 852번까지
            R.raw.s_1, R.raw.s_2, R.raw.s_3, R.raw.s_4, R.raw.s_5, R.raw.s_6, R.raw.s_7, R.raw.s_8, R.raw.s_9, R.raw.s_10,
            R.raw.s_11, R.raw.s_12, R.raw.s_13, R.raw.s_14, R.raw.s_15, R.raw.s_16, R.raw.s_17, R.raw.s_18, R.raw.s_19, R.raw.s_20,
            R.raw.s_21, R.raw.s_22, R.raw.s_23, R.raw.s_24, R.raw.s_25, R.raw.s_26, R.raw.s_27, R.raw.s_28, R.raw.s_29, R.raw.s_30,
            R.raw.s_31, R.raw.s_32, R.raw.s_33, R.raw.s_34, R.raw.s_35, R.raw.s_36, R.raw.s_37, R.raw.s_38, R.raw.s_39, R.raw.s_40,
            R.raw.s_41, R.raw.s_42, R.raw.s_43, R.raw.s_44, R.raw.s_45, R.raw.s_46, R.raw.s_47, R.raw.s_48, R.raw.s_49, R.raw.s_50,
            R.raw.s_51, R.raw.s_52, R.raw.s_53, R.raw.s_54, R.raw.s_55, R.raw.s_56, R.raw.s_57, R.raw.s_58, R.raw.s_59, R.raw.s_60,
            R.raw.s_61, R.raw.s_62, R.raw.s_63, R.raw.s_64, R.raw.s_65, R.raw.s_66, R.raw.s_67, R.raw.s_68, R.raw.s_69, R.raw.s_70,
            R.raw.s_71, R.raw.s_72, R.raw.s_73, R.raw.s_74, R.raw.s_75, R.raw.s_76, R.raw.s_77, R.raw.s_78, R.raw.s_79, R.raw.s_80,
            R.raw.s_81, R.raw.s_82, R.raw.s_83, R.raw.s_84, R.raw.s_85, R.raw.s_86, R.raw.s_87, R.raw.s_88, R.raw.s_89, R.raw.s_90,
            R.raw.s_91, R.raw.s_92, R.raw.s_93, R.raw.s_94, R.raw.s_95, R.raw.s_96, R.raw.s_97, R.raw.s_98, R.raw.s_99, R.raw.s_100,
            R.raw.s_101, R.raw.s_102, R.raw.s_103, R.raw.s_104, R.raw.s_105, R.raw.s_106, R.raw.s_107, R.raw.s_108, R.raw.s_109, R.raw.s_110,
            R.raw.s_111, R.raw.s_112, R.raw.s_113, R.raw.s_114, R.raw.s_115, R.raw.s_116, R.raw.s_117, R.raw.s_118, R.raw.s_119, R.raw.s_120,
            R.raw.s_121, R.raw.s_122, R.raw.s_123, R.raw.s_124, R.raw.s_125, R.raw.s_126, R.raw.s_127, R.raw.s_128, R.raw.s_129, R.raw.s_130,
            R.raw.s_131, R.raw.s_132, R.raw.s_133, R.raw.s_134, R.raw.s_135, R.raw.s_136, R.raw.s_137, R.raw.s_138, R.raw.s_139, R.raw.s_140,
            R.raw.s_141, R.raw.s_142, R.raw.s_143, R.raw.s_144, R.raw.s_145, R.raw.s_146, R.raw.s_147, R.raw.s_148, R.raw.s_149, R.raw.s_150,
            R.raw.s_151, R.raw.s_152, R.raw.s_153, R.raw.s_154, R.raw.s_155, R.raw.s_156, R.raw.s_157, R.raw.s_158, R.raw.s_159, R.raw.s_160,
            R.raw.s_161, R.raw.s_162, R.raw.s_163, R.raw.s_164, R.raw.s_165, R.raw.s_166, R.raw.s_167, R.raw.s_168, R.raw.s_169, R.raw.s_170,
            R.raw.s_171, R.raw.s_172, R.raw.s_173, R.raw.s_174, R.raw.s_175, R.raw.s_176, R.raw.s_177, R.raw.s_178, R.raw.s_179, R.raw.s_180,
            R.raw.s_181, R.raw.s_182, R.raw.s_183, R.raw.s_184, R.raw.s_185, R.raw.s_186, R.raw.s_187, R.raw.s_188, R.raw.s_189, R.raw.s_190,
            R.raw.s_191, R.raw.s_192, R.raw.s_193, R.raw.s_194, R.raw.s_195, R.raw.s_196, R.raw.s_197, R.raw.s_198, R.raw.s_199, R.raw.s_200,
            R.raw.s_201, R.raw.s_202, R.raw.s_203, R.raw.s_204, R.raw.s_205, R.raw.s_206, R.raw.s_207, R.raw.s_208, R.raw.s_209, R.raw.s_210,
            R.raw.s_211, R.raw.s_212, R.raw.s_213, R.raw.s_214, R.raw.s_215, R.raw.s_216, R.raw.s_217, R.raw.s_218, R.raw.s_219, R.raw.s_220,
            R.raw.s_221, R.raw.s_222, R.raw.s_223, R.raw.s_224, R.raw.s_225, R.raw.s_226, R.raw.s_227, R.raw.s_228, R.raw.s_229, R.raw.s_230,
            R.raw.s_231, R.raw.s_232, R.raw.s_233, R.raw.s_234, R.raw.s_235, R.raw.s_236, R.raw.s_237, R.raw.s_238, R.raw.s_239, R.raw.s_240,
            R.raw.s_241, R.raw.s_242, R.raw.s_243, R.raw.s_244, R.raw.s_245, R.raw.s_246, R.raw.s_247, R.raw.s_248, R.raw.s_249, R.raw.s_250,

            R.raw.s_251, R.raw.s_252, R.raw.s_253, R.raw.s_254, R.raw.s_255, R.raw.s_256, R.raw.s_257, R.raw.s_258, R.raw.s_259, R.raw.s_260,
            R.raw.s_261, R.raw.s_262, R.raw.s_263, R.raw.s_264, R.raw.s_265, R.raw.s_266, R.raw.s_267, R.raw.s_268, R.raw.s_269, R.raw.s_270,
            R.raw.s_271, R.raw.s_272, R.raw.s_273, R.raw.s_274, R.raw.s_275, R.raw.s_276, R.raw.s_277, R.raw.s_278, R.raw.s_279, R.raw.s_280,
            R.raw.s_281, R.raw.s_282, R.raw.s_283, R.raw.s_284, R.raw.s_285, R.raw.s_286, R.raw.s_287, R.raw.s_288, R.raw.s_289, R.raw.s_290,
            R.raw.s_291, R.raw.s_292, R.raw.s_293, R.raw.s_294, R.raw.s_295, R.raw.s_296, R.raw.s_297, R.raw.s_298, R.raw.s_299, R.raw.s_300,
            R.raw.s_301, R.raw.s_302, R.raw.s_303, R.raw.s_304, R.raw.s_305, R.raw.s_306, R.raw.s_307, R.raw.s_308, R.raw.s_309, R.raw.s_310,
            R.raw.s_311, R.raw.s_312, R.raw.s_313, R.raw.s_314, R.raw.s_315, R.raw.s_316, R.raw.s_317, R.raw.s_318, R.raw.s_319, R.raw.s_320,
            R.raw.s_321, R.raw.s_322, R.raw.s_323, R.raw.s_324, R.raw.s_325, R.raw.s_326, R.raw.s_327, R.raw.s_328, R.raw.s_329, R.raw.s_330,
            R.raw.s_331, R.raw.s_332, R.raw.s_333, R.raw.s_334, R.raw.s_335, R.raw.s_336, R.raw.s_337, R.raw.s_338, R.raw.s_339, R.raw.s_340,
            R.raw.s_341, R.raw.s_342, R.raw.s_343, R.raw.s_344, R.raw.s_345, R.raw.s_346, R.raw.s_347, R.raw.s_348, R.raw.s_349, R.raw.s_350,
            R.raw.s_351, R.raw.s_352, R.raw.s_353, R.raw.s_354, R.raw.s_355, R.raw.s_356, R.raw.s_357, R.raw.s_358, R.raw.s_359, R.raw.s_360,
            R.raw.s_361, R.raw.s_362, R.raw.s_363, R.raw.s_364, R.raw.s_365, R.raw.s_366, R.raw.s_367, R.raw.s_368, R.raw.s_369, R.raw.s_370,

            R.raw.s_371, R.raw.s_372, R.raw.s_373, R.raw.s_374, R.raw.s_375, R.raw.s_376, R.raw.s_377, R.raw.s_378, R.raw.s_379, R.raw.s_380,
            R.raw.s_381, R.raw.s_382, R.raw.s_383, R.raw.s_384, R.raw.s_385, R.raw.s_386, R.raw.s_387, R.raw.s_388, R.raw.s_389, R.raw.s_390,
            R.raw.s_391, R.raw.s_392, R.raw.s_393, R.raw.s_394, R.raw.s_395, R.raw.s_396, R.raw.s_397, R.raw.s_398, R.raw.s_399, R.raw.s_400,
            R.raw.s_401, R.raw.s_402, R.raw.s_403, R.raw.s_404, R.raw.s_405, R.raw.s_406, R.raw.s_407, R.raw.s_408, R.raw.s_409, R.raw.s_410,
            R.raw.s_411, R.raw.s_412, R.raw.s_413, R.raw.s_414, R.raw.s_415, R.raw.s_416, R.raw.s_417, R.raw.s_418, R.raw.s_419, R.raw.s_420,
            R.raw.s_421, R.raw.s_422, R.raw.s_423, R.raw.s_424, R.raw.s_425, R.raw.s_426, R.raw.s_427, R.raw.s_428, R.raw.s_429, R.raw.s_430,
            R.raw.s_431, R.raw.s_432, R.raw.s_433, R.raw.s_434, R.raw.s_435, R.raw.s_436, R.raw.s_437, R.raw.s_438, R.raw.s_439, R.raw.s_440,
            R.raw.s_441, R.raw.s_442, R.raw.s_443, R.raw.s_444, R.raw.s_445, R.raw.s_446, R.raw.s_447, R.raw.s_448, R.raw.s_449, R.raw.s_450,
            R.raw.s_451, R.raw.s_452, R.raw.s_453, R.raw.s_454, R.raw.s_455, R.raw.s_456, R.raw.s_457, R.raw.s_458, R.raw.s_459, R.raw.s_460,
            R.raw.s_461, R.raw.s_462, R.raw.s_463, R.raw.s_464, R.raw.s_465, R.raw.s_466, R.raw.s_467, R.raw.s_468, R.raw.s_469, R.raw.s_470,
            R.raw.s_471, R.raw.s_472, R.raw.s_473, R.raw.s_474, R.raw.s_475, R.raw.s_476, R.raw.s_477, R.raw.s_478, R.raw.s_479, R.raw.s_480,
            R.raw.s_481, R.raw.s_482, R.raw.s_483, R.raw.s_484, R.raw.s_485, R.raw.s_486, R.raw.s_487, R.raw.s_488, R.raw.s_489, R.raw.s_490,

            R.raw.s_491, R.raw.s_492, R.raw.s_493, R.raw.s_494, R.raw.s_495, R.raw.s_496, R.raw.s_497, R.raw.s_498, R.raw.s_499, R.raw.s_500,
            R.raw.s_501, R.raw.s_502, R.raw.s_503, R.raw.s_504, R.raw.s_505, R.raw.s_506, R.raw.s_507, R.raw.s_508, R.raw.s_509, R.raw.s_510,
            R.raw.s_511, R.raw.s_512, R.raw.s_513, R.raw.s_514, R.raw.s_515, R.raw.s_516, R.raw.s_517, R.raw.s_518, R.raw.s_519, R.raw.s_520,
            R.raw.s_521, R.raw.s_522, R.raw.s_523, R.raw.s_524, R.raw.s_525, R.raw.s_526, R.raw.s_527, R.raw.s_528, R.raw.s_529, R.raw.s_530,
            R.raw.s_531, R.raw.s_532, R.raw.s_533, R.raw.s_534, R.raw.s_535, R.raw.s_536, R.raw.s_537, R.raw.s_538, R.raw.s_539, R.raw.s_540,
            R.raw.s_541, R.raw.s_542, R.raw.s_543, R.raw.s_544, R.raw.s_545, R.raw.s_546, R.raw.s_547, R.raw.s_548, R.raw.s_549, R.raw.s_550,
            R.raw.s_551, R.raw.s_552, R.raw.s_553, R.raw.s_554, R.raw.s_555, R.raw.s_556, R.raw.s_557, R.raw.s_558, R.raw.s_559, R.raw.s_560,
            R.raw.s_561, R.raw.s_562, R.raw.s_563, R.raw.s_564, R.raw.s_565, R.raw.s_566, R.raw.s_567, R.raw.s_568, R.raw.s_569, R.raw.s_570,
            R.raw.s_571, R.raw.s_572, R.raw.s_573, R.raw.s_574, R.raw.s_575, R.raw.s_576, R.raw.s_577, R.raw.s_578, R.raw.s_579, R.raw.s_580,
            R.raw.s_581, R.raw.s_582, R.raw.s_583, R.raw.s_584, R.raw.s_585, R.raw.s_586, R.raw.s_587, R.raw.s_588, R.raw.s_589, R.raw.s_590,
            R.raw.s_591, R.raw.s_592, R.raw.s_593, R.raw.s_594, R.raw.s_595, R.raw.s_596, R.raw.s_597, R.raw.s_598, R.raw.s_599, R.raw.s_600,
            R.raw.s_601, R.raw.s_602, R.raw.s_603, R.raw.s_604, R.raw.s_605, R.raw.s_606, R.raw.s_607, R.raw.s_608, R.raw.s_609, R.raw.s_610,

            R.raw.s_611, R.raw.s_612, R.raw.s_613, R.raw.s_614, R.raw.s_615, R.raw.s_616, R.raw.s_617, R.raw.s_618, R.raw.s_619, R.raw.s_620,
            R.raw.s_621, R.raw.s_622, R.raw.s_623, R.raw.s_624, R.raw.s_625, R.raw.s_626, R.raw.s_627, R.raw.s_628, R.raw.s_629, R.raw.s_630,
            R.raw.s_631, R.raw.s_632, R.raw.s_633, R.raw.s_634, R.raw.s_635, R.raw.s_636, R.raw.s_637, R.raw.s_638, R.raw.s_639, R.raw.s_640,
            R.raw.s_641, R.raw.s_642, R.raw.s_643, R.raw.s_644, R.raw.s_645, R.raw.s_646, R.raw.s_647, R.raw.s_648, R.raw.s_649, R.raw.s_650,
            R.raw.s_651, R.raw.s_652, R.raw.s_653, R.raw.s_654, R.raw.s_655, R.raw.s_656, R.raw.s_657, R.raw.s_658, R.raw.s_659, R.raw.s_660,
            R.raw.s_661, R.raw.s_662, R.raw.s_663, R.raw.s_664, R.raw.s_665, R.raw.s_666, R.raw.s_667, R.raw.s_668, R.raw.s_669, R.raw.s_670,
            R.raw.s_671, R.raw.s_672, R.raw.s_673, R.raw.s_674, R.raw.s_675, R.raw.s_676, R.raw.s_677, R.raw.s_678, R.raw.s_679, R.raw.s_680,
            R.raw.s_681, R.raw.s_682, R.raw.s_683, R.raw.s_684, R.raw.s_685, R.raw.s_686, R.raw.s_687, R.raw.s_688, R.raw.s_689, R.raw.s_690,
            R.raw.s_691, R.raw.s_692, R.raw.s_693, R.raw.s_694, R.raw.s_695, R.raw.s_696, R.raw.s_697, R.raw.s_698, R.raw.s_699, R.raw.s_700,
            R.raw.s_701, R.raw.s_702, R.raw.s_703, R.raw.s_704, R.raw.s_705, R.raw.s_706, R.raw.s_707, R.raw.s_708, R.raw.s_709, R.raw.s_710,
            R.raw.s_711, R.raw.s_712, R.raw.s_713, R.raw.s_714, R.raw.s_715, R.raw.s_716, R.raw.s_717, R.raw.s_718, R.raw.s_719, R.raw.s_720,
            R.raw.s_721, R.raw.s_722, R.raw.s_723, R.raw.s_724, R.raw.s_725, R.raw.s_726, R.raw.s_727, R.raw.s_728, R.raw.s_729, R.raw.s_730,

            R.raw.s_731, R.raw.s_732, R.raw.s_733, R.raw.s_734, R.raw.s_735, R.raw.s_736, R.raw.s_737, R.raw.s_738, R.raw.s_739, R.raw.s_740,
            R.raw.s_741, R.raw.s_742, R.raw.s_743, R.raw.s_744, R.raw.s_745, R.raw.s_746, R.raw.s_747, R.raw.s_748, R.raw.s_749, R.raw.s_750,
            R.raw.s_751, R.raw.s_752, R.raw.s_753, R.raw.s_754, R.raw.s_755, R.raw.s_756, R.raw.s_757, R.raw.s_758, R.raw.s_759, R.raw.s_760,
            R.raw.s_761, R.raw.s_762, R.raw.s_763, R.raw.s_764, R.raw.s_765, R.raw.s_766, R.raw.s_767, R.raw.s_768, R.raw.s_769, R.raw.s_770,
            R.raw.s_771, R.raw.s_772, R.raw.s_773, R.raw.s_774, R.raw.s_775, R.raw.s_776, R.raw.s_777, R.raw.s_778, R.raw.s_779, R.raw.s_780,
            R.raw.s_781, R.raw.s_782, R.raw.s_783, R.raw.s_784, R.raw.s_785, R.raw.s_786, R.raw.s_787, R.raw.s_788, R.raw.s_789, R.raw.s_790,
            R.raw.s_791, R.raw.s_792, R.raw.s_793, R.raw.s_794, R.raw.s_795, R.raw.s_796, R.raw.s_797, R.raw.s_798, R.raw.s_799, R.raw.s_800,
            R.raw.s_801, R.raw.s_802, R.raw.s_803, R.raw.s_804, R.raw.s_805, R.raw.s_806, R.raw.s_807, R.raw.s_808, R.raw.s_809, R.raw.s_810,

            R.raw.s_811, R.raw.s_812, R.raw.s_813, R.raw.s_814, R.raw.s_815, R.raw.s_816, R.raw.s_817, R.raw.s_818, R.raw.s_819, R.raw.s_820,
            R.raw.s_821, R.raw.s_822, R.raw.s_823, R.raw.s_824, R.raw.s_825, R.raw.s_826, R.raw.s_827, R.raw.s_828, R.raw.s_829, R.raw.s_830,
            R.raw.s_831, R.raw.s_832, R.raw.s_833, R.raw.s_834, R.raw.s_835, R.raw.s_836, R.raw.s_837, R.raw.s_838, R.raw.s_839, R.raw.s_840,
            R.raw.s_841, R.raw.s_842, R.raw.s_843, R.raw.s_844, R.raw.s_845, R.raw.s_846, R.raw.s_847, R.raw.s_848, R.raw.s_849, R.raw.s_850,
            R.raw.s_851, R.raw.s_852
    };

    /**
     * Current subcategory _id. When mPurchase is false, ids above 224 are stopped by the notice
     * dialog in the quiz button and the sentence click, and their sentences do not play on touch.
     */
    int mSubcategoryId = 0;
    /**
     * Sentence _id of the highlighted button; it is 0 after a tab switch.
     */
    private int mLastCheckedId;
    /**
     * These static fields are shared by every ListenView instance and written on sentence clicks
     * and tab switches. intentSubcategoryId and intentSentenceId name the current selection;
     * intentPosition and intentTop record the list's first visible row and its pixel offset.
     */
    public static int intentSentenceId = 0;
    public static int intentSubcategoryId = 0;
    public static int intentPosition = 0;
    public static int intentTop = 0;

    /**
     * Shows the sentence cursor two to a row: list row i holds cursor rows 2i and 2i+1 as its left
     * and right buttons. The adapter owns the cursor and closes it on update; getItem and
     * getItemId return placeholders, so the list works only through getCount and getView.
     */
    public class DataAdapter extends BaseAdapter {
        private Cursor mCursor;

        /**
         * Sentence button click: the button is highlighted at once, then a runnable is posted that
         * either shows the notice dialog or fills the translation panel. Posting instead of
         * running inline lets a following touch-down cancel it through removeCallbacks.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            public void onClick(final View clicked) {

                // While FlingGallery reports scrolling the highlight is left unchanged; the
                // runnable is still posted.
                if (!FlingGallery.mScrollState) {
                    // The previous button, or the detached placeholder on the first click, returns
                    // to the normal selector.
                    if (mLastCheckedButton != clicked) {
                        mLastCheckedButton.setBackgroundResource(R.drawable.button_selector);
                    }
                    mLastCheckedButton = (Button) clicked;
                    mLastCheckedButton.setBackgroundResource(R.drawable.button_checked_selector);
                }

                final Tag tag = (Tag) clicked.getTag();

                final String sound_id = tag.mSound;
                // Both parses run on every click, so tag.mSound and ListenActivity.mItem must be
                // decimal integers or the click throws NumberFormatException.
                final int id = Integer.parseInt(sound_id);
                final int item = Integer.parseInt(ListenActivity.mItem);

                // Only one runnable is pending at a time: the previous one is cancelled before the
                // field is replaced.
                mHandler.removeCallbacks(mRunnable);

                mRunnable = new Runnable() {
                    public void run() {
                        // The runnable reads the tag again from the captured clicked view.
                        final Tag tag = (Tag) clicked.getTag();

                        View vd = mInflater.inflate(R.layout.dialog, null);
                        ImageButton mIcon = (ImageButton)vd.findViewById(R.id.Icon1);
                        mIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                if(mCustom != null)
                                	mCustom.onClick();
                            }
                        });

                        // Without mPurchase, subcategory ids above 224 only bring up the notice
                        // and the banner and reset the saved sentence and position; every other
                        // case goes on to the translation panel.
                        if (!ListenActivity.mPurchase && mSubcategoryId > 224) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(clicked.getContext());
                            builder.setTitle(R.string.notice).setIcon(R.drawable.dialog_icon).setView(vd)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 취소
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();

                            adView.setVisibility(View.VISIBLE);
                            intentSentenceId = 0;
                            intentPosition = 0;
                        } else {
    	                    // 문장 view를 보여줌
    	                    mSentences.setVisibility(View.VISIBLE);
    	                    // All three word lines become visible here; updateTranslation may hide
    	                    // the third again, depending on where the tokens fall.
    	                    mSentences2.setVisibility(View.VISIBLE);
    	                    mSentences3.setVisibility(View.VISIBLE);
    	                    // 문장 view를 보여줄때 scrollView를 위로 올려줌
    	                    mScroll.scrollTo(0, 0);
    	
    	                    // radiogroup이 보여지게 설정
    	                    ListenActivity.mRadioGroup.setVisibility(View.VISIBLE);
    	                    // The radio group in ListenActivity is shown and its static flag set
    	                    // together, so the flag matches the visibility.
    	                    ListenActivity.mRadioShow = true;
    	
    	                    // 현재의 category값과 현재 문장의 값을 저장
    	                    intentSubcategoryId = mSubcategoryId;// curernt category Id
    	                    // intentSentenceId takes the tapped sentence's _id from the tag.
    	                    intentSentenceId = tag.mId; // curernt sentence Id
    	
    	                    // intentPosition is the first visible list row, an index of sentence
    	                    // pairs rather than a cursor row; intentTop is that row's top in
    	                    // pixels, negative when it is partly scrolled off, and 0 when the list
    	                    // has no children. Example: row 2 scrolled 15 pixels up gives 2 and
    	                    // -15.
    	                    intentPosition = mList.getFirstVisiblePosition();
    	                    final View v = mList.getChildAt(0);
    	                    intentTop = (v == null) ? 0 : v.getTop();
    	
    	                    // While scrolling, the panel is not filled even though the word lines
    	                    // were made visible.
    	                    if (!FlingGallery.mScrollState) {
    	                        updateTranslation(tag.mId, tag.mSentence, tag.mSound);
    	                    }
    	
    	                    // The pronunciation row stays hidden after the panel is built.
    	                    mPronounces.setVisibility(View.GONE);
                        }

                        mLastCheckedId = tag.mId; // mLastCheckedButton과 mLastCheckedId가 필요한 이유는 Cell이 다시 그려질때 Cell의
                                                    // background색을 정해줘야 된다.
                        isClickedSentence = false;
                    }
                };

                // The runnable runs after the current event finishes, leaving a gap in which a new
                // touch can cancel it.
                mHandler.post(mRunnable);
            }
        };

        /**
         * Touch handling for sentence buttons: touch-down cancels the pending runnable and stops
         * sound; touch-up plays the sentence's clip unless the gallery is scrolling. It returns
         * false so the button's click listener still fires after touch-up.
         */
        private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(mRunnable);

                    if (SoundPlayer.isPlaying())
                        SoundPlayer.stop();
                    break;
                case MotionEvent.ACTION_UP:
                    // When FlingGallery reports scrolling the button is shown unpressed and
                    // nothing plays.
                    if (FlingGallery.mScrollState) {// 스크롤상태
                        v.setFocusable(false);
                        v.setPressed(false);
                        break;
                    }
                    v.setFocusable(true);
                    v.setPressed(true);

                    // Playback runs when mPurchase is true, and also under the separate check on
                    // subcategory ids of 224 or less; each reads the tag's sound id and the parsed
                    // ListenActivity.mItem.
                    if (ListenActivity.mPurchase) {
                        final Tag tag = (Tag) v.getTag();
                        final String sound_id = tag.mSound;
                        final int id = Integer.parseInt(sound_id);
                        final int item = Integer.parseInt(ListenActivity.mItem);

                        // Sound id n maps to mSoundResources[n - 1]. Example: sound id 12 reads
                        // index 11 and plays R.raw.s_12.
                        SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                    }
                    if (mSubcategoryId <= 224) {
                        final Tag tag = (Tag) v.getTag();
                        final String sound_id = tag.mSound;
                        final int id = Integer.parseInt(sound_id);
                        final int item = Integer.parseInt(ListenActivity.mItem);

                        SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        };

        /**
         * The placeholder Button gives the first click a previous button to reset without a null
         * check; update then installs the cursor and clears the panel.
         */
        public DataAdapter(final Context context, final Cursor cursor) {
            mLastCheckedButton = new Button(context);
            update(cursor);
        }

        /**
         * Closes the previous cursor, if any, before replacing it, so each caller hands over
         * ownership of the cursor it passes. A null cursor is accepted and makes getCount return
         * 0.
         */
        public void update(final Cursor cursor) {
            if (mCursor != null)
                mCursor.close();

            clearTranslation();
            mCursor = cursor;
            // Invalidation makes the list drop its rows and rebuild them from the new cursor.
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(final int position) {
            // No item object is exposed; all row data travels in the button tags.
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        /**
         * Rounds the sentence count up to whole pairs. Example: 7 sentences give 7 / 2 + 1 = 4
         * rows, 6 sentences give 3.
         */
        @Override
        public int getCount() {
            // 한 줄에 두 문장씩 보여줌
            if (mCursor == null)
                return 0;
            return (mCursor.getCount() % 2 == 0) ? mCursor.getCount() / 2 : mCursor.getCount() / 2 + 1;
        }

        /**
         * Fills one row with up to two sentences. Example with 7 sentences: index 3 reads cursor
         * row 6 for the left button, then moveToNext fails, so the right button stays unclickable
         * with no text or tag.
         */
        @Override
        public View getView(final int index, final View convertView, final ViewGroup parent) {
            // A fresh row is inflated on every call, so any highlight must be re-applied from
            // mLastCheckedId each time.
            final View row = mInflater.inflate(R.layout.item, parent, false);
            final int position = index * 2;

            final Button left = (Button) row.findViewById(R.id.left);
            final Button right = (Button) row.findViewById(R.id.right);

            // Column indexes are looked up per call; the cursor's position is shared, so getView
            // moves it itself before every read.
            final int idColumnId = mCursor.getColumnIndex("_id");
            final int sentenceColumnId = mCursor.getColumnIndex("sentence");
            final int translateColumnId = mCursor.getColumnIndex("translate");
            final int soundColumnId = mCursor.getColumnIndex("sound_id");

            if (mCursor.moveToPosition(position)) {
                final int sentenceId = mCursor.getInt(idColumnId);
                final String sentence = mCursor.getString(sentenceColumnId);
                final String translate = mCursor.getString(translateColumnId);
                final String sound_id = mCursor.getString(soundColumnId);

                // The button shows the translate column; the sentence, its sound id and its _id
                // travel in the Tag.
                left.setText(translate);
                left.setTag(new Tag(position, sentenceId, sentence, translate, sound_id));
                left.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(final View v, final MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (FlingGallery.mScrollState) {
                                v.setFocusable(false);
                                v.setPressed(false);
                            } else {
                                v.setFocusable(true);
                                v.setPressed(true);
                            }
                        }
                        return false;
                    }
                });
                left.setOnClickListener(mOnClickListener);
                left.setOnTouchListener(mOnTouchListener);

                // A sentence id saved in ListenActivity.mSentenceId is played and clicked once
                // when its row is drawn, then cleared to 0 so later redraws do not repeat it.
                if (ListenActivity.mSentenceId == ((Tag) left.getTag()).mId) {
                    final int id = Integer.parseInt(sound_id);
                    final int item = Integer.parseInt(ListenActivity.mItem);

                    SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                    left.performClick();
                    ListenActivity.mSentenceId = 0;
                }

                // Re-applies the checked background to the highlighted sentence when its row is
                // drawn again.
                if (mLastCheckedId == sentenceId) {
                    mLastCheckedButton = left;
                    mLastCheckedButton.setBackgroundResource(R.drawable.button_checked_selector);
                }
                left.setClickable(true);
            } else {
                left.setClickable(false);
            }

            // moveToNext continues from the left row, so the right button reads cursor row
            // position + 1.
            if (mCursor.moveToNext()) {
                final int sentenceId = mCursor.getInt(idColumnId);
                final String sentence = mCursor.getString(sentenceColumnId);
                final String translate = mCursor.getString(translateColumnId);
                final String sound_id = mCursor.getString(soundColumnId);

                right.setText(translate);
                right.setTag(new Tag(position, sentenceId, sentence, translate, sound_id));
                right.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(final View v, final MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (FlingGallery.mScrollState) {
                                v.setFocusable(false);
                                v.setPressed(false);
                            } else {
                                v.setFocusable(true);
                                v.setPressed(true);
                            }
                        }
                        return false;
                    }
                });
                right.setOnClickListener(mOnClickListener);
                right.setOnTouchListener(mOnTouchListener);

                if (ListenActivity.mSentenceId == ((Tag) right.getTag()).mId) {
                    final int id = Integer.parseInt(sound_id);
                    final int item = Integer.parseInt(ListenActivity.mItem);

                    SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                    right.performClick();
                    ListenActivity.mSentenceId = 0;
                }

                if (mLastCheckedId == sentenceId) {
                    mLastCheckedButton = right;
                    mLastCheckedButton.setBackgroundResource(R.drawable.button_checked_selector);
                }
                right.setClickable(true);
            } else {
                right.setClickable(false);
            }

            return row;
        }
    }

    /**
     * Panel state shared by the word, text-button and word-meaning handlers, static so one value
     * serves every instance. isClickedSentence is true while a word is selected or all words are
     * shown; isClickedTextButton is true while the text button has shown all words; beforeId is
     * the Tag4Sound id of the last clicked word.
     */
    public static boolean isClickedSentence = false;
    public static boolean isClickedTextButton = false;
    public static int beforeId;

    // 해석에 나오는 문장 터치 처리
    private View.OnTouchListener mOnTouchListenerSentence = new OnTouchListener() {
        // Touch feedback for the sentence text and the two word-meaning lines: red while the
        // finger is down or moving, black on touch-up or any other action, and on touch-up outside
        // scrolling the tag's clip plays if it has one. It returns false so clicks still reach
        // click listeners.
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((TextView) v).setTextColor(Color.RED);
                mHandler.removeCallbacks(mRunnable);

                // SoundPlayer.stop is called here without first asking isPlaying.
                SoundPlayer.stop();
                break;
            case MotionEvent.ACTION_UP:
                ((TextView) v).setTextColor(Color.BLACK);

                if (FlingGallery.mScrollState) {// 스크롤상태
                    v.setFocusable(false);
                    v.setPressed(false);
                } else {
                    v.setFocusable(true);
                    v.setPressed(true);

                    final Tag4Sound tag = (Tag4Sound) v.getTag();
                    final String sound_id = tag.mSound;
                    // A null mSound skips playback; a non-numeric one makes parseInt throw.
                    if (sound_id != null) {
                        final int id = Integer.parseInt(sound_id);
                        final int item = Integer.parseInt(ListenActivity.mItem);

                        SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                    }
                }
                break;
            // default sits before ACTION_MOVE, but Java switch matching does not depend on order:
            // moves still turn the text red and every other action, such as cancel, turns it
            // black.
            default:
                ((TextView) v).setTextColor(Color.BLACK);
                break;
            case MotionEvent.ACTION_MOVE:
                ((TextView) v).setTextColor(Color.RED);
                break;
            }
            return false;
        }
    };

    // 해석에 나오는 의미 터치 처리
    private View.OnTouchListener mOnTouchListenerMeaning = new OnTouchListener() {
        // Same colours as mOnTouchListenerSentence, for the meaning boxes built by
        // updateTranslation. Here the sound id is parsed before the scroll check and without a
        // null check, so every meaning tag needs a numeric sound id even when the touch plays
        // nothing.
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((TextView) v).setTextColor(Color.RED);
                mHandler.removeCallbacks(mRunnable);

                SoundPlayer.stop();
                break;
            case MotionEvent.ACTION_UP:
                ((TextView) v).setTextColor(Color.BLACK);

                final Tag4Sound tag = (Tag4Sound) v.getTag();
                final String sound_id = tag.mSound;
                final int id = Integer.parseInt(sound_id);

                if (FlingGallery.mScrollState) {
                    v.setFocusable(false);
                    v.setPressed(false);
                } else {
                    v.setFocusable(true);
                    v.setPressed(true);

                    // The clip plays only after the scroll check, using the parsed
                    // ListenActivity.mItem value.
                    final int item = Integer.parseInt(ListenActivity.mItem);

                    // sound 틀어주는 부분
                    SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                }
                break;
            default:
                ((TextView) v).setTextColor(Color.BLACK);
                break;
            case MotionEvent.ACTION_MOVE:
                ((TextView) v).setTextColor(Color.RED);
                break;
            }
            return false;
        }
    };

    // 문장마다 붙은 Listener -> Tag내의 mSound값을 가져와서 sound를 play
    private View.OnClickListener mOnClickListenerSentences = new View.OnClickListener() {

        // Click on one word of the sentence lines. It fills mMeanings2 with the word and its
        // meaning and mMeanings3 from the first getMeanings3 row, then uses beforeId and the two
        // static flags to choose between selecting this word, re-selecting it or deselecting it.
        // Each path plays the tag's mSound, which for word tags is the whole sentence's clip.
        public void onClick(final View v) {

            mMeanings3.setText("");
            final Tag4Sound tag = (Tag4Sound) v.getTag();
            final int textid = tag.mId;
            // A word whose word and meaning are both empty strings yields " : ", which the
            // visibility checks below treat as nothing to show.
            String Meaning2 = tag.mWord + " : " + tag.mMeaning;
            int width2 = (int) mMeanings2.getPaint().measureText(Meaning2);
            // The list's current width serves as the usable line width for both meaning lines.
            final int width = mList.getWidth(); // ListView너비구하기..
            // 너비가 너무 길면 세로를 넓혀줌

            if (width2 > width) {// 해석 모두가 한줄에 안들어갈 정도로 너무 긴 경우
                // Too wide for one line: the meaning moves to a tab-indented second line and the
                // view's layout height is multiplied by 1.5. Example: a height of 40 pixels
                // becomes 60.
                Meaning2 = tag.mWord + " : " + "\n\t" + tag.mMeaning;

                final ViewGroup.LayoutParams params = mMeanings2.getLayoutParams();
                params.height *= 1.5; // sentence의 height을 1.5배나 늘려줌
                mMeanings2.setLayoutParams(params);
            }

            mMeanings2.setText(Meaning2);
            // Touching the meaning line plays the word's own clip from mSound2, not the sentence
            // clip.
            final Tag4Sound tag2 = new Tag4Sound(tag.mSound2);
            mMeanings2.setTag(tag2);
            mMeanings2.setOnTouchListener(mOnTouchListenerSentence);

            // Only the first row is used, which gives the pronunciation line for this word's
            // sentence and priority. If there are no rows, mMeanings3 keeps the empty text that
            // clearTranslation or the start of this method gave it.
            final Cursor c = mDataProvider.getMeanings3(tag.mSentenceId, tag.mPriority);
            if (c.moveToFirst()) {
                final int wordColumnId = c.getColumnIndex("word");
                final int pronounceColumnId = c.getColumnIndex("pronounce");
                final int soundColumnId = c.getColumnIndex("sound_id");

                // Only the first row's word, pronunciation and sound id are read.
                final String word = c.getString(wordColumnId);
                final String pronounce = c.getString(pronounceColumnId);
                final String sound = c.getString(soundColumnId);

                String word_meaning = word + " : " + pronounce;
                final int width3 = (int) mMeanings3.getPaint().measureText(word_meaning);

                if (width3 > width) {// 해석 모두가 한줄에 안들어갈 정도로 너무 긴 경우
                    // A pronunciation line too wide for the list wraps the same way as the meaning
                    // line and also grows its height by 1.5.
                    word_meaning = word + " : " + "\n\t" + pronounce;

                    final ViewGroup.LayoutParams params = mMeanings3.getLayoutParams();
                    params.height *= 1.5; // sentence의 height을 1.5배나 늘려줌
                    mMeanings3.setLayoutParams(params);
                }

                mMeanings3.setText(word_meaning);

                // Touching the pronunciation line plays the sound_id of that getMeanings3 row.
                final Tag4Sound tag3 = new Tag4Sound(sound);
                mMeanings3.setTag(tag3);
                mMeanings3.setOnTouchListener(mOnTouchListenerSentence);
            }
            c.close();

            // A different word from the last click: every word line is reset to its plain styling
            // and this word becomes the selection.
            if (textid != beforeId) {// (last_current_cell != 현재 Cell) 이전문장과 현재 문장이 다른경우

                // 전에 선택한 문장에 대한 색 풀어줌.
                for (int i = 0; i < mSentences.getChildCount(); i++) {
                    final LinearLayout Layout = (LinearLayout) mSentences.getChildAt(i);
                    // Each child of a word line is a sentence layout holding one sentence1
                    // TextView.
                    final TextView sentenceText = (TextView) Layout.findViewById(R.id.sentence1);

                    // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                    final String text_View = (String) sentenceText.getText();
                    final int index_s = text_View.indexOf("(");

                    // Punctuation tokens and tokens containing "(" keep the disabled, undecorated
                    // style given in updateTranslation; every other word gets the underline
                    // background and #FFFAE1 text back, undoing any selection colour.
                    if (!sentenceText.getText().equals(".") && !sentenceText.getText().equals("?") && !sentenceText.getText().equals("!") && !sentenceText.getText().equals("!!")
                            && !sentenceText.getText().equals("¿") && !sentenceText.getText().equals("¡") && !sentenceText.getText().equals("!!!") && !sentenceText.getText().equals(",")
                            && !sentenceText.getText().equals("...") && index_s == -1) {
                        sentenceText.setBackgroundResource(R.drawable.underline);
                        sentenceText.setTextColor(Color.parseColor("#FFFAE1"));
                    }
                }

                for (int i = 0; i < mSentences2.getChildCount(); i++) {
                    final LinearLayout Layout2 = (LinearLayout) mSentences2.getChildAt(i);
                    if (Layout2 != null) {
                        final TextView sentenceText2 = (TextView) Layout2.findViewById(R.id.sentence1);

                        // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                        final String text_View = (String) sentenceText2.getText();
                        final int index_s = text_View.indexOf("(");

                        if (!sentenceText2.getText().equals(".") && !sentenceText2.getText().equals("?") && !sentenceText2.getText().equals("!") && !sentenceText2.getText().equals("!!")
                                && !sentenceText2.getText().equals("¿") && !sentenceText2.getText().equals("¡") && !sentenceText2.getText().equals("!!!") && !sentenceText2.getText().equals(",")
                                && !sentenceText2.getText().equals("...") && index_s == -1) {
                            sentenceText2.setBackgroundResource(R.drawable.underline);
                            sentenceText2.setTextColor(Color.parseColor("#FFFAE1"));
                        }
                    }
                }

                // 대화가 세줄일때 전에 선택한 문장에 대한 색 풀어줌.
                for (int i = 0; i < mSentences3.getChildCount(); i++) {
                    final LinearLayout Layout3 = (LinearLayout) mSentences3.getChildAt(i);
                    if (Layout3 != null) {

                        final TextView sentenceText3 = (TextView) Layout3.findViewById(R.id.sentence1);

                        // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                        final String text_View = (String) sentenceText3.getText();
                        final int index_s = text_View.indexOf("(");

                        if (!sentenceText3.getText().equals(".") && !sentenceText3.getText().equals("?") && !sentenceText3.getText().equals("!") && !sentenceText3.getText().equals("!!")
                                && !sentenceText3.getText().equals("¿") && !sentenceText3.getText().equals("¡") && !sentenceText3.getText().equals("!!!") && !sentenceText3.getText().equals(",")
                                && !sentenceText3.getText().equals("...") && index_s == -1) {
                            sentenceText3.setBackgroundResource(R.drawable.underline);
                            sentenceText3.setTextColor(Color.parseColor("#FFFAE1"));
                        }

                    }

                }

                ((TextView) v).setTextColor(Color.BLACK);

                final String sound_id = tag.mSound;
                if (sound_id != null) {
                    final int id = Integer.parseInt(sound_id);
                    final int item = Integer.parseInt(ListenActivity.mItem);

                    SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                }

                // mMeanings2 stays hidden when its text is exactly " : ", that is when the word
                // and meaning were both empty.
                if (!mMeanings2.getText().equals(" : ")) {
                    mMeanings2.setVisibility(View.VISIBLE);
                } else
                    mMeanings2.setVisibility(View.GONE);

                // Selecting a word shows the word-meaning and pronunciation lines and hides the
                // full meaning list.
                mMeanings3.setVisibility(View.VISIBLE);
                mMeanings.setVisibility(View.GONE);

                // The flags now record a single selected word rather than the text-button view.
                isClickedSentence = true;
                isClickedTextButton = false;
            } else {

                // Same word clicked again: after the text button had shown all words, the view
                // switches to this word alone; if this word was selected it is deselected; if
                // nothing was selected it is selected again.
                if (isClickedSentence == true) {
                    // From the text-button view the full styling reset runs before switching to
                    // this word's meaning lines.
                    if (isClickedTextButton == true) {
                        // 전에 선택한 문장에 대한 색 풀어줌.
                        for (int i = 0; i < mSentences.getChildCount(); i++) {
                            final LinearLayout Layout = (LinearLayout) mSentences.getChildAt(i);
                            final TextView sentenceText = (TextView) Layout.findViewById(R.id.sentence1);

                            // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                            final String text_View = (String) sentenceText.getText();
                            final int index_s = text_View.indexOf("(");

                            if (!sentenceText.getText().equals(".") && !sentenceText.getText().equals("?") && !sentenceText.getText().equals("!") && !sentenceText.getText().equals("!!")
                                    && !sentenceText.getText().equals("¿") && !sentenceText.getText().equals("¡") && !sentenceText.getText().equals("!!!") && !sentenceText.getText().equals(",")
                                    && !sentenceText.getText().equals("...") && index_s == -1) {
                                sentenceText.setBackgroundResource(R.drawable.underline);
                                sentenceText.setTextColor(Color.parseColor("#FFFAE1"));
                            }
                        }

                        for (int i = 0; i < mSentences2.getChildCount(); i++) {
                            final LinearLayout Layout2 = (LinearLayout) mSentences2.getChildAt(i);
                            if (Layout2 != null) {
                                final TextView sentenceText2 = (TextView) Layout2.findViewById(R.id.sentence1);

                                // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                                final String text_View = (String) sentenceText2.getText();
                                final int index_s = text_View.indexOf("(");

                                if (!sentenceText2.getText().equals(".") && !sentenceText2.getText().equals("?") && !sentenceText2.getText().equals("!") && !sentenceText2.getText().equals("!!")
                                        && !sentenceText2.getText().equals("¿") && !sentenceText2.getText().equals("¡") && !sentenceText2.getText().equals("!!!") && !sentenceText2.getText().equals(",")
                                        && !sentenceText2.getText().equals("...") && index_s == -1) {
                                    sentenceText2.setBackgroundResource(R.drawable.underline);
                                    sentenceText2.setTextColor(Color.parseColor("#FFFAE1"));
                                }
                            }
                        }

                        // 대화가 세줄일때 전에 선택한 문장에 대한 색 풀어줌.
                        for (int i = 0; i < mSentences3.getChildCount(); i++) {
                            final LinearLayout Layout3 = (LinearLayout) mSentences3.getChildAt(i);
                            if (Layout3 != null) {

                                final TextView sentenceText3 = (TextView) Layout3.findViewById(R.id.sentence1);

                                // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                                final String text_View = (String) sentenceText3.getText();
                                final int index_s = text_View.indexOf("(");

                                if (!sentenceText3.getText().equals(".") && !sentenceText3.getText().equals("?") && !sentenceText3.getText().equals("!") && !sentenceText3.getText().equals("!!")
                                        && !sentenceText3.getText().equals("¿") && !sentenceText3.getText().equals("¡") && !sentenceText3.getText().equals("!!!") && !sentenceText3.getText().equals(",")
                                        && !sentenceText3.getText().equals("...") && index_s == -1) {
                                    sentenceText3.setBackgroundResource(R.drawable.underline);
                                    sentenceText3.setTextColor(Color.parseColor("#FFFAE1"));
                                }

                            }

                        }

                        ((TextView) v).setTextColor(Color.BLACK);

                        isClickedTextButton = false;
                        isClickedSentence = true;
                        // The full meaning list from the text button is hidden in favour of this
                        // word's lines.
                        mMeanings.setVisibility(View.GONE);

                        if (!mMeanings2.getText().equals(" : ")) {
                            mMeanings2.setVisibility(View.VISIBLE);
                        } else
                            mMeanings2.setVisibility(View.GONE);

                        mMeanings3.setVisibility(View.VISIBLE);

                        ((TextView) v).setTextColor(Color.BLACK);

                        final String sound_id = tag.mSound;
                        if (sound_id != null) {
                            final int id = Integer.parseInt(sound_id);
                            final int item = Integer.parseInt(ListenActivity.mItem);

                            SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                        }

                    } else {
                        ((TextView) v).setTextColor(Color.parseColor("#FFFAE1"));

                        // Deselect: the word returns to #FFFAE1 and both meaning lines hide, yet
                        // the clip still plays.
                        mMeanings2.setVisibility(View.GONE);
                        mMeanings3.setVisibility(View.GONE);

                        isClickedSentence = false;
                        final String sound_id = tag.mSound;
                        if (sound_id != null) {
                            final int id = Integer.parseInt(sound_id);
                            final int item = Integer.parseInt(ListenActivity.mItem);

                            SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                        }

                    }
                } else {

                    ((TextView) v).setTextColor(Color.BLACK);

                    // Re-select after a deselect: no reset loop runs here; only this word turns
                    // black and its lines show.
                    final String sound_id = tag.mSound;
                    if (sound_id != null) {
                        final int id = Integer.parseInt(sound_id);
                        final int item = Integer.parseInt(ListenActivity.mItem);

                        SoundPlayer.play(getContext(), mSoundResources[id - 1], item);
                    }

                    if (!mMeanings2.getText().equals(" : ")) {
                        mMeanings2.setVisibility(View.VISIBLE);
                    } else
                        mMeanings2.setVisibility(View.GONE);

                    mMeanings3.setVisibility(View.VISIBLE);
                    mMeanings.setVisibility(View.GONE);

                    isClickedSentence = true;

                }

            }

            // beforeId is updated after the decision on every click, so the next click is compared
            // with this word.
            beforeId = tag.mId;
        }

    };

    /**
     * Rebuilds the translation panel for one sentence: switches the screen from intro to panel,
     * wires the text and play buttons to the sentence's clip, sets the sentence text, lays its
     * tokens into up to three lines, builds the pronunciation row and the meaning boxes. Each of
     * the three cursors it opens is closed after its loop. All fitting is measured against mList's
     * width at the moment of the call.
     */
    private void updateTranslation(final int sentenceId, final String sentence, final String sound) {

        // The intro elements hide and the panel shows; all three meaning views start hidden until
        // a word click or the text button reveals one.
        mTitle.setVisibility(View.GONE);
        mIntro.setVisibility(View.GONE);
        mInfoButton.setVisibility(View.GONE);
        mQuizButton.setVisibility(View.GONE);
        mScroll.setVisibility(View.VISIBLE);
        mMeanings.setVisibility(View.GONE);
        mMeanings2.setVisibility(View.GONE);
        mMeanings3.setVisibility(View.GONE);
        
        // The text and play buttons become available only while a sentence is on the panel.
        mTextButton.setVisibility(View.VISIBLE);
        mPlayButton.setVisibility(View.VISIBLE);

        // The banner is hidden while the panel is showing, whatever mPurchase holds.
        adView.setVisibility(View.GONE);
        

        // One tag holding the sentence clip is shared by the sentence text, the text button and
        // the play button.
        final Tag4Sound tag = new Tag4Sound(sound);

        // text_button은 Sound를새롭게 들려줌.
        mTextButton.setTag(tag);
        // Toggles between two modes. With isClickedSentence true it restores the plain word
        // styling and hides the sentence and all meaning views; otherwise it removes every word's
        // background, turns all words black and shows the full meaning list. Either way the
        // sentence clip restarts from the shared tag.
        mTextButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                // hide Sentence
                if (isClickedSentence == true) {
                    // 전에 선택한 문장에 대한 색 풀어줌.
                    for (int i = 0; i < mSentences.getChildCount(); i++) {
                        final LinearLayout Layout = (LinearLayout) mSentences.getChildAt(i);
                        final TextView sentenceText = (TextView) Layout.findViewById(R.id.sentence1);

                        // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                        final String text_View = (String) sentenceText.getText();
                        final int index_s = text_View.indexOf("(");

                        if (!sentenceText.getText().equals(".") && !sentenceText.getText().equals("?") && !sentenceText.getText().equals("!") && !sentenceText.getText().equals("!!")
                                && !sentenceText.getText().equals("¿") && !sentenceText.getText().equals("¡") && !sentenceText.getText().equals("!!!") && !sentenceText.getText().equals(",")
                                && !sentenceText.getText().equals("...") && index_s == -1) {
                            sentenceText.setBackgroundResource(R.drawable.underline);
                            sentenceText.setTextColor(Color.parseColor("#FFFAE1"));
                        }
                    }

                    for (int i = 0; i < mSentences2.getChildCount(); i++) {
                        final LinearLayout Layout2 = (LinearLayout) mSentences2.getChildAt(i);
                        if (Layout2 != null) {
                            final TextView sentenceText2 = (TextView) Layout2.findViewById(R.id.sentence1);

                            // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                            final String text_View = (String) sentenceText2.getText();
                            final int index_s = text_View.indexOf("(");

                            if (!sentenceText2.getText().equals(".") && !sentenceText2.getText().equals("?") && !sentenceText2.getText().equals("!") && !sentenceText2.getText().equals("!!")
                                    && !sentenceText2.getText().equals("¿") && !sentenceText2.getText().equals("¡") && !sentenceText2.getText().equals("!!!") && !sentenceText2.getText().equals(",")
                                    && !sentenceText2.getText().equals("...") && index_s == -1) {
                                sentenceText2.setBackgroundResource(R.drawable.underline);
                                sentenceText2.setTextColor(Color.parseColor("#FFFAE1"));
                            }
                        }
                    }

                    // 대화가 세줄일때 전에 선택한 문장에 대한 색 풀어줌.
                    for (int i = 0; i < mSentences3.getChildCount(); i++) {
                        final LinearLayout Layout3 = (LinearLayout) mSentences3.getChildAt(i);
                        if (Layout3 != null) {

                            final TextView sentenceText3 = (TextView) Layout3.findViewById(R.id.sentence1);

                            // 단문장에 붙혀진 "(", ")"에서 "("에 해당하는 인덱스를 가져옴.
                            final String text_View = (String) sentenceText3.getText();
                            final int index_s = text_View.indexOf("(");

                            if (!sentenceText3.getText().equals(".") && !sentenceText3.getText().equals("?") && !sentenceText3.getText().equals("!") && !sentenceText3.getText().equals("!!")
                                    && !sentenceText3.getText().equals("¿") && !sentenceText3.getText().equals("¡") && !sentenceText3.getText().equals("!!!") && !sentenceText3.getText().equals(",")
                                    && !sentenceText3.getText().equals("...") && index_s == -1) {
                                sentenceText3.setBackgroundResource(R.drawable.underline);
                                sentenceText3.setTextColor(Color.parseColor("#FFFAE1"));
                            }

                        }

                    }

                    // The hiding mode clears both flags, so the next word click goes through the
                    // plain select path.
                    mSentence.setVisibility(View.GONE);
                    mMeanings.setVisibility(View.GONE);
                    mMeanings2.setVisibility(View.GONE);
                    mMeanings3.setVisibility(View.GONE);
                    isClickedSentence = false;
                    isClickedTextButton = false;
                }
                // show Sentence
                else {
                    // 전체 문장 어두운 색으로 칠하고 단문장의 모든 연어를 진하게 만듬.
                    for (int i = 0; i < mSentences.getChildCount(); i++) {
                        final LinearLayout Layout = (LinearLayout) mSentences.getChildAt(i);
                        final TextView sentenceText = (TextView) Layout.findViewById(R.id.sentence1);

                        // Resource id 0 removes the underline drawable.
                        sentenceText.setBackgroundResource(0);
                        sentenceText.setTextColor(Color.BLACK);
                    }

                    for (int i = 0; i < mSentences2.getChildCount(); i++) {
                        final LinearLayout Layout2 = (LinearLayout) mSentences2.getChildAt(i);
                        if (Layout2 != null) {
                            final TextView sentenceText2 = (TextView) Layout2.findViewById(R.id.sentence1);

                            sentenceText2.setBackgroundResource(0);
                            sentenceText2.setTextColor(Color.BLACK);
                        }
                    }

                    for (int i = 0; i < mSentences3.getChildCount(); i++) {
                        final LinearLayout Layout3 = (LinearLayout) mSentences3.getChildAt(i);
                        if (Layout3 != null) {
                            final TextView sentenceText3 = (TextView) Layout3.findViewById(R.id.sentence1);

                            sentenceText3.setBackgroundResource(0);
                            sentenceText3.setTextColor(Color.BLACK);
                        }
                    }

                    mSentence.setVisibility(View.GONE);
                    // Showing mode reveals the meaning boxes for the whole sentence rather than a
                    // single word's lines.
                    mMeanings.setVisibility(View.VISIBLE);
                    mMeanings2.setVisibility(View.GONE);
                    mMeanings3.setVisibility(View.GONE);

                    // Both flags set marks the text-button view; a word click then takes the path
                    // that resets styling first.
                    isClickedSentence = true;
                    isClickedTextButton = true;
                }

                SoundPlayer.stop();

                final Tag4Sound tag = (Tag4Sound) v.getTag();

                final String sound_id = tag.mSound;
                final int id = Integer.parseInt(sound_id);
                final int item = Integer.parseInt(ListenActivity.mItem);

                SoundPlayer.stop();
                // The clip plays right after a stop, so a repeated tap restarts it from the
                // beginning.
                SoundPlayer.play(getContext(), mSoundResources[id - 1], item);

            }
        });

        mPlayButton.setTag(tag);
        // Replays the sentence clip from the shared tag after stopping any current sound.
        mPlayButton.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                SoundPlayer.stop();

                final Tag4Sound tag = (Tag4Sound) v.getTag();

                final String sound_id = tag.mSound;
                final int id = Integer.parseInt(sound_id);
                final int item = Integer.parseInt(ListenActivity.mItem);

                SoundPlayer.play(getContext(), mSoundResources[id - 1], item);

            }
        });

        mSentence.setVisibility(View.GONE);
        // 모든 sentence들 삭제
        mSentences.removeAllViews();
        mSentences2.removeAllViews();
        mSentences3.removeAllViews();

        int width = 0;
        // res_Width, the list width in pixels, is the line width for all token and meaning fitting
        // below.
        final int res_Width = mList.getWidth();

        // ") "으로 문장을 두 줄로 분리해서 넣는 부분
        final int split_index = sentence.indexOf(") ");// 해당 문장의 인덱스를 가져옴.

        // Both halves start empty and are filled only when the sentence contains ") ".
        String text1 = new String();
        String text2 = new String();

        // Splits at the first ") ": text1 keeps the ")" and text2 starts after the space. Example:
        // "Hi) there" has split_index 2, giving "Hi)" and "there" on two lines. Without ") " the
        // sentence is shown as it is.
        if (split_index != -1) {
            text1 = sentence.substring(0, split_index + 1);
            text2 = sentence.substring(split_index + 2);

            mSentence.setText(text1 + "\n" + text2);
        } else
            mSentence.setText(sentence);

        // 여백주는 부분.
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(mSentence.getLayoutParams());
        // The margins, in pixels, are carried into a fresh RelativeLayout.LayoutParams built from
        // the current params.
        mp.setMargins(0, 20, 0, 0);
        mSentence.setLayoutParams(new RelativeLayout.LayoutParams(mp));

        // Width is measured on the whole unsplit sentence plus 10 pixels. Example with a 480 pixel
        // list: a 500 pixel measure drops the size to 18 sp and re-measures; if the result is
        // still over 480 the margins become 30 above and 4 below.
        width = (int) mSentence.getPaint().measureText(sentence) + 10;

        // 해석의 너비가 화면의 너비보다 크면 textSize를 줄임
        if (width > mList.getWidth()) {
            mSentence.setTextSize(18);

            width = (int) mSentence.getPaint().measureText(sentence) + 10;
            if (width > mList.getWidth()) {
                mp = new ViewGroup.MarginLayoutParams(mSentence.getLayoutParams());
                mp.setMargins(0, 30, 0, 4);
                mSentence.setLayoutParams(new RelativeLayout.LayoutParams(mp));
            }

        }

        // sentence에 sound를 tag에 넣어준 것을 붙임.
        mSentence.setTag(tag);
        // Touching the sentence text plays the sentence clip through the shared listener.
        mSentence.setOnTouchListener(mOnTouchListenerSentence);

        // Each getMeanings2 row is one token of the sentence, in cursor order; its word2 text is
        // what is shown and measured.
        final Cursor c2 = mDataProvider.getMeanings2(sentenceId);
        if (c2.moveToFirst()) {
            final int idColumnId = c2.getColumnIndex("_id");
            final int wordColumnId = c2.getColumnIndex("word");
            final int meaningColumnId = c2.getColumnIndex("meaning");
            final int word2ColumnId = c2.getColumnIndex("word2");
            final int soundColumnId = c2.getColumnIndex("sound_id");
            final int priColumnId = c2.getColumnIndex("priority");

            // width accumulates each token's width plus 5 pixels of spacing and decides which line
            // a token joins.
            width = 0;
            do {
                final int textid = c2.getInt(idColumnId);
                final String word = c2.getString(wordColumnId);
                final String word2 = c2.getString(word2ColumnId);
                final String meaning = c2.getString(meaningColumnId);
                final String sound_id = c2.getString(soundColumnId);
                final int priority = c2.getInt(priColumnId);

                // Markers are searched in word2: "(clothes)" and "(shoes)" choose special lines,
                // and any "(" gives the token the disabled style.
                final int clothes_index = word2.indexOf("(clothes)");

                final int shoes_index = word2.indexOf("(shoes)");

                final int sentence_index = word2.indexOf("(");// "("에 해당하는 인덱스를 가져옴.

                // 각문장을 tag를 붙인후 그 문장을 클릭시 이벤트처리
                final LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.sentence, null);
                final TextView sentenceText = (TextView) layout.findViewById(R.id.sentence1);

                // The TextView is detached from its inflated parent and added back below, so the
                // layout holds only this text view.
                layout.removeAllViews();
                int sentence_Width = (int) sentenceText.getPaint().measureText(word2);
                width += sentence_Width + 5; // 단어 사이까지 고려한 width
                sentenceText.setText(word2);

                // Punctuation and parenthesised tokens are disabled and get no padding; ordinary
                // words get the underline, #FFFAE1 text and 3 pixels of left padding.
                if (word2.equals(".") || word2.equals("?") || word2.equals("¿") || word2.equals("!") || word2.equals("!!") || word2.equals("!!!") || word2.equals("¡") || word2.equals(",")
                        || word2.equals("...") || sentence_index != -1) {
                    sentenceText.setEnabled(false);
                    layout.setPadding(0, 0, 0, 0);
                } else {
                    sentenceText.setBackgroundResource(R.drawable.underline);
                    sentenceText.setTextColor(Color.parseColor("#FFFAE1"));
                    layout.setPadding(3, 0, 0, 0);
                }

                // 문단의 의미 처리
                final Tag4Sound wordTag = new Tag4Sound(textid, word, word2, meaning, sound, sound_id, sentenceId, priority);

                // The tag carries the sentence clip in mSound, the token's own clip in mSound2,
                // and sentenceId and priority for the getMeanings3 lookup.
                sentenceText.setTag(wordTag);

                layout.addView(sentenceText);

                // Size 18 is set after measuring, so the running width used the size the layout
                // was inflated with.
                sentenceText.setTextSize(18);// word text size조절
                // Red while pressed or moving. On touch-up during a scroll, and on any other
                // action, the colour is restored from the selection state: the last clicked word
                // is black when selected and #FFFAE1 otherwise, and other words are black only in
                // the text-button view. On touch-up without scrolling the text stays red and the
                // click listener sets the final colour.
                sentenceText.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(final View v, final MotionEvent event) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((TextView) v).setTextColor(Color.RED);
                            mHandler.removeCallbacks(mRunnable);

                            SoundPlayer.stop();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (FlingGallery.mScrollState) {// 스크롤상태
			                    final Tag4Sound tag = (Tag4Sound) v.getTag();
			                    final int before = tag.mId;
			                    if (before == beforeId) {

			                        if (isClickedSentence == false)
			                            ((TextView) v).setTextColor(Color.parseColor("#FFFAE1"));
			                        else
			                            ((TextView) v).setTextColor(Color.BLACK);

			                    } else {
			                        if (isClickedTextButton == true)
			                            ((TextView) v).setTextColor(Color.BLACK);
			                        else
			                            ((TextView) v).setTextColor(Color.parseColor("#FFFAE1"));

			                    }

			                    v.setFocusable(false);
			                    v.setPressed(false);
			                } else {
			                    v.setFocusable(true);
			                    v.setPressed(true);
			                }
                            break;
                        default:
                            final Tag4Sound tag4 = (Tag4Sound) v.getTag();
                            final int before2 = tag4.mId;

                            if (before2 == beforeId) {
                                if (isClickedSentence == true) {
                                    ((TextView) v).setTextColor(Color.BLACK);
                                } else
                                    ((TextView) v).setTextColor(Color.parseColor("#FFFAE1"));
                            } else {
                                if (isClickedTextButton == true)
                                    ((TextView) v).setTextColor(Color.BLACK);
                                else
                                    ((TextView) v).setTextColor(Color.parseColor("#FFFAE1"));
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            ((TextView) v).setTextColor(Color.RED);
                            break;
                        }
                        return false;
                    }
                });

                // Word clicks go to mOnClickListenerSentences; the touch listener returns false so
                // the click still fires.
                sentenceText.setOnClickListener(mOnClickListenerSentences);

                // "(clothes)"가 붙은 단어는 작은 글씨로 첫줄에 출력
                if (clothes_index != -1) {

                    // 다른 Cells(Texts)들도 15 크기로 바꿈!
                    for (int i = 0; i < mSentences.getChildCount(); i++) {

                        final LinearLayout Layout = (LinearLayout) mSentences.getChildAt(i);
                        final TextView sentenceText2 = (TextView) Layout.findViewById(R.id.sentence1);

                        sentenceText2.setTextSize(15);
                    }

                    // A "(clothes)" token goes on the first line, disabled, black and at size 15,
                    // and every token already on that line shrinks to 15. width jumps to
                    // res_Width, so every later token passes the 95 percent limit and moves to a
                    // lower line.
                    sentenceText.setEnabled(false);
                    sentenceText.setTextColor(Color.BLACK);
                    sentenceText.setTextSize(15);

                    mSentences.addView(layout);

                    width = res_Width;
                } else {

                    // Line choice by running width, example with a 480 pixel list: up to 456 stays
                    // on line one, above 456 goes to line two, above 912 (2 × 0.95 × 480) goes to
                    // line three.
                    if (width > res_Width * 0.95) {

                        // A "(shoes)" token past the first line goes on line two at size 15,
                        // shrinks that line's tokens to 15 and hides line three.
                        if (shoes_index != -1) {// "(shoes)"가 붙은 단어는 작은 글씨로 두번째 줄에 출력

                            // 다른 Cells(Texts)들도 15 크기로 바꿈!
                            for (int i = 0; i < mSentences2.getChildCount(); i++) {

                                final LinearLayout Layout = (LinearLayout) mSentences2.getChildAt(i);
                                if (Layout != null) {
                                    final TextView sentenceText2 = (TextView) Layout.findViewById(R.id.sentence1);

                                    sentenceText2.setTextSize(15);
                                }
                            }

                            sentenceText.setEnabled(false);
                            sentenceText.setTextColor(Color.BLACK);
                            sentenceText.setTextSize(15);
                            mSentences2.setVisibility(View.VISIBLE);
                            mSentences2.addView(layout);

                            mSentences3.setVisibility(View.GONE);

                        } else {
                            // 세줄로 처리하는 부분
                            if (width > res_Width * 2 * 0.95) {

                                mSentences3.setVisibility(View.VISIBLE);

                                // The token "pointures" stays on line two even past the three-line
                                // limit.
                                if (sentenceText.getText().toString().equals("pointures")) {
                                    mSentences2.addView(layout);
                                } else
                                    mSentences3.addView(layout);
                            } else // 두줄로 처리하는 부분
                            {
                                mSentences2.setVisibility(View.VISIBLE);
                                mSentences2.addView(layout);
                            }
                        }
                    } else {
                        // 한줄로 처리하는 부분
                        mSentences.addView(layout);
                    }
                }
            } while (c2.moveToNext());
        }

        // The token cursor is closed before the pronunciation query opens the next one.
        c2.close();

        // 대화로 나오는 발음들을 가져오는 부분
        mPronounces.removeAllViews();
        // Old pronunciation and meaning views are removed before rebuilding, and width restarts
        // for the pronunciation row.
        mMeanings.removeAllViews();

        width = 0;
        // The pronunciation row is built while hidden and is not made visible in this method.
        mPronounces.setVisibility(View.GONE);

        final Cursor c = mDataProvider.getPronounces(sentenceId);
        if (c.moveToFirst()) {
            final int wordColumnId = c.getColumnIndex("word");
            final int pronounceColumnId = c.getColumnIndex("pronounce");
            final int soundColumnId = c.getColumnIndex("sound_id");

            do {
                final String word = c.getString(wordColumnId);
                final String pronounce = c.getString(pronounceColumnId);
                final String sound_id = c.getString(soundColumnId);

                final LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.pronounce, null);

                final TextView word1 = (TextView) layout.findViewById(R.id.pronounce1);
                final TextView word2 = (TextView) layout.findViewById(R.id.pronounce2);

                // Word and pronunciation of one entry share a single tag and therefore one clip.
                final Tag4Sound pronounceTag = new Tag4Sound(sound_id);

                // Each entry takes the wider of its word and its pronunciation, plus 5 pixels.
                width += Math.max((int) word1.getPaint().measureText(word), (int) word2.getPaint().measureText(pronounce)) + 5;

                // 다음줄로 넘어가는 경우
                if (width > res_Width * 0.95) {
                    mPronounces = (LinearLayout) findViewById(R.id.pronounces2);
                    mPronounces.removeAllViews();
                }

                word1.setText(word);

                word1.setTag(pronounceTag);
                word2.setText(pronounce);
                word2.setTag(pronounceTag);

                // Both text views are detached from the inflated layout and added back, keeping
                // only these two children.
                layout.removeAllViews();

                layout.addView(word1);
                layout.addView(word2);

                layout.setPadding(2, 0, 2, 0);

                // Both halves of an entry turn red or black together, and on touch-up outside
                // scrolling the shared clip plays. The sound id is parsed before the scroll check,
                // so it must be numeric even when nothing plays.
                word1.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(final View v, final MotionEvent event) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            word1.setTextColor(Color.RED);
                            word2.setTextColor(Color.RED);
                            mHandler.removeCallbacks(mRunnable);

                            SoundPlayer.stop();
                            break;
                        case MotionEvent.ACTION_UP:
                            word1.setTextColor(Color.BLACK);
                            word2.setTextColor(Color.BLACK);

                            final Tag4Sound tag2 = (Tag4Sound) v.getTag();
                            final String sound_id = tag2.mSound;
                            final int idpronounce = Integer.parseInt(sound_id);

                            if (FlingGallery.mScrollState)
                            {// 스크롤상태
                                v.setFocusable(false);
                                v.setPressed(false);
                            } else {
                                v.setFocusable(true);
                                v.setPressed(true);

                                final int item = Integer.parseInt(ListenActivity.mItem);

                                SoundPlayer.play(getContext(), mSoundResources[idpronounce - 1], item);
                            }

                            break;
                        default:
                            word1.setTextColor(Color.BLACK);
                            word2.setTextColor(Color.BLACK);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            word1.setTextColor(Color.RED);
                            word2.setTextColor(Color.RED);
                            break;
                        }
                        return false;
                    }
                });

                // Mirror of the word1 listener, so a touch on either half behaves the same way.
                word2.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(final View v, final MotionEvent event) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            word1.setTextColor(Color.RED);
                            word2.setTextColor(Color.RED);
                            mHandler.removeCallbacks(mRunnable);

                            SoundPlayer.stop();
                            break;
                        case MotionEvent.ACTION_UP:
                            word1.setTextColor(Color.BLACK);
                            word2.setTextColor(Color.BLACK);

                            final Tag4Sound tag2 = (Tag4Sound) v.getTag();

                            final String sound_id = tag2.mSound;
                            final int idpronounce = Integer.parseInt(sound_id);

                            if (FlingGallery.mScrollState)
                            {// 스크롤상태
                                v.setFocusable(false);
                                v.setPressed(false);
                            } else {
                                v.setFocusable(true);
                                v.setPressed(true);

                                final int item = Integer.parseInt(ListenActivity.mItem);

                                SoundPlayer.play(getContext(), mSoundResources[idpronounce - 1], item);
                            }

                            break;
                        default:
                            word1.setTextColor(Color.BLACK);
                            word2.setTextColor(Color.BLACK);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            word1.setTextColor(Color.RED);
                            word2.setTextColor(Color.RED);
                            break;
                        }
                        return false;
                    }
                });

                mPronounces.addView(layout);

            } while (c.moveToNext());
        }

        c.close();

        // boxLayout is an open two-slot line2 box still waiting for its second meaning; lastLayout
        // is the most recent box added, whose text heights grow after the loop.
        LinearLayout boxLayout = null;
        LinearLayout lastLayout = null;

        width = 0;
        // Meanings are read in cursor order and packed two to a row where they fit.
        final Cursor c3 = mDataProvider.getMeanings(sentenceId);
        if (c3.moveToFirst()) {
            final int wordColumnId = c3.getColumnIndex("word");
            final int meaningColumnId = c3.getColumnIndex("meaning");
            final int soundColumnId = c3.getColumnIndex("sound_id");

            do {
                final String word = c3.getString(wordColumnId);
                final String meaning = c3.getString(meaningColumnId);
                final String wordmean = word + " : " + meaning;

                final String sound_id = c3.getString(soundColumnId);
                final Tag4Sound tag3 = new Tag4Sound(sound_id);

                // No open box: the entry is measured against line2's first slot. Example with a
                // 480 pixel list: up to 216 pixels (0.9 × 480 / 2) opens a box; wider entries get
                // their own line1 row, added at once, and past 456 pixels that row also wraps the
                // meaning and grows 1.5 times taller.
                if (boxLayout == null) {
                    boxLayout = (LinearLayout) mInflater.inflate(R.layout.line2, null);

                    final TextView meaningText = (TextView) boxLayout.findViewById(R.id.meaning1);

                    width = (int) meaningText.getPaint().measureText(wordmean);

                    // 대화한글연어가 너무 길면 그 한글대화만 한줄로 넣는경우
                    if (width > res_Width * 0.9 / 2) {
                        boxLayout = (LinearLayout) mInflater.inflate(R.layout.line1, null);

                        final TextView meaningText2 = (TextView) boxLayout.findViewById(R.id.meaning);

                        if (width > res_Width * 0.95) { // 해석 모두가 한줄에 안들어갈 정도로 너무 긴 경우
                            final ViewGroup.LayoutParams params = meaningText2.getLayoutParams();
                            params.height *= 1.5; // sentence의 height을 1.5배나 늘려줌
                            meaningText2.setLayoutParams(params);

                            meaningText2.setText(word + " : " + "\n\t" + meaning);
                        } else
                            meaningText2.setText(wordmean);

                        meaningText2.setTag(tag3);
                        meaningText2.setOnTouchListener(mOnTouchListenerMeaning);
                        mMeanings.addView(boxLayout);

                        lastLayout = boxLayout;
                        boxLayout = null;
                    }

                    meaningText.setText(wordmean);
                    meaningText.setTag(tag3);
                    meaningText.setOnTouchListener(mOnTouchListenerMeaning);

                } else {
                    // Open box: the new entry goes in the second slot unless it is wider than half
                    // the usable width or contains "(man)"; in those cases the open box is added
                    // with its second slot empty and the entry gets its own line1 row.
                    final TextView meaningText = (TextView) boxLayout.findViewById(R.id.meaning2);
                    width = (int) meaningText.getPaint().measureText(wordmean);

                    if (width > res_Width * 0.9 / 2) {// 두개 있는 대화가 한글 연어때문에 안들어가는 경우
                        mMeanings.addView(boxLayout);

                        boxLayout = (LinearLayout) mInflater.inflate(R.layout.line1, null);
                        final TextView meaningText2 = (TextView) boxLayout.findViewById(R.id.meaning);

                        if (width > res_Width * 0.95) { // 해석 모두가 한줄에 안들어갈 정도로 너무 긴 경우
                            final ViewGroup.LayoutParams params = meaningText2.getLayoutParams();
                            params.height *= 1.5; // sentence의 height을 1.5배나 늘려줌
                            meaningText2.setLayoutParams(params);

                            meaningText2.setText(word + " : " + "\n\t" + meaning);
                        } else
                            meaningText2.setText(wordmean);
                        meaningText2.setTag(tag3);
                        meaningText2.setOnTouchListener(mOnTouchListenerMeaning);
                        mMeanings.addView(boxLayout);
                        lastLayout = boxLayout;
                        boxLayout = null;

                    } else if (wordmean.indexOf("(man)") != -1) {
                        mMeanings.addView(boxLayout);

                        boxLayout = (LinearLayout) mInflater.inflate(R.layout.line1, null);
                        final TextView meaningText2 = (TextView) boxLayout.findViewById(R.id.meaning);
                        meaningText2.setText(wordmean);
                        meaningText2.setTag(tag3);
                        meaningText2.setOnTouchListener(mOnTouchListenerMeaning);
                        mMeanings.addView(boxLayout);
                        lastLayout = boxLayout;
                        boxLayout = null;

                    } else {
                        // Normal case: the second slot is filled and the full box is added and
                        // closed.
                        meaningText.setText(wordmean);
                        meaningText.setTag(tag3);
                        meaningText.setOnTouchListener(mOnTouchListenerMeaning);
                        mMeanings.addView(boxLayout);
                        lastLayout = boxLayout;
                        boxLayout = null;
                    }

                }

            } while (c3.moveToNext());

            // A box left open by a final unpaired entry is added with only its first slot filled.
            if (boxLayout != null) {
                mMeanings.addView(boxLayout); // mMeanings의 childview(LINEAR LAYOUT)를 넣어줌.
                lastLayout = boxLayout;
            }

            // 마지막 LINEAR LAYOUT의 사이즈를 넓혀주는 부분
            if (lastLayout != null) {
                // Only the last row grows: whichever of meaning, meaning1 and meaning2 it contains
                // has its height multiplied by 1.5, and the ids it lacks return null and are
                // skipped.
                TextView meaningText = (TextView) lastLayout.findViewById(R.id.meaning);

                if (meaningText != null) {
                    ViewGroup.LayoutParams params = meaningText.getLayoutParams();
                    params.height *= 1.5; // sentence의 height을 1.5배나 늘려줌
                    meaningText.setLayoutParams(params);
                }

                meaningText = (TextView) lastLayout.findViewById(R.id.meaning1);
                if (meaningText != null) {
                    ViewGroup.LayoutParams params = meaningText.getLayoutParams();
                    params.height *= 1.5; // sentence의 height을 1.5배나 늘려줌
                    meaningText.setLayoutParams(params);
                }

                meaningText = (TextView) lastLayout.findViewById(R.id.meaning2);
                if (meaningText != null) {
                    ViewGroup.LayoutParams params = meaningText.getLayoutParams();
                    params.height *= 1.5; // sentence의 height을 1.5배나 늘려줌
                    meaningText.setLayoutParams(params);
                }
            }

        }

        c3.close();

        // Asks the scroll view to apply any scroll still running in its scroller now that the
        // content has changed.
        mScroll.computeScroll();
    }
}
