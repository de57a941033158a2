// Stand-in for the AdMob SDK (an ad service, not served by the package registries): a banner that loads no ad
// and so takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing here; the real banner fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
