/*
 * Plays raw sound resources through one shared MediaPlayer that is created in the static block.
 * play(context, resId, loopCount) stores the resource, context and repeat count in static fields,
 * and the completion listener counts down and replays while the count stays positive. isPlaying()
 * reports that count rather than the player's own state.
 */
package com.priririx.logitalk.korean.en.free;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * 재생 제어를 포함하여 사운드 파일을 재생한다
 */
public class SoundPlayer {
	
    /**
     * Shared by every caller, so loading a new clip resets whatever the player held before.
     */
    private static MediaPlayer mp ;
	 
	static Context context;
    private static int resource;
    /**
     * Remaining plays, where 0 means idle; with loopCount 2, the first completion leaves 1 and
     * replays, and the second leaves 0 and stops.
     */
    private static int count;
    static {
    	mp = new MediaPlayer();
        mp.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared( MediaPlayer mp ) {
            }
        } );
        
        mp.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion( MediaPlayer mp ) {
                // 반복재생
                if ( count > 0 ) count--;
                if ( count > 0 ) play();
            }
        } );
        
    }
    
    // 지정하는 횟수만큼 사용자가 지정한 사운드 파일을 재생한다
    public static void play(Context context, int resId, int loopCount) {
        if ( SoundPlayer.isPlaying() ) SoundPlayer.stop();
        
        count = 0;
        
        resource = resId;
        count = loopCount;
        SoundPlayer.context = context;
        play();
    }
	
    // 현재 사운드가 재생 중인지 아닌지 체크한다
    public static boolean isPlaying() {
        return count != 0;
    }
    
    // 실제로 MediaPlayer 클래스를 통해 재생한다
    private synchronized static void play() {
        try {
        	Uri uri = Uri.parse("android.resource://com.priririx.logitalk.korean.en.free/" + resource);
        	
            if (mp != null) {                 
                // pause, stop and reset return the player to its idle state, which MediaPlayer
                // requires before setDataSource can be called again.
                mp.pause();
                mp.stop();
                mp.reset();
            }            
            // mp 재생
            mp.setVolume(1.0f, 1.0f);
            mp.setDataSource(context, uri);
            // prepare() is synchronous and blocks the calling thread until the clip is ready to
            // start.
            mp.prepare();                
            mp.start();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    // 사운드를 멈춘다
    public static void stop() {
        try {
            count = 0;
            mp.pause();
            mp.stop();
            mp.reset();
        }catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads and starts R.raw.s_1 at zero volume without changing count, so the completion listener
     * will not repeat it.
     */
    public static void prePlay(Context context) {
        try {
        	Uri uri = Uri.parse("android.resource://com.priririx.logitalk.korean.en.free/" + R.raw.s_1);
        	
            if (mp != null) {                 
                mp.pause();
                mp.stop();
                mp.reset();
            }            
            // mp 재생
            mp.setVolume(0.0f, 0.0f);
            mp.setDataSource(context, uri);
            mp.prepare();                
            mp.start();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        Log.e("PrePlayStart", "OK");
        
    }
}
