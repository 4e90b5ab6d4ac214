/*
 * Stand-in for the GPU renderer behind GPUImage: there is no GPU under Robolectric, and the real
 * getBitmapWithFilterApplied() waits forever for a GL thread that never draws. This Robolectric
 * shadow hands back a copy of the image that GPUImageView.setImage gave it; drawing the filter
 * needs a GPU. Registered with shadows= in src/test/resources/robolectric.properties.
 */
package stubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {

    @RealObject
    private GPUImage gpuImage;

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        Bitmap image = ReflectionHelpers.getField(gpuImage, "currentBitmap");
        return image.copy(image.getConfig(), true);
    }
}
