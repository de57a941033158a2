// Stand-in for the AdMob SDK (an ad service, not served by the package registries): an ad request.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error that a stand-in ad reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
