/*
 * Supplies the editor's lists of filter tiles and frame tiles, and turns a tapped filter position
 * into a GPUImage filter. The filter strip's position N must name the same effect as case N of
 * applyFilter. Frames are built from drawable ids, with a leading "none" entry.
 */
package midea.woop.crazyphoto.effect.activity;

import android.content.Context;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import midea.woop.crazyphoto.effect.R;
import midea.woop.crazyphoto.effect.parser.Filter;
import midea.woop.crazyphoto.effect.parser.Frame;

/**
 * The editor's filter and frame lists. FILTER_NAMES and the cases of applyFilter share their
 * positions.
 */
public class FrameData {

    /**
     * The order matters: index 0, "Normal", reaches the default branch of applyFilter, and index
     * 4, "Contrast", reaches case 4. Inserting a name here without adding a matching case shifts
     * every later tile onto the wrong filter.
     */
    private static final String[] FILTER_NAMES = {"Normal", "Sepia", "Gray", "Invert", "Contrast",
            "Bright", "Sketch", "Toon", "Vignette", "Posterize", "Emboss", "Pixel"};

    /**
     * Each drawable serves as both the thumbnail and the border of its frame tile.
     */
    private static final int[] FRAMES = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5, R.drawable.frame6};

    /**
     * Builds a new list on each call, one Filter per name, so 12 tiles in the same order as
     * FILTER_NAMES.
     */
    public static ArrayList<Filter> fetchFilters() {
        ArrayList<Filter> filters = new ArrayList<>();
        for (String name : FILTER_NAMES) {
            filters.add(new Filter(name));
        }
        return filters;
    }

    /**
     * Entry 0 is the "none" tile, which has no drawables.
     */
    public static ArrayList<Frame> fetchMirrorFrame() {
        ArrayList<Frame> frames = new ArrayList<>();
        // With this extra entry, the frame at list position p comes from FRAMES[p - 1]; for
        // example, position 1 is frame1.
        frames.add(new Frame(0, 0));
        for (int frame : FRAMES) {
            // The same id is passed as icon and as image.
            frames.add(new Frame(frame, frame));
        }
        return frames;
    }

    /**
     * Positions 1 to 11 each get a new filter. Any other position, including 0 and negative
     * values, gets a plain GPUImageFilter that leaves the image as it is. For example, position 4
     * ("Contrast") gives a contrast filter built with 2.0.
     */
    public static GPUImageFilter applyFilter(int position, Context context) {
        switch (position) {
            case 1:
                return new GPUImageSepiaToneFilter();
            case 2:
                return new GPUImageGrayscaleFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                // These constructors get fixed settings: contrast 2.0, brightness 0.3, and
                // posterize with 4 colour levels.
                return new GPUImageContrastFilter(2.0f);
            case 5:
                return new GPUImageBrightnessFilter(0.3f);
            case 6:
                return new GPUImageSketchFilter();
            case 7:
                return new GPUImageToonFilter();
            case 8:
                return new GPUImageVignetteFilter();
            case 9:
                return new GPUImagePosterizeFilter(4);
            case 10:
                return new GPUImageEmbossFilter();
            case 11:
                return new GPUImagePixelationFilter();
            default:
                return new GPUImageFilter();
        }
    }
}
