package source;

/**
 * Source type identifiers.
 */
public class Sources {

    public static final int SOURCE_TYPE_AND = 1;

}
