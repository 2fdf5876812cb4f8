// Stand-in for TakePhoto (org.devio.takephoto.model.TImage): only the members this app calls.
package org.devio.takephoto.model;

/** A resulting image file. */
public class TImage {

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
