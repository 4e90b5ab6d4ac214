/*
 * Fragment that shows the static StartActivity.bitmap in a MaskScrollImageViewTouch and in ten
 * ImageViews of the mirror_6 layout. onCreateView inflates the layout. bindView then binds the
 * views, applies Effects.applyEffect12 to the fifth ImageView and gives every view the bitmap
 * through setMirrorImageBitmap. setImages finally sets the first ImageView again from firstBitmap.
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
import midea.woop.crazyphoto.effect.activity.Effects;
import midea.woop.crazyphoto.effect.activity.StartActivity;
import midea.woop.crazyphoto.effect.specialmirror.MaskScrollImageViewTouch;

public class Mirror_6 extends Fragment {
	View rootView;
	private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4,
			iv_Image5, iv_Image6, iv_Image7, iv_Image8, iv_Image9, iv_Image10;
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
		iv_Image7 = rootView.findViewById(R.id.iv_Image7);
		iv_Image8 = rootView.findViewById(R.id.iv_Image8);
		iv_Image9 = rootView.findViewById(R.id.iv_Image9);
		iv_Image10 = rootView.findViewById(R.id.iv_Image10);
		
		// This call runs on iv_Image5 before setMirrorImageBitmap gives that view its bitmap and
		// before touchView is looked up.
		Effects.applyEffect12(iv_Image5);
		
		touchView = rootView.findViewById(R.id.mainTouchView);
		// touchView and all ten ImageViews share one Bitmap object, so recycling it affects every
		// one of them.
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
		// rootView must be assigned before bindView, because every findViewById call in bindView
		// goes through it.
		rootView = inflater.inflate(R.layout.mirror_6, container, false);
		bindView();		
		
		firstBitmap = StartActivity.bitmap;
		setImages();
		applyTouch();
		
		return rootView; 
	}
	
	private void applyTouch() {
	}
    
    public void setMirrorImageBitmap(Bitmap map) {
		// Recycling happens only for a non-null, unrecycled bitmap that differs from the new one.
		// Calling again with the same bitmap keeps it usable. Passing null recycles the old bitmap
		// and leaves the field null.
		if (mirrorBitmap != map && mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
			mirrorBitmap.recycle();
		}

		mirrorBitmap = null;
		
		if (map != null) {
			mirrorBitmap = map;

			// This block needs all ten views bound by bindView. When map is null it is skipped and
			// the views keep what they showed.
			iv_Image1.setImageBitmap(mirrorBitmap);
			iv_Image2.setImageBitmap(mirrorBitmap);
			iv_Image3.setImageBitmap(mirrorBitmap);
			iv_Image4.setImageBitmap(mirrorBitmap);
			iv_Image5.setImageBitmap(mirrorBitmap);
			iv_Image6.setImageBitmap(mirrorBitmap);
			iv_Image7.setImageBitmap(mirrorBitmap);
			iv_Image8.setImageBitmap(mirrorBitmap);
			iv_Image9.setImageBitmap(mirrorBitmap);
			iv_Image10.setImageBitmap(mirrorBitmap);
		}
	}
    
    public OnfocusChangedListener mFocusListener;

	public interface OnfocusChangedListener {
		void onFocusChange(boolean arg);
	}
}
