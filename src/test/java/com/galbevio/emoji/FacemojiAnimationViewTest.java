package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.tormerio.inputmethod.uimodules.ui.facemoji.FacemojiAnimationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The facemoji view playing a sticker's frames in a loop and stopping when detached. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacemojiAnimationViewTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void playsTheFramesInALoopUntilDetached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerEvent sticker = new StickerEvent();
        sticker.data = new ArrayList<>();
        sticker.frameDelays = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame" + sticker.data.size() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(frame)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            sticker.data.add(frame.getPath());
            sticker.frameDelays.add(() -> 20);
        }
        FacemojiAnimationView view = new FacemojiAnimationView(activity, null);
        view.setSticker(sticker);
        activity.setContentView(view);
        assertEquals(Color.RED, shownColor(view));

        view.startAnimation();
        assertTrue(view.running);
        List<Integer> seen = new ArrayList<>();
        seen.add(shownColor(view));
        long end = System.currentTimeMillis() + 10000;
        while (seen.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            int color = shownColor(view);
            if (seen.get(seen.size() - 1) != color) {
                seen.add(color);
            }
        }
        assertEquals(Arrays.asList(Color.RED, Color.BLUE, Color.RED, Color.BLUE), seen);

        activity.setContentView(new android.view.View(activity));
        assertTrue(!view.running);
    }

    private static int shownColor(FacemojiAnimationView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }
}
