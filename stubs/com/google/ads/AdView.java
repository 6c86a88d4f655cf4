// Stand-in for the ad SDK's banner: no ad network is reached here. It shows a plain "Ad" banner
// and reports every request as a received ad.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner view usable in layouts.
 */
public class AdView extends TextView implements Ad {
    private AdListener mListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFEB3B);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * The banner is received once the current message is done, so a listener set just after this
     * call is told.
     */
    public void loadAd(AdRequest request) {
        // Unlike the SDK's AdView, which fetches an ad over the network and can report a failure,
        // this stub ignores the request and always reports a received ad.
        new Handler().post(new Runnable() {
            public void run() {
                if (mListener != null)
                    mListener.onReceiveAd(AdView.this);
            }
        });
    }
}
