// Stand-in for the ad SDK's listener: no ad network is reached here.
package com.google.ads;

/**
 * Told when an ad view has received an ad, or failed to, and when the user leaves for it.
 */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
