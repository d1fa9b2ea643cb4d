/*
 * IMAGE node that stores the given path as its content. When properties is non-null, it replaces
 * the default properties and maxLength goes into index; otherwise index stays 0.
 */
package com.galbevio.emoji;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class ImageNode extends ContentNode {
        ImageNode(String identifier, String name, ElementStyle style,
                  String gifId, int maxLength, JSONObject properties) {
            // The gifId argument is passed on unchanged and becomes the image path.
            this(identifier, name, style, gifId, new LinkedList<EventHandler>(),
                    maxLength, properties);
        }

        ImageNode(String identifier, String name, ElementStyle style, String path,
                  List<EventHandler> eventHandlers, int maxLength,
                  JSONObject properties) {
            super(identifier, name, "IMAGE", style, eventHandlers);
            this.content = path;

            if (properties != null) {
                this.index = maxLength;
                this.properties = properties;
            }
        }
    }
