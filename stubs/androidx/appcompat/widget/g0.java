// Stand-in for the appcompat LinearLayout that the material foreground layout d extends, under
// the short name that d uses (see README).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class g0 extends LinearLayout {

    public g0(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
