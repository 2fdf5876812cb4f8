// Stand-in for TakePhoto (org.devio.takephoto.model.TResult): only the members this app calls.
package org.devio.takephoto.model;

/** Outcome of a take: the image (null when it failed). */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
