/*
 * Common contract for objects that switch to another input method and can be reset.
 */
package com.galbevio.emoji;

public interface ImeSwitcher {

    public void reset();

    public void switchIme();
}
