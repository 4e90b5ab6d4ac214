/*
 * Fragment that puts the static StartActivity.bitmap into a MaskScrollImageViewTouch and into six
 * ImageViews of the mirror_5 layout. onCreateView inflates the layout, bindView looks up the views
 * and passes the bitmap to each one through setMirrorImageBitmap, and setImages then sets the
 * first ImageView once more from firstBitmap.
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

public class Mirror_5 extends Fragment {
	View rootView;
	private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4,
			iv_Image5, iv_Image6;
	MaskScrollImageViewTouch touchView;
	Bitmap firstBitmap;
	
	float scaleRatio;
	Bitmap mirrorBitmap;
	
	int dragMode = 0;
	PointF lastTouch = new PointF();
	float maxZoom = 5;
	PointF startTouch = new PointF();

	private void bindView() {
		iv_Image1 = rootView.findViewById(R.id.iv_Image1);
		iv_Image2 = rootView.findViewById(R.id.iv_Image2);
		iv_Image3 = rootView.findViewById(R.id.iv_Image3);
		iv_Image4 = rootView.findViewById(R.id.iv_Image4);
		iv_Image5 = rootView.findViewById(R.id.iv_Image5);
		iv_Image6 = rootView.findViewById(R.id.iv_Image6);
		
		touchView = rootView.findViewById(R.id.mainTouchView);
		// The same Bitmap object is shared by touchView and all six ImageViews, so recycling it
		// changes what every one of them shows.
		touchView.setImageBitmap(StartActivity.bitmap);
		
		setMirrorImageBitmap(StartActivity.bitmap);
		touchView.setDoubleTapToZoomEnabled(false);
	}
	
	private void setImages() {
		iv_Image1.setImageBitmap(firstBitmap);
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	Bundle savedInstanceState) 
	{ 
		// rootView has to be set before bindView, since bindView resolves every view through it.
		rootView = inflater.inflate(R.layout.mirror_5, container, false);
		bindView();		
		
		firstBitmap = StartActivity.bitmap;
		setImages();
		applyTouch();
		
		return rootView; 
	}
	
	private void applyTouch() {
	}
    
    public void setMirrorImageBitmap(Bitmap map) {
		// The identity check keeps the current bitmap alive when it is passed again. A different
		// non-null, unrecycled predecessor is recycled. A null argument recycles the old bitmap
		// and clears the field.
		if (mirrorBitmap != map && mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
			mirrorBitmap.recycle();
		}

		mirrorBitmap = null;
		
		if (map != null) {
			mirrorBitmap = map;

			// These fields are set only by bindView, so that method must run first. A null map
			// leaves the views as they were.
			iv_Image1.setImageBitmap(mirrorBitmap);
			iv_Image2.setImageBitmap(mirrorBitmap);
			iv_Image3.setImageBitmap(mirrorBitmap);
			iv_Image4.setImageBitmap(mirrorBitmap);
			iv_Image5.setImageBitmap(mirrorBitmap);
			iv_Image6.setImageBitmap(mirrorBitmap);
		}
	}
    
    public OnfocusChangedListener mFocusListener;

	public interface OnfocusChangedListener {
		void onFocusChange(boolean arg);
	}
}
