package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The sticker data: configured groups, then groups only present locally; downloaded state. */
@RunWith(RobolectricTestRunner.class)
public class StickerDataManagerTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void groupsComeFromTheConfigThenFromTheLocalStickerDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> cat = new HashMap<>();
        cat.put("name", "cat");
        cat.put("displayName", "Cats");
        cat.put("stickerCount", 12);
        cat.put("stickerImageSuffix", ".gif");
        cat.put("recommendable", true);
        cat.put("unlock", "share");
        Map<String, Object> dog = new HashMap<>();
        dog.put("name", "dog");
        setStickerList(Arrays.asList(cat, dog, "no map"));
        // "owl" was imported from a sticker app and is in no config list; "dog" is downloaded.
        new File(StickerUtils.getStickerDir(), "owl/owl-1.png").getParentFile().mkdirs();
        new File(StickerUtils.getStickerDir(), "owl/owl-1.png").createNewFile();
        new File(StickerUtils.getStickerDir(), "dog").mkdirs();

        StickerDataManager manager = StickerDataManager.getInstance();
        manager.refresh();
        List<String> names = new ArrayList<>();
        for (StickerGroup group : manager.getStickerGroups()) {
            names.add(group.name);
        }
        assertEquals(Arrays.asList("cat", "dog", "owl"), names);

        StickerGroup first = manager.getGroup("cat");
        assertEquals("Cats", first.displayName);
        assertEquals(12, first.stickerCount);
        assertEquals("http://127.0.0.1:8765/stickers/cat/cat/cat-3.gif",
                StickerGroup.getStickerImageUrl(2, first.name, first.stickerImageSuffix));
        assertEquals("http://127.0.0.1:8765/stickers/cat/cat.zip", first.getAuthor());
        assertTrue(new StickerItem3(first).isShareUnlock());
        assertEquals(1, manager.getGroup("owl").stickerCount);
        assertNull(manager.getGroup("bee"));

        assertFalse(manager.hasSticker("cat"));
        assertTrue(manager.hasSticker("dog"));
        assertEquals("cat", StickerUtils.getGroupName("cat-3"));

        manager.addGroup(new StickerGroup("cat"));
        manager.addGroup(new StickerGroup("bee"));
        assertEquals(4, manager.getStickerGroups().size());
    }

    /** MainApplication's delayed worker creates the manager while the home screen asks for it. */
    @Test
    public void workerCreatingTheManagerWhileTheMainThreadAsksForItFinishes() throws Exception {
        ReflectionHelpers.setStaticField(StickerDataManager.class, "instance", null);
        Thread worker = new Thread(StickerDataManager::getInstance);
        worker.start();
        // The worker's announcement waits for the main thread: it is in the main queue.
        while (Shadows.shadowOf(Looper.getMainLooper()).isIdle() && worker.isAlive()) {
            Thread.sleep(5);
        }
        // The main thread's ask is answered meanwhile (a worker still holding the class lock would
        // keep it waiting for ever); a second thread asks for it, so the test ends either way.
        Thread asker = new Thread(StickerDataManager::getInstance);
        asker.start();
        asker.join(2000);
        boolean answered = !asker.isAlive();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        worker.join(10000);
        assertTrue(answered);
        assertFalse(worker.isAlive());
    }

    @SuppressWarnings("unchecked")
    private static void setStickerList(List<Object> list) throws Exception {
        Field field = RemoteConfig.class.getDeclaredField("config");
        field.setAccessible(true);
        Map<String, Object> config = new HashMap<>((Map<String, Object>) field.get(null));
        Map<String, Object> application = new HashMap<>((Map<String, Object>) config.get("Application"));
        Map<String, Object> sticker = new HashMap<>();
        sticker.put("StickerList", list);
        Map<String, Object> stickersGifs = new HashMap<>();
        stickersGifs.put("Sticker", sticker);
        application.put("StickersGifs", stickersGifs);
        config.put("Application", application);
        field.set(null, config);
    }
}
