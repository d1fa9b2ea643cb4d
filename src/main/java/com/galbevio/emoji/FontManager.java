/*
 * Lazily creates one FontManager with double-checked locking. getFontPath builds a JSON path under
 * the app files directory: for example, the argument abc gives the files directory plus
 * /Fonts/abc.json.
 */
package com.galbevio.emoji;

import java.io.File;

public class FontManager
{

    private FontManager(){}

    public static FontManager getInstance()
    {
        if (sFontManager == null)
        {
            synchronized (FontManager.class)
            {
                if (sFontManager == null)
                    sFontManager = new FontManager();
            }
        }

        return sFontManager;
    }

    public static String getFontPath(String path)
    {
        return AppContext.getContext().getFilesDir() + File.separator + "Fonts/" + path + ".json";
    }

    private static FontManager sFontManager;
}
