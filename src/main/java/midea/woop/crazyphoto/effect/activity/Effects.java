package midea.woop.crazyphoto.effect.activity;

import android.widget.ImageView;

/**
 * Extra transforms that a mirror layout applies to one of its copies.
 */
public class Effects {

    /**
     * Turns the copy upside down (a half turn), on top of any flip the layout gives it.
     */
    public static void applyEffect12(ImageView imageView) {
        imageView.setRotation(180f);
    }
}
