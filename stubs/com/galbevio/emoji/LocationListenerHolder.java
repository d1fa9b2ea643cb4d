// Stand-in for Play services ListenerHolder<LocationListener>; only passed on here.
package com.galbevio.emoji;

public final class LocationListenerHolder {
}
