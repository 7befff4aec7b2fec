// Stand-in for Facebook Audience Network, which is not served here: the error every load reports.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
