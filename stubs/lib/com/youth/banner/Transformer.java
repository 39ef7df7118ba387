// Stand-in for youth banner 1.x's Transformer: only what this app calls.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page animations for Banner.setBannerAnimation, given as classes. */
public class Transformer {
    /** The plain sideways slide of ViewPager. */
    public static final Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    /** Leaves each page where ViewPager puts it. */
    public static class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
