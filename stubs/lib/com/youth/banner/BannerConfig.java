// Stand-in for youth banner 1.x's BannerConfig: only what this app calls.
package com.youth.banner;

/** Indicator style and indicator position values for Banner. */
public class BannerConfig {
    /** setBannerStyle: a row of dots, one per page. */
    public static final int CIRCLE_INDICATOR = 1;
    /** setIndicatorGravity: the dots centred at the bottom. */
    public static final int CENTER = 6;
}
