/*
 * GIF node: it initializes GifStore, looks up the gifId there, stores the matching entry's file
 * path as content and opens a decoder for that path. It uses ModernGifDecoder on Android P and
 * later and LegacyGifDecoder on earlier versions. If no entry is found, both content and decoder
 * stay null. If the decoder throws, the exception goes to CrashReporter and decoder stays null
 * while content is still set, so callers must check decoder on its own.
 */
package com.galbevio.emoji;

import android.os.Build;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

class GifNode extends ContentNode {
            private static final String TAG2 = "fbv";

            GifDecoder decoder;

            GifNode(String identifier, String name, ElementStyle style,
                    String gifId, int maxLength, JSONObject properties) {
                this(identifier, name, style, gifId, new LinkedList<EventHandler>(),
                        maxLength, properties);
            }

            GifNode(String identifier, String name, ElementStyle style,
                    String gifId, List<EventHandler> eventHandlers, int maxLength,
                    JSONObject properties) {
                super(identifier, name, "GIF", style, eventHandlers);

                GifStore.initialize();
                GifEntry gif = GifStore.find(gifId);

                // Content holds the file path, not the gifId, and it is set before the decoder is
                // tried, so it survives a decoder failure.
                this.content = (gif == null) ? null : gif.filePath;

                if (gif != null)
                {
                    try
                    {
                        String path = gif.filePath;

                        // The API level is checked once, at construction, so a node keeps the
                        // decoder type it got here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            this.decoder = new ModernGifDecoder(path);
                        else
                            this.decoder = new LegacyGifDecoder(path);
                    }
                    catch (Exception ex)
                    {
                        new StringBuilder("Exception in decoding GIF : ")
                                .append(ex.getMessage());
                        this.decoder = null;
                        CrashReporter.getInstance().logException(ex);
                    }
                }

                // As in the other typed nodes, maxLength goes into index only when properties is
                // non-null.
                if (properties != null) {
                    this.index = maxLength;
                    this.properties = properties;
                }
            }
}
