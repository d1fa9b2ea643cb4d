/*
 * Read-only description of a theme: its identity, display text, location on disk, and built-in,
 * downloaded and enabled flags.
 */
package com.galbevio.emoji;

public interface ThemeInfo2 {
    String getId();

    String getName();

    boolean isBuiltIn();

    String getAuthor();

    String getVersion();

    String getPath();

    boolean isDownloaded();

    boolean isEnabled();

    String getDescription();
}
