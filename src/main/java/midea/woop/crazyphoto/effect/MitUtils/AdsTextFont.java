/*
 * TextView that switches to the bundled font Typo_Quik_Bold_Demo.otf when it is inflated from XML.
 */
package midea.woop.crazyphoto.effect.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import midea.woop.crazyphoto.effect.R;

public class AdsTextFont extends AppCompatTextView {

    //Main Font
    public AdsTextFont(Context context)
    {
        super(context);
        init(null);
    }

    public AdsTextFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Only views created from XML, with non-null attrs, get the font; views created in code keep
     * the default typeface. A missing asset makes createFromAsset throw, so inflation fails.
     */
    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "Typo_Quik_Bold_Demo.otf");
            setTypeface(myTypeface);
            a.recycle();
        }
    }

}
