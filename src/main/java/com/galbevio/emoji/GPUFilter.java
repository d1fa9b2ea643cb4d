package com.galbevio.emoji;

/**
 * One image-processing step of the photo editor: takes a frame and gives the processed frame.
 */
public interface GPUFilter {
    GlImage.Frame apply(GlImage.Frame image);

    void release();
}
