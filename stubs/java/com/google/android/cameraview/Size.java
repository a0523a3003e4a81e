/*
 * Stand-in for google/cameraview (the modified library module com.google.android.cameraview, never published): a
 * camera is a device, so this is a plain stand-in that lets the screens run. It opens and closes at once, and
 * takePicture() hands the callback a JPEG: the file named by the system property "xszs.camera.picture" when set
 * (the scene in front of the camera), otherwise a plain grey picture of the picture size.
 */
package com.google.android.cameraview;

/** 宽高 */
public class Size implements Comparable<Size> {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).mWidth == mWidth && ((Size) o).mHeight == mHeight;
    }

    @Override
    public int hashCode() {
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

    @Override
    public int compareTo(Size another) {
        return mWidth * mHeight - another.mWidth * another.mHeight;
    }
}
