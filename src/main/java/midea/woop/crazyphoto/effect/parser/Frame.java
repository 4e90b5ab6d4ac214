package midea.woop.crazyphoto.effect.parser;

/**
 * One tile of the frame strip: the drawable shown as its thumbnail and the drawable set as the
 * border behind the mirror layout.
 */
public class Frame {

    private final int icon;
    private final int image;

    public Frame(int icon, int image) {
        this.icon = icon;
        this.image = image;
    }

    public int getIcon() {
        return icon;
    }

    public int getImage() {
        return image;
    }
}
