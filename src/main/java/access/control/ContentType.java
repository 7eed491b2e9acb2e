/*
 * Classifies a file path by its extension into a content kind, with NONE for anything not
 * recognised. fromFileExtension does the mapping, isImageType groups the image kinds, and
 * isImageFile chains the two.
 */
package access.control;

import util.StringHelper;

public enum ContentType {
    NONE,
    HTML,
    JAVASCRIPT,
    CSS,
    IMAGE_GIF,
    IMAGE_PNG,
    IMAGE_JPEG,
    IMAGE_TIFF,
    IMAGE_SVG,
    FONT_TTF,
    MEDIA_MP3,
    MEDIA_MP4,
    MEDIA_3GP,
    MEDIA_WEBM,
    MEDIA_WAV
    ;

    /**
     * Matching ignores case, so "Photo.JPG" gives IMAGE_JPEG; several spellings share one kind,
     * such as jpg and jpeg, or html, htm and xhtml.
     */
    public static ContentType fromFileExtension(String filePath) {
        ContentType result = NONE ;
        final String ext = StringHelper.getExtension(filePath) ;

        // ext is dereferenced here, so getExtension must return a non-null string; the TIFF branch
        // below checks "tif" only.
        if (ext.equalsIgnoreCase("png"))
            result = IMAGE_PNG ;
        else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg"))
            result = IMAGE_JPEG ;
        else if (ext.equalsIgnoreCase("svg"))
            result = IMAGE_SVG ;
        else if (ext.equalsIgnoreCase("gif"))
            result = IMAGE_GIF ;
        else if (ext.equalsIgnoreCase("css"))
            result = CSS ;
        else if (ext.equalsIgnoreCase("js"))
            result = JAVASCRIPT ;
        else if (ext.equalsIgnoreCase("html") || ext.equalsIgnoreCase("htm") || ext.equalsIgnoreCase("xhtml"))
            result = HTML ;
        else if (ext.equalsIgnoreCase("tif"))
            result = IMAGE_TIFF ;
        else if (ext.equalsIgnoreCase("ttf"))
            result = FONT_TTF ;
        else if (ext.equalsIgnoreCase("mp3"))
            result = MEDIA_MP3 ;
        else if (ext.equalsIgnoreCase("mp4"))
            result = MEDIA_MP4 ;
        else if (ext.equalsIgnoreCase("3gp"))
            result = MEDIA_3GP ;
        else if (ext.equalsIgnoreCase("webm"))
            result = MEDIA_WEBM ;
        else if (ext.equalsIgnoreCase("wav"))
            result = MEDIA_WAV ;

        return result ;
    }

    /**
     * FONT_TTF, the media kinds, CSS, JAVASCRIPT, HTML and NONE all give false, and so does a null
     * argument.
     */
    public static boolean isImageType(ContentType contentType) {
        return (contentType == ContentType.IMAGE_PNG ||
                contentType == ContentType.IMAGE_JPEG ||
                contentType == ContentType.IMAGE_TIFF ||
                contentType == ContentType.IMAGE_SVG ||
                contentType == ContentType.IMAGE_GIF
                ) ;
    }

    public static boolean isImageFile(String filePath) {
        // For "logo.svg" this yields IMAGE_SVG and so true; for "clip.mp4" it yields MEDIA_MP4 and
        // so false.
        return isImageType(fromFileExtension(filePath)) ;
    }
}
