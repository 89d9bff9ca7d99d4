// Stand-in for StyleableToast (io.github.muddz:styleabletoast is not served here): the view that
// AppUtils.showToast fills. It holds the text it was made with and the fields that method reads and
// writes; showToast does the work.
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast extends LinearLayout {
    public int cornerRadius;
    public int backgroundColor;
    public int strokeColor;
    public int strokeWidth;
    public int iconStart;
    public int iconEnd;
    public int textColor;
    public int font;
    public int length;
    public int style;
    public float textSize;
    public boolean textSizeFromStyle;
    public boolean solidBackground;
    public boolean textBold;
    public String text;
    public TypedArray typedArray;
    public TextView textView;
    public int gravity;
    public Toast toast;
    public LinearLayout rootLayout;

    public StyleableToast(Context context, String text) {
        super(context);
        this.text = text;
    }
}
