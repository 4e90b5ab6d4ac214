/*
 * TextView that, when inflated from XML, switches to the bundled font and underlines all of its
 * initial text.
 */
package midea.woop.crazyphoto.effect.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import midea.woop.crazyphoto.effect.R;

public class UnderlineTextView extends TextView {

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public UnderlineTextView(Context context)
    {
        super(context);
        init(null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Only views created from XML, with non-null attrs, get the font and underline; views created
     * in code show plain text.
     */
    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "Typo_Quik_Bold_Demo.otf");
            setTypeface(myTypeface);
            underlineText();
            a.recycle();
        }
    }

    /**
     * Wraps the current text in one UnderlineSpan over every character. This runs only during
     * construction, so text set later through setText is not underlined.
     */
    private void underlineText() {

        SpannableString content = new SpannableString(getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        setText(content);
    }

}
