// Stand-in for umeng share's UMShareAPI: only what this app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Results of the share apps; the stand-in opens none, so there is nothing to handle. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
