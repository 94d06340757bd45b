/*
 * A TextView that sets its typeface from a font file in the app's assets whenever it is built with
 * an attribute set.
 */
package dl.friend.frames.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import dl.friend.frames.R;

public class TextFont extends TextView {

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public TextFont(Context context) {
        super(context);
        applyCustomFont(null);
    }

    /**
     * With null attributes, as from the code-only constructor, the default typeface is kept.
     * Otherwise the font file is read from assets again on each construction.
     */
    private void applyCustomFont(AttributeSet attrs) {
        if( attrs != null ) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "BalooBhai-Regular.ttf");
            setTypeface(customFont);
            a.recycle();
        }
    }

}
