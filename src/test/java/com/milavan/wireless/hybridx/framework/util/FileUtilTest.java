/*
 * Checks that saving bytes or text to a path that already holds a file leaves the first file
 * untouched. The new content goes to the path with "1" appended, for example photo.jpg and then
 * photo.jpg1. Each file is read back through the matching FileUtil getter.
 */
package com.milavan.wireless.hybridx.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilTest {

    /**
     * The rule gives each test a fresh folder, so each path starts with no file in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savingOverAnExistingFileKeepsItAndWritesTheNextFreeName() throws Exception {
        String path = new File(folder.getRoot(), "photo.jpg").getPath();
        assertTrue(FileUtil.saveByteArrayToFile(path, "first".getBytes()));
        // The second save answers true even though it writes beside the first file instead of over
        // it.
        assertTrue(FileUtil.saveByteArrayToFile(path, "second".getBytes()));
        assertEquals("first", new String(FileUtil.getByteArrayFromFile(path)));
        assertEquals("second", new String(FileUtil.getByteArrayFromFile(path + "1")));
    }

    @Test
    public void savingTextOverAnExistingFileKeepsItAndWritesTheNextFreeName() {
        String path = new File(folder.getRoot(), "note.txt").getPath();
        assertTrue(FileUtil.saveStringToFile(path, "first"));
        assertTrue(FileUtil.saveStringToFile(path, "second"));
        assertEquals("first", FileUtil.getStringFromFile(path));
        assertEquals("second", FileUtil.getStringFromFile(path + "1"));
    }
}
