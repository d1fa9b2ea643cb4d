/*
 * Base node of a content tree: it holds one element's identifier, name, type string, style,
 * payload and event handlers, and subclasses fill in content for their type. Every constructor
 * chains down to the five-argument one, which sets the defaults and copies the given handler list
 * into a new LinkedList, so later changes to the caller's list don't reach the node. fireEvents
 * walks that list and sends each handler whose type matches through the shared EventDispatcher.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContentNode {
    private static final String TAG = "fbp";
    String identifier;
    String name;

    ContentNode parent;
    public ContentNode nextSibling;
    String type;              // CONTAINER, CTA, GIF, ICON, IMAGE
    public ElementStyle style;
    Object content;
    public Map<String, Object> attributes;
    String title;
    String description;
    boolean clickable;
    int index;
    String action;
    int layer;
    int flags;
    int mode;
    int maxLength;
    int weight;
    int selectedIndex;
    String url;
    String text;
    List<EventHandler> eventHandlers;
    int order;
    JSONObject properties;

    Object tag;

    public ContentNode() {
        // A node built with no arguments is a root container with an empty identifier and a
        // default ElementStyle.
        this("", "root", "CONTAINER");
    }

    private ContentNode(String identifier, String name, String contentType) {
        this(identifier, name, contentType, new ElementStyle());
    }

    public ContentNode(String identifier, String name, String contentType, ElementStyle style) {
        this(identifier, name, contentType, style, new LinkedList<EventHandler>());
    }

    public ContentNode(String identifier, String name, String type,
                       ElementStyle style, List<EventHandler> eventHandlers) {
        this.identifier = identifier;
        this.name = name;
        this.type = type;
        this.style = style;
        this.content = null;
        this.description = "";
        this.clickable = false;
        this.index = 0;
        this.action = "";
        this.layer = 0;
        this.flags = 0;
        this.mode = 0;
        this.maxLength = 2;
        this.weight = 0;
        // The value -1 means nothing is selected, since 0 is a valid index.
        this.selectedIndex = -1;
        this.url = "";
        this.text = "";
        this.properties = new JSONObject();
        this.eventHandlers = new LinkedList<>();
        // Only the handler references are copied into the node's own list, so adding to this list
        // never changes the caller's list.
        this.eventHandlers.addAll(eventHandlers);
        this.attributes = new HashMap<>();
    }

    /**
     * Builds a root container node whose text is gifData, trimmed, so gifData must not be null.
     * The category becomes the title only when it is non-null. The text argument is stored as the
     * tag, not as the node's text.
     */
    public static ContentNode create(String gifData, String category, String text) {
        ContentNode node = new ContentNode();
        node.setText(gifData);

        if (category != null)
            node.setTitle(category);

        node.tag = text;
        return node;
    }

    final void setText(String text) {
        this.text = text.trim();
    }

    final void setTitle(String title) {
        this.title = title.trim();
    }

    final void addEventHandlers(List<EventHandler> eventHandlers) {
        this.eventHandlers.addAll(eventHandlers);
    }

    /**
     * Appends, in their original order, only the handlers whose type is the same enum constant as
     * the given type.
     */
    final void addEventHandlersOfType(List<EventHandler> eventHandlers, EventHandler.Type type) {
        for (EventHandler handler : eventHandlers) {
            if (type == handler.type)
                this.eventHandlers.add(handler);
        }
    }

    /**
     * Wraps the handler's identifier and the data map in an EventRequest and hands it to the
     * dispatcher singleton, aimed at the handler's target.
     */
    static void dispatchEvent(EventHandler eventHandler, Map<String, String> data) {
        EventDispatcher.getInstance().dispatch(EventRequest.create(eventHandler.identifier, data),
                eventHandler.target);
    }

    /**
     * Dispatches each matching handler in list order, and each one receives the same data map; a
     * node with no handlers returns at once.
     */
    public final void fireEvents(EventHandler.Type eventType,
                                 Map<String, String> data) {
        if (eventHandlers.size() == 0) return;

        for (EventHandler handler : eventHandlers)
            if (eventType == handler.type)
                dispatchEvent(handler, data);
    }
}
