/*
 * Holds app-wide static bitmap helpers: a table of font file names, one shared bitmap slot, a
 * resource decoder that scales large images down, and a renderer that draws a view into a new
 * bitmap. decodeBitmapFromResource reads only the image bounds first. It passes them to
 * calculateInSampleSize and then decodes for real with the chosen factor.
 */
package midea.woop.crazyphoto.effect.Const;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class StaticData {

    /**
     * Typeface asset file names, kept in a fixed order.
     */
    public static String[] arrTextTypeface = {
            "style1.ttf",//1
            "style2.ttf",//2
            "style3.ttf",//3
            "style5.ttf",//4
            "style6.ttf",//5
            "style7.ttf",//6
            "style8.ttf",//7
            "style9.ttf",//8
            "style10.ttf",//9
            "style11.ttf",//10
            "style12.ttf",
            "style13.ttf",//12
            "style18.ttf",
            "style19.ttf",//14
            "style20.ttf",//15
            "style22.ttf",
            "style23.ttf",//17
            "style24.ttf",
            "style25.ttf"//19

    };

    /**
     * Process-wide slot for one bitmap; any class can read or replace it, and it stays referenced
     * for as long as the class is loaded.
     */
    public static Bitmap IMAGESAVEBITMAP;

    /**
     * Decodes a drawable resource scaled down by a whole-number factor; the bounds-only pass
     * avoids allocating the full-size image just to learn its size.
     */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would again fill in only the bounds and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);

    }

    /**
     * Returns 1 when the image fits both limits, otherwise the smaller of the rounded height and
     * width ratios. Example: 4000x3000 into 1000x1000 gives ratios 3 and 4, so 3, which decodes to
     * about 1333x1000.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // A zero requested height makes this ratio infinite, which Math.round turns into
            // Integer.MAX_VALUE, so the width ratio wins.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        return inSampleSize;

    }

    /**
     * If the bitmap can't be created, as with a view not yet laid out at zero size or a lack of
     * memory, the error is logged and null is returned.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            view.draw(canvas);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

}
