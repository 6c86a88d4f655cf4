// Stand-in for the ad SDK's request: no ad network is reached here.
package com.google.ads;

/**
 * A request for one ad.
 */
public class AdRequest {
    /** Why an ad was not received. */
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
