// Stand-in for BGA qrcode's BGAQRCodeUtil: only what this app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

/** Unit conversion for QR code sizes. */
public class BGAQRCodeUtil {

    /** dp to whole pixels on this screen. */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
