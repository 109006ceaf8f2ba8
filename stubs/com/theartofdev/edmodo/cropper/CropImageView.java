package com.theartofdev.edmodo.cropper;

/** Stand-in for the image cropper's view: only the guideline modes that callers name. */
public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
