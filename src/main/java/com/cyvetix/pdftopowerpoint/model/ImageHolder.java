/*
 * A static list shared across threads; every access goes through a method synchronized on the
 * class.
 */
package com.cyvetix.pdftopowerpoint.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the images of the next PDF between the screen that picks them and PDFCreationJob.
 */
public class ImageHolder {
    private static final List<byte[]> images = new ArrayList<>();

    /** Holds this one image in place of any earlier ones. */
    public static synchronized void setImage(byte[] image) {
        images.clear();
        images.add(image);
    }

    public static synchronized void addImage(byte[] image) {
        images.add(image);
    }

    public static synchronized List<byte[]> getImages() {
        // Returns a copy, so PDFCreationJob reads a snapshot while the screen may keep adding;
        // only setImage drops earlier images.
        return new ArrayList<>(images);
    }
}
