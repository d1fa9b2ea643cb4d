/*
 * Subclasses FileProvider with no changes, so all content-URI file sharing behavior is inherited.
 */
package com.galbevio.emoji;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
