/*
 * Holds a reference to a VideoAdViewHelper and has no behavior of its own.
 */
package com.galbevio.emoji;

final class VideoAdViewHelper1 {
  final VideoAdViewHelper helper;
  VideoAdViewHelper1(VideoAdViewHelper helper) {
    this.helper = helper;
  }
}
