/*
 * Runs a listening quiz. onCreate loads one subcategory's sentences into two lists, and quiz()
 * draws three distinct pool entries, plays one of them as the spoken question and labels three
 * buttons with their translations. A button press shows a right or wrong dialog and posts
 * mRunnableCreatePopup 300 ms later. That runnable either removes the correct item and starts the
 * next round, or re-enables the buttons and replays the sound for another try. number, quizCount,
 * answerSound and answerIndex are shared by these steps, so quiz() must have set them before any
 * press is handled.
 */
package com.priririx.logitalk.korean.en.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class QuizActivity extends Activity {
	
	
	private DataProvider mDataProvider;
	
	ProgressBar bar; 
	TextView mQuestion;	
	public AlertDialog DialogView;
	public AlertDialog ResultView;
	private Handler mHandler;
	public View viewRoot;
	Button quizButton1,quizButton2,quizButton3,mReplay;
	/**
	 * Question number shown to the user, starting at 1; it advances only on a correct answer, and
	 * once it reaches 20 the next correct answer ends the quiz.
	 */
	int number = 1;
	/**
	 * Correctly answered questions; each adds 5 to the bar, so 20 correct answers add up to 100.
	 */
	int quizCount = 0;
	int answerCount = 0;
	public TextView result;
	public TextView mProgressText;
	/**
	 * sound_id string of the current correct entry; presses are judged by comparing it with the
	 * pressed Tag's mSound, and it is parsed as a 1-based index into ListenView.mSoundResources.
	 */
	String answerSound;
	/**
	 * Pool index of the correct entry, while answer is its slot (0 to 2) among the three buttons.
	 */
	int answerIndex;
	int answer;
	/**
	 * Carries the verdict of the last press from the click listener to mRunnableCreatePopup.
	 */
	boolean quizAnswer;
	ArrayList<Tag> sentences = new ArrayList<Tag>();
	/**
	 * Pool still to be asked. Entries are removed as they are answered correctly, while sentences
	 * keeps the full set.
	 */
	ArrayList<Tag> pool = new ArrayList<Tag>();
	/**
	 * One row of the sentence table; quiz() attaches a copy to each answer button as its view tag
	 * so the click listener can read which sentence was chosen.
	 */
	public class Tag {
		/** 아이템 ID */
		public int mId;

		/** 문장 */
		public String mSentence;
		
		/** 발음 */
		public String mSound;
		
		public String mTranslate;
		
		/**
		 * 생성자
		 * 
		 * @param id 아이템 ID
		 */
		public Tag(int id,String sentence, String translate, String sound) {
			mId = id;
			mSentence = sentence;
			mTranslate = translate;
			mSound = sound;
		}
	}

	/**
	 * Disables all four buttons and stops playback so that no second press or replay arrives while
	 * the verdict dialog is up. Any queued runnable is removed first so an earlier one cannot fire
	 * against the new dialog. The press is judged by sound id, not text, so any entry sharing the
	 * answer's sound counts as right.
	 */
	private View.OnClickListener onClickListenerQuiz = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mHandler.removeCallbacks(mRunnableCreatePopup);
			quizButton1.setEnabled(false);
			quizButton2.setEnabled(false);
			quizButton3.setEnabled(false);
			mReplay.setEnabled(false);
			if (SoundPlayer.isPlaying()) { 
				SoundPlayer.stop();	
			}
			QuizActivity.Tag tag = (QuizActivity.Tag) v.getTag();
			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			
			if (answerSound.equals(tag.mSound)) {
				viewRoot=inflater.inflate(R.layout.custom_dialog, (ViewGroup) findViewById(R.id.layout_root_o));
				answerCount++;
				quizAnswer = true; 
			}
			else{
				viewRoot=inflater.inflate(R.layout.custom_dialog_x, (ViewGroup) findViewById(R.id.layout_root_x));
				quizAnswer = false;
			}
			builder.setView(viewRoot);
			DialogView = builder.create();
			DialogView.show();
			DialogView.getWindow().setLayout(260, 400);
			// The 300 ms delay leaves the verdict dialog visible briefly before the runnable
			// dismisses it.
			mHandler.postDelayed(mRunnableCreatePopup, 300);
			
		}
	};

	private Runnable mRunnableCreatePopup = new Runnable() {

		@Override
		public void run() {
			
			// Questions 1 to 19; question 20 takes the else branch, where a correct answer ends
			// the quiz instead of calling quiz().
			if (number < 20) {
				DialogView.dismiss();
				if (quizAnswer) {
					// answerIndex indexes the pool, so it shrinks by one per correct
					// answer and that item is never offered again.
					pool.remove(answerIndex);
					number++;
					quizCount++; 
					bar.incrementProgressBy(5);
					quiz();
				}
				else {
					quizButton1.setEnabled(true);
					quizButton2.setEnabled(true);
					quizButton3.setEnabled(true);
					mReplay.setEnabled(true);
					 
					// sound_id is 1-based, so id 1 plays mSoundResources[0].
					int id = Integer.parseInt(answerSound);
					SoundPlayer.play(getBaseContext(), ListenView.mSoundResources[id-1], 1);
				}
			}
			else { 
				if (quizAnswer) {
					bar.incrementProgressBy(5);
					quizCount++;
					// The counter is refreshed here because no further quiz() call will do it;
					// after 20 correct answers it reads (20 / 20).
					mProgressText.setText("(" + quizCount + " / " + String.valueOf(20) + ")");
					
					DialogView.dismiss();
					quizButton1.setEnabled(false);
					quizButton2.setEnabled(false);
					quizButton3.setEnabled(false);
					mReplay.setEnabled(false);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					viewRoot = inflater.inflate(R.layout.result, (ViewGroup) findViewById(R.id.result_view));
					
					builder.setView(viewRoot);
					// The result dialog's only button closes the activity, so the quiz cannot
					// continue past this point.
					builder.setPositiveButton("OK",

						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}
					);
					AlertDialog alert = builder.create();
					alert.show();
					alert.getWindow().setLayout(260, 400);
				}
				else {
					DialogView.dismiss();
					quizButton1.setEnabled(true);
					quizButton2.setEnabled(true);
					quizButton3.setEnabled(true);
					mReplay.setEnabled(true);
					
					int id = Integer.parseInt(answerSound);
					SoundPlayer.play(getBaseContext(), ListenView.mSoundResources[id-1], 1);
				}
				
			}
		}
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        
        // Defaults to 0 when the starting intent carries no subcategoryID extra.
        int subcategoryId = getIntent().getIntExtra("subcategoryID", 0);
		
		bar = (ProgressBar)findViewById(R.id.prograssbar);
		
        mHandler = new Handler();
		
        
		mDataProvider = new DataProvider(this);
		
        Cursor cursor = mDataProvider.getSentences( subcategoryId);
        if (cursor.moveToFirst()) {
    		// Column positions are looked up once and reused for every row.
    		int indexid = cursor.getColumnIndex("_id");
    		int indexSentence = cursor.getColumnIndex("sentence");
    		int indexTranslate = cursor.getColumnIndex("translate");
    		int indexSound = cursor.getColumnIndex("sound_id");
    		do {
    			int id = cursor.getInt(indexid);
    			String sentence = cursor.getString(indexSentence);
    			String translate = cursor.getString(indexTranslate);
    			String sound = cursor.getString(indexSound);
    		
    			sentences.add(new Tag(id, sentence, translate, sound)); 
    			// Each row gets two separate Tag objects, so removing from pool never touches the
    			// Tag held in sentences.
    			pool.add(new Tag(id, sentence, translate, sound)); 
        	} while (cursor.moveToNext());
    	}
        
        cursor.close();
        // 버튼으로 퀴즈 펼치기
        quizButton1 = (Button)findViewById(R.id.quiz_button1);
        quizButton2 = (Button)findViewById(R.id.quiz_button2);
        quizButton3 = (Button)findViewById(R.id.quiz_button3);
        mReplay = (Button)findViewById(R.id.replay_button);
        
       
       
        mQuestion = (TextView)findViewById(R.id.question);
        mProgressText = (TextView)findViewById(R.id.progressText);
        
        
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC); 
        // The first round starts here; every row is already copied into Tags and the cursor is
        // closed, so closing the provider afterwards does not affect the quiz.
        quiz();
        
        
        mDataProvider.close();
    }
    
 
    
    /**
     * Sets up one round. The pool must hold at least three entries so three distinct indices can
     * be drawn.
     */
    private void quiz() {
    	
    	
    	mHandler.removeCallbacks(mRunnableCreatePopup);
    	quizButton1.setEnabled(true);
    	quizButton2.setEnabled(true);
		quizButton3.setEnabled(true);
		mReplay.setEnabled(true);
		
		ArrayList<Tag> list = new ArrayList<Tag>();
		Random random = new Random();
		int tempran[] = new int[3]; 
		int i; 
		// When a new draw equals an earlier one, i-- makes the loop draw the same slot again, so
		// the three indices end up distinct; for example, the draws 4, 4, 7 redraw the second
		// slot.
		for(i=0;i<3;i++){
            tempran[i]=random.nextInt(pool.size()); 
            for(int j=0;j<i;j++){ 
                if(tempran[i]==tempran[j]){ 
                    i--; 
                } 
            } 
        }
		
		mQuestion.setText("Question " + number);
		mProgressText.setText("(" + quizCount + " / " + String.valueOf(20) + ")");
		// Picks one of the three drawn slots at random as the question; the other two become
		// distractors.
		answer = random.nextInt(tempran.length);
		answerIndex = tempran[answer];
		answerSound = pool.get(answerIndex).mSound;
		
		
				for (i = 0; i < 3; i++) {
				list.add(pool.get(tempran[i]));
				}
				// Only an answer whose sound id is "399" goes through check(), which edits list in
				// place before the button labels are read from it.
				if (answerSound.equals("399")) {
					check(list);
				}
				if (SoundPlayer.isPlaying()) {
					SoundPlayer.stop();	
				}
				int id = Integer.parseInt(answerSound);
				// The question plays once (loop count 1); the Replay button plays it again on
				// demand.
				SoundPlayer.play(getBaseContext(), ListenView.mSoundResources[id-1], 1);
				
		
		quizButton1.setText(list.get(0).mTranslate);
		quizButton2.setText(list.get(1).mTranslate);
		quizButton3.setText(list.get(2).mTranslate);
		
		// The buttons get fresh Tag copies rather than the pool objects themselves.
		Tag tag = new Tag(list.get(0).mId, list.get(0).mSentence, list.get(0).mTranslate, list.get(0).mSound);
		Tag tag2 = new Tag(list.get(1).mId, list.get(1).mSentence, list.get(1).mTranslate, list.get(1).mSound);
		Tag tag3 = new Tag(list.get(2).mId, list.get(2).mSentence, list.get(2).mTranslate, list.get(2).mSound);
		
		quizButton1.setTag(tag);
		quizButton2.setTag(tag2);
		quizButton3.setTag(tag3);
		
		
		// setOnClickListener replaces any earlier listener, so calling quiz() every round does not
		// stack listeners. The replay listener reads answerSound at press time, so it always plays
		// the current question.
		quizButton1.setOnClickListener(onClickListenerQuiz);
		quizButton2.setOnClickListener(onClickListenerQuiz);
		quizButton3.setOnClickListener(onClickListenerQuiz);
		
		
		mReplay.setOnClickListener(new View.OnClickListener() {
				
				@Override 
				public void onClick(View arg0) {
					if (SoundPlayer.isPlaying()) { 
						SoundPlayer.stop();	
					}
					int id = Integer.parseInt(answerSound);
					SoundPlayer.play(getBaseContext(), ListenView.mSoundResources[id-1], 1);
					
				}
			});
		

		
    }
    /**
     * Among choices that share the answer's sound, one with the answer's translation is kept and
     * marked by check. A later choice matching both sound and translation, or a same-sound choice
     * with another translation, is replaced by a random pool entry, with a recursive call when the
     * newcomer again has the answer's sound. The same list object is returned.
     */
    public ArrayList<Tag> check(ArrayList<Tag> list) {
		Random random = new Random();
		boolean check = false;
		int i;
		for (i = 0; i < 3; i++) {
			if (pool.get(answerIndex).mSound.equals(list.get(i).mSound)) {
				if (check && pool.get(answerIndex).mTranslate.equals(list.get(i).mTranslate)) {
					check = false;
					list.remove(i);
					list.add(i,pool.get(random.nextInt(pool.size())));
					if (list.get(i).mSound.equals(answerSound)) {
						check(list);
					}
				}
				if (pool.get(answerIndex).mTranslate.equals(list.get(i).mTranslate)) {
					check = true;
				}
				else {
					list.remove(i);
					list.add(i,pool.get(random.nextInt(pool.size())));
					if (list.get(i).mSound.equals(answerSound)) {
						check(list);
					}
				}
			}
		}
		
		// Second pass: when two choices show the same translation, the earlier one is swapped for
		// a random pool entry and the whole check repeats on the new list.
		for (i = 0; i < 3; i++) {
			for (int j = 0; j < i; j++) {
				if (list.get(i).mTranslate.equals(list.get(j).mTranslate)) {
					list.remove(j);
					list.add(j,pool.get(random.nextInt(pool.size())));
					check(list);
				} 
			}
		}
		return list;
	}

    @Override
	protected void onStart() {
		super.onStart();
		// Sets the bar from the correct answers on every start, including a return from the stopped
		// state.
		bar.setProgress(quizCount * 5);
	}
  
    @Override
    protected void onStop() {
		super.onStop();
		
		
	}
    
    /**
     * Stops any question audio when the activity leaves the foreground.
     */
    @Override
	  public void onPause() {
	    super.onPause();
	    if (SoundPlayer.isPlaying()) { 
			SoundPlayer.stop();	
		} 
	  }
    
   
}
