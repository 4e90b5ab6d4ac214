/*
 * Fragment that shows the static StartActivity.bitmap in a MaskScrollImageViewTouch and two
 * ImageViews of the mirror_9 layout. onCreateView inflates the layout, bindView binds the views
 * and gives both ImageViews the bitmap through setMirrorImageBitmap, and setImages then sets the
 * first one again from firstBitmap.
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

public class Mirror_9 extends Fragment {
	View rootView;
	private ImageView iv_Image1, iv_Image2;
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
		
		touchView = rootView.findViewById(R.id.mainTouchView);
		// touchView and both ImageViews share this one Bitmap object, so recycling it affects all
		// three.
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
		// bindView looks up views through rootView, so rootView must be assigned first.
		rootView = inflater.inflate(R.layout.mirror_9, container, false);
		bindView();		
		
		firstBitmap = StartActivity.bitmap;
		setImages();
		applyTouch();
		
		return rootView; 
	}
	
	private void applyTouch() {
	}
    
    public void setMirrorImageBitmap(Bitmap map) {
		// Only a different, non-null, unrecycled old bitmap is recycled. Passing the same object
		// again keeps it. Passing null recycles the old bitmap and clears the field.
		if (mirrorBitmap != map && mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
			mirrorBitmap.recycle();
		}

		mirrorBitmap = null;
		
		if (map != null) {
			mirrorBitmap = map;
			
			iv_Image1.setImageBitmap(mirrorBitmap);
			iv_Image2.setImageBitmap(mirrorBitmap);
		}
	}
    
    public OnfocusChangedListener mFocusListener;

	public interface OnfocusChangedListener {
		void onFocusChange(boolean arg);
	}
}
