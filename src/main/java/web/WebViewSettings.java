package web;

import java.util.ArrayList;

import app.fonts.FontEntry;

/**
 * The fonts of the app's web content, in document order, and the options of the viewer that shows
 * it.
 */
public class WebViewSettings extends ArrayList<FontEntry> {
    private final ViewerOptions viewerOptions = new ViewerOptions();

    public WebViewSettings() {
        super();
    }

    public ViewerOptions getViewerOptions() {
        return viewerOptions;
    }

    /**
     * Creates a font of the given family, appends it and returns it.
     */
    public FontEntry addFont(String family) {
        FontEntry font = new FontEntry(family);
        this.add(font);
        return font;
    }
}
