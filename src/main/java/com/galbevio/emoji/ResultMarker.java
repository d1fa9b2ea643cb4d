/*
 * Empty interface that serves as the bound for EventSink's type parameter.
 */
package com.galbevio.emoji;

public interface ResultMarker {

}
