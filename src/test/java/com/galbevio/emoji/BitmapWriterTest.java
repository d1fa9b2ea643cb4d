package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BitmapWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** CustomThemeManager copies the common theme, then the theme's own files over it. */
    @Test
    public void laterDirectoryCopyOverwritesFilesOfTheSameName() throws Exception {
        File common = tmp.newFolder("common");
        write(new File(common, "style.yaml"), "common");
        write(new File(common, "audio/click.ogg"), "click");
        File own = tmp.newFolder("own");
        write(new File(own, "style.yaml"), "own");
        File target = new File(tmp.getRoot(), "theme");

        BitmapWriter.copyDirectory(common, target);
        BitmapWriter.copyDirectory(own, target);

        assertEquals("own", read(new File(target, "style.yaml")));
        assertEquals("click", read(new File(target, "audio/click.ogg")));
        assertTrue(BitmapWriter.delete(target));
        assertFalse(target.exists());
    }

    @Test
    public void copyFileOfMissingSourceReportsFalse() {
        assertFalse(BitmapWriter.copyFile(new File(tmp.getRoot(), "none").getPath(), new File(tmp.getRoot(), "copy").getPath()));
        assertFalse(new File(tmp.getRoot(), "copy").exists());
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
