package midea.woop.crazyphoto.effect;

/**
 * Names shared by the final screen, ImageSet and the creations screen.
 */
public class Constant {

    /**
     * Folder, under the app's Pictures folder, that ImageSet saves into and the creations screen
     * lists.
     */
    public static final String appFolderName = "CrazyPhotoEffect";
    public static final String strShareText = "Made with Crazy Photo Effect";
}
