/*
 * Implemented by types that can supply a CharSequence label through getLabel.
 */
package com.galbevio.emoji;

public interface Labeled {
  CharSequence getLabel();
}
