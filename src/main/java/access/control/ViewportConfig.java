/*
 * Describes one viewport: a source, size, offsets, a label, a resize width and the zoom and
 * resizing modes, plus extras created on demand. The no-argument constructor leaves fields at
 * their declared defaults with source and label null, while reset sets every field except extras
 * back to empty text, zero or the DEFAULT modes.
 */
package access.control;

import layout.ViewportExtras;
import util.StringHelper;

public class ViewportConfig {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    private String source;

    public void setResizingWidth(int resizingWidth) {
        this.resizingWidth = resizingWidth;
    }
    /**
     * Zero until setResizingWidth is called, and again after reset.
     */
    private int resizingWidth = 0 ;

    @SuppressWarnings("unused")
    public int getWidth() { return this.width ; }
    public void setWidth(int width) { this.width = width ; }
    private int width ;

    @SuppressWarnings("unused")
    public int getHeight() { return this.height ; }
    public void setHeight(int height) {
        this.height = height ;
    }
    private int height ;

    /**
     * Null is replaced by DEFAULT, so resizing is never null after this call.
     */
    public void setResizing(ResizingMode value) {
        this.resizing = value;

        if (value == null)
            this.resizing = ResizingMode.DEFAULT ;
    }
    private ResizingMode resizing = ResizingMode.DEFAULT ;

    /**
     * Same rule as setResizing: null becomes ZoomMode.DEFAULT.
     */
    public void setZoom(ZoomMode value) {
        this.zoom = value;

        if (value == null)
            this.zoom = ZoomMode.DEFAULT ;
    }
    private ZoomMode zoom = ZoomMode.DEFAULT ;

    private String label;

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Constructors & Initializers
    ///////////////////////////////////////////////////////////////////////////////////////////

    public ViewportConfig() {
        super();
    }

    public void reset() {
        source = "" ;
        label = "" ;
        width = 0 ;
        height = 0 ;
        offsetX = 0 ;
        offsetY = 0 ;
        zoom = ZoomMode.DEFAULT ;
        resizing = ResizingMode.DEFAULT ;
        resizingWidth = 0 ;
    }

    /**
     * Sets only source, width and height. Resizing width, offsets, zoom and resizing keep their declared
     * defaults.
     */
    public ViewportConfig(String source, int width, int height) {
        super() ;
        setSource(source) ;
        setWidth(width) ;
        setHeight(height) ;
    }

    /**
     * Created on first call and reused afterwards; reset does not touch it, so extras survive a
     * reset.
     */
    public final ViewportExtras getExtras() {
        if (extras == null) {
            extras = new ViewportExtras() ;
        }
        return extras ;
    }
    private ViewportExtras extras ;

    private int offsetX = 0 ;
    private int offsetY = 0 ;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean hasSource() {
        // Delegates to StringHelper.isNotEmpty; after reset, source holds empty text.
        return StringHelper.isNotEmpty(source) ;
    }
}
