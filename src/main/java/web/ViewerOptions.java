package web;

/**
 * Whether web content is shown in the custom viewer (GeckoView) instead of the system WebView.
 */
public class ViewerOptions {
    private boolean customViewer = false;

    public ViewerOptions() {
        super();
    }

    public void setCustomViewer(boolean value) { customViewer = value; }

    public boolean usesGeckoView() { return customViewer; }
}
