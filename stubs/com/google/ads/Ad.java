// Stand-in for the ad SDK's Ad type: no ad network is reached here.
package com.google.ads;

/**
 * An ad that a listener is told about.
 */
public interface Ad {
}
