// Stand-in for Google Mobile Ads: the size of an ad, in dp.
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
