// Stand-in for the material styleable table that d reads, under the short name that d uses
// (see README). The values come from the app's R, made by aapt from res/values/attrs.xml.
package b.a.a.b;

import com.asmr.serenity.R;

public final class k {

    public static final int[] ForegroundLinearLayout = R.styleable.ForegroundLinearLayout;
    public static final int ForegroundLinearLayout_android_foreground = R.styleable.ForegroundLinearLayout_android_foreground;
    public static final int ForegroundLinearLayout_android_foregroundGravity = R.styleable.ForegroundLinearLayout_android_foregroundGravity;
    public static final int ForegroundLinearLayout_foregroundInsidePadding = R.styleable.ForegroundLinearLayout_foregroundInsidePadding;
}
