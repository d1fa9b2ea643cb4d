/*
 * Operations on an opaque map-field object: creating, merging, viewing, freezing and sizing it.
 * mergeFrom returns the object to keep, which may differ from its first argument.
 */
package com.galbevio.emoji;

import java.util.Map;

public interface MapFieldSchema {

    Object newMapField();

    Object mergeFrom(Object obj, Object obj2);

    Map<?, ?> getMapView(Object obj);

    MapEntryMetadata<?, ?> getMetadata();

    Map<?, ?> getMutableMap(Object obj);

    boolean isImmutable(Object obj);

    Object toImmutable(Object obj);

    int getSerializedSize(Object obj);
}
