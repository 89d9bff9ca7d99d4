// Stand-in for StyleableToast (io.github.muddz:styleabletoast is not served here), under its shortened
// name: the view that AppUtils.showToast fills. It holds the text it was made with and the fields that
// method reads and writes; showToast does the work.
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class a extends LinearLayout {
    public int q;         // corner radius
    public int r;         // background colour
    public int s;         // stroke colour
    public int t;         // stroke width
    public int u;         // start icon
    public int v;         // end icon
    public int w;         // text colour
    public int x;         // font
    public int y;         // length
    public int z;         // style
    public float A;       // text size
    public boolean B;     // text size taken from the style
    public boolean C;     // solid background
    public boolean D;     // bold text
    public String E;      // text
    public TypedArray F;  // the style's attributes
    public TextView G;    // text view
    public int H;         // gravity
    public Toast I;       // toast
    public LinearLayout J; // root layout

    public a(Context context, String text) {
        super(context);
        this.E = text;
    }
}
