/*
 * Shows the shared StartActivity.bitmap as a five-tile mirror layout next to a touch-zoom view.
 * onCreateView inflates the layout first, because every view lookup in bindView goes through
 * rootView. bindView then gives the bitmap to the touch view and to setMirrorImageBitmap, which
 * fills all five tiles. Because setMirrorImageBitmap writes to the image-view fields, it must run
 * only after they are looked up. Any later call with a different bitmap recycles the one held
 * before.
 */
package midea.woop.crazyphoto.effect.frageffect;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import midea.woop.crazyphoto.effect.R;
import midea.woop.crazyphoto.effect.activity.StartActivity;
import midea.woop.crazyphoto.effect.specialmirror.MaskScrollImageViewTouch;

public class Mirror_1 extends Fragment {
	
	public OnfocusChangedListener mFocusListener;
	View rootView;
	private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;
	Bitmap originalBitmap, mirrorBitmap;
	MaskScrollImageViewTouch touchView;
	int currentIndex = 0;
	
	PointF lastTouchPoint = new PointF();		
	float savedScale;	
	float maxScale = 5f;	
	PointF startPoint = new PointF();
	
	//Default constructor
	public Mirror_1() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        final Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.mirror_1, container,
                false);
		bindView();
		
		// originalBitmap and mirrorBitmap now refer to the same bitmap object, so the setImages
		// call below puts the bitmap iv_Image1 already shows back into it.
		originalBitmap = StartActivity.bitmap;
		setImages();
		applyTouch();
		
		return rootView;
	}
	
	private void bindView() {
		iv_Image1 = rootView.findViewById(R.id.iv_Image1);
		iv_Image2 = rootView.findViewById(R.id.iv_Image2);
		iv_Image3 = rootView.findViewById(R.id.iv_Image3);
		iv_Image4 = rootView.findViewById(R.id.iv_Image4);
		iv_Image5 = rootView.findViewById(R.id.iv_Image5);
		
		touchView = rootView.findViewById(R.id.mainTouchView);
		// The touch view holds the same bitmap instance as the tiles, so recycling it through
		// setMirrorImageBitmap affects this view as well.
		touchView.setImageBitmap(StartActivity.bitmap);
		setMirrorImageBitmap(StartActivity.bitmap);
		touchView.setDoubleTapToZoomEnabled(false);
		
	}
	
	private void setImages() {
		iv_Image1.setImageBitmap(originalBitmap);
	}
	
	/**
	 * Replaces the bitmap in all five tiles and takes over the old one's lifetime. Holding A and
	 * passed B, it recycles A and shows B. Passed A again, it skips the recycle because the
	 * references are equal. Passed null, it recycles whatever it held, clears the field and
	 * returns, leaving the tiles untouched.
	 */
	public void setMirrorImageBitmap(Bitmap newBitmap) {
		if (mirrorBitmap != newBitmap) {
			if (mirrorBitmap != null) {
				if (!mirrorBitmap.isRecycled()) {
					mirrorBitmap.recycle();
				}
			}	
		}
		// Cleared before the null check so that a null argument leaves no field pointing at the
		// bitmap just recycled.
		mirrorBitmap = null;
		if (newBitmap == null) {
			return;
		}
		mirrorBitmap = newBitmap;
		
		iv_Image1.setImageBitmap(mirrorBitmap);
		iv_Image2.setImageBitmap(mirrorBitmap);
		iv_Image3.setImageBitmap(mirrorBitmap);
		iv_Image4.setImageBitmap(mirrorBitmap);
		iv_Image5.setImageBitmap(mirrorBitmap);
	}
	
	private void applyTouch() {
	
	}


	/**
	 * The interface is nested, so each mirror fragment declares its own listener type, and an
	 * implementation written for another fragment's interface does not fit here.
	 */
	public interface OnfocusChangedListener {
        public void onFocusChange(boolean focus);
    }
}
