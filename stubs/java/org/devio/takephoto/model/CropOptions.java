// Stand-in for TakePhoto (org.devio.takephoto.model.CropOptions): only the members this app calls.
package org.devio.takephoto.model;

/** How a taken photo is cropped: to the aspect ratio aspectX:aspectY. */
public class CropOptions {

    private int aspectX;
    private int aspectY;
    /** This stand-in always crops by itself; the flag is only kept. */
    private boolean withOwnCrop;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
