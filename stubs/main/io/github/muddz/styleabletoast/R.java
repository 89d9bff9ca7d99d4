// Stand-in for the styleabletoast library's R (io.github.muddz:styleabletoast is not served here): the
// StyleableToast attribute array that AppUtils.showToast reads from a toast style, one plain Android
// attribute for each index it uses.
package io.github.muddz.styleabletoast;

public final class R {
    public static final class styleable {
        public static final int[] StyleableToast = {
                android.R.attr.colorBackground, // 0 background colour
                android.R.attr.font,            // 1 font
                android.R.attr.gravity,         // 2 gravity
                android.R.attr.drawableEnd,     // 3 end icon
                android.R.attr.drawableStart,   // 4 start icon
                android.R.attr.duration,        // 5 length
                android.R.attr.radius,          // 6 corner radius
                android.R.attr.solidColor,      // 7 solid background
                android.R.attr.strokeColor,     // 8 stroke colour
                android.R.attr.strokeWidth,     // 9 stroke width
                android.R.attr.textStyle,       // 10 bold text
                android.R.attr.textColor,       // 11 text colour
                android.R.attr.textSize         // 12 text size
        };
    }
}
