package midea.woop.crazyphoto.effect.specialmirror;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The mirror layouts' main picture: pinch zooms it and a drag moves it (ImageViewTouch), and a
 * double tap zooms only where the layout turns that on.
 */
public class MaskScrollImageViewTouch extends ImageViewTouch {

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        setDoubleTapEnabled(enabled);
    }
}
