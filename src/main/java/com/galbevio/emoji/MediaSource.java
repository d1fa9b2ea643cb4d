/*
 * Declares a media source: listener setter, type string, and per-sample writing.
 */
package com.galbevio.emoji;

import java.nio.ByteBuffer;

public interface MediaSource {
    void setListener(Marker eventListener);
    String getType();
    void writeSample(SampleOutput output, ByteBuffer buffer, long presentationTimeUs, HeaderInfo headerInfo);
}
