// Stand-in for the ad service's AdListener (stubs/, see README): the ad service is not part of this
// project; the stand-ins only ever report a failure to load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
