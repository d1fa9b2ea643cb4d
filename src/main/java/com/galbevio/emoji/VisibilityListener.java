/*
 * Declares one callback that switches an implementer's active state on or off.
 */
package com.galbevio.emoji;

public interface VisibilityListener {
    void setActive(boolean z);
}
