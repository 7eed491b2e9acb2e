/*
 * Groups a primary and a secondary viewport with a name, scale, background colour and foreground
 * inset. The constructor calls reset, which resets both viewports and sets scale to 0.0 and name
 * to empty.
 */
package access.control;

public class ViewConfig  {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public final ViewportConfig getSecondary() {
        return secondary ;
    }
    /**
     * Final and created with the object, so getPrimary and getSecondary always return the same
     * instances that reset clears.
     */
    private final ViewportConfig secondary = new ViewportConfig() ;

    public final ViewportConfig getPrimary() {
        return primary ;
    }
    private final ViewportConfig primary = new ViewportConfig() ;

    public void setScale(double value) {
        this.scale = value ;
    }
    private double scale ;

    public void setName(String name) {
        this.name = name;
    }
    private String name;

    public void setBackgroundColor(String value) {
        this.backgroundColor = value;
    }
    private String backgroundColor;

    public void setForegroundInset(double value) {
        this.foregroundInset = value;
    }
    private double foregroundInset;

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Constructors & Initializers
    ///////////////////////////////////////////////////////////////////////////////////////////

    public ViewConfig() {
        reset() ;
    }
    /**
     * Leaves backgroundColor and foregroundInset unchanged, so they keep earlier values after a
     * reset.
     */
    public void reset() {
        primary.reset() ;
        secondary.reset() ;
        scale = 0.0 ;
        name = "" ;
    }
}
