/*
 * Stand-in for the old Android support library's AppCompatActivity (android.support.v7), which no registry
 * here serves. JiaoZiVideoPlayer 6.2.12 was built against it and checks whether its context is one; the app's
 * activities are AndroidX ones, so none is, and the player leaves the action bar alone.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    /** The platform action bar of this activity, or null when it has none. */
    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
