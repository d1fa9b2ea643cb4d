/*
 * Describes a key-button style by name, backed by a nested attribute map that is read by category
 * and key. Like shapes, all styles share one directory and always report as present; only the
 * preview PNG name depends on the name.
 */
package com.galbevio.emoji;

import java.io.File;
import java.util.Map;

public class ButtonStyleTheme extends ThemeResource {
    private static final String styleDir = ThemePaths.getCustomThemeDir() + "button/style" + File.separator;
    private static final String assetStyleDir = ThemePaths.getCustomThemeRelPath() + "button/style" + File.separator;
    private static final String stylePattern = styleDir + File.separator + "keyboard_custom_theme_button_style_%s.png";

    public Map<String, Object> attributes;

    public ButtonStyleTheme(String name, Map<String, Object> attributes) {
        super(name);
        this.attributes = attributes;
    }

    /**
     * Two-level lookup, category then key, where both levels must be Maps; getAttribute("c", "k")
     * reads attributes[c][k]. A missing category or a missing key yields null.
     */
    public final Map getAttribute(String category, String key) {
        Map attributes = (Map) this.attributes.get(category);
        return attributes != null ? (Map) attributes.get(key) : null;
    }

    public final String getHighlightedTextColor() {
        return (String) this.attributes.get("highlighted_text_color");
    }

    @Override
    public final boolean existsOnDisk() {
        return true;
    }

    @Override
    public final String getDirectory2() {
        return styleDir;
    }

    @Override
    protected final String getPreviewFileName() {
        return String.format("keyboard_custom_theme_button_style_%s.png", name);
    }

    @Override
    public final String getPreviewUrl() {
        StringBuilder sb = new StringBuilder();
        if (fromAssets) {
            sb.append("file:///android_asset/").append(assetStyleDir);
        } else {
            sb.append(styleDir);
        }

        return sb.append(getPreviewFileName()).toString();
    }

    @Override
    public final String getType2() {
        return "button_style";
    }
}
