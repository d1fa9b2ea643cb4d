/*
 * A mutable holder for one public boolean flag, active, which starts out false.
 */
package com.galbevio.emoji;

public final class InputState {

  public boolean active;
}
