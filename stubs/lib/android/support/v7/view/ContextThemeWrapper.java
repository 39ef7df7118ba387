/*
 * Stand-in for the old Android support library's ContextThemeWrapper (android.support.v7), which no registry
 * here serves; JiaoZiVideoPlayer 6.2.12 looks through one for the activity it wraps.
 */
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
