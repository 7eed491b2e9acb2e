package plugins;

import java.util.ArrayList;

import app.video.ViewportBuilder;

/**
 * The videos of the app, in document order.
 */
public class PluginList extends ArrayList<ViewportBuilder> {

    public PluginList() {
        super();
    }

    /**
     * Creates an empty video, appends it and returns it.
     */
    public ViewportBuilder addVideo() {
        ViewportBuilder video = new ViewportBuilder();
        this.add(video);
        return video;
    }
}
