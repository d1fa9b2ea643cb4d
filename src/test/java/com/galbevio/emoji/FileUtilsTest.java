package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipWritesEntriesAndSkipsThoseOutsideTheDestination() throws Exception {
        File zip = tmp.newFile("pkg.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("game/index.html"));
            out.write("<html></html>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("x".getBytes("UTF-8"));
        }
        File dest = tmp.newFolder("dest");
        List<File> written = FileUtils.unzip(zip.getPath(), dest.getPath());
        assertEquals(1, written.size());
        assertEquals("<html></html>", new String(Files.readAllBytes(new File(dest, "game/index.html").toPath()), "UTF-8"));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
}
