package midea.woop.crazyphoto.effect.parser;

/**
 * One tile of the filter strip: the name it shows.
 */
public class Filter {

    private final String name;

    public Filter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
