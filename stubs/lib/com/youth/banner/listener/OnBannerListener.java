// Stand-in for youth banner 1.x's OnBannerListener: only what this app calls.
package com.youth.banner.listener;

/** Told which page (0-based) of the banner was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
