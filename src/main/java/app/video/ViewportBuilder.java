package app.video;

import access.control.ViewportConfig;

/**
 * A video: a viewport (source, size, placements) with an id, a title, a local file, an online URL
 * and a thumbnail.
 */
public class ViewportBuilder extends ViewportConfig {
    private String id;
    private String title;
    private String filename;
    private String onlineUrl;
    private String thumbnail;
    private int thumbnailFrame = 0;

    public ViewportBuilder() {
        super();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailFrame(int thumbnailFrame) {
        this.thumbnailFrame = thumbnailFrame;
    }

}
