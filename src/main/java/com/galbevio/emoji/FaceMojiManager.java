package com.galbevio.emoji;

import java.io.File;

/**
 * The face the user made for FaceMoji stickers (saved by the camera page, which posts
 * FACEMOJI_SAVED; FACE_DELETED when it is removed): files/facemoji/face.png.
 */
public final class FaceMojiManager {
    /** The current face, or null when none is saved. */
    public static File getCurrent() {
        File face = new File(AppContext.getContext().getFilesDir(), "facemoji/face.png");
        return face.isFile() ? face : null;
    }
}
