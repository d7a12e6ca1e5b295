/*
 * Checks the picker library's file listing and suffix filter on files in a JUnit temporary folder.
 * names lists that folder through listFilesBySize with a filter built from null and returns the
 * entry names in order. So each assert shows both which entries pass and how they are ordered.
 */
package com.leon.lfilepickerlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.leon.lfilepickerlibrary.filter.SuffixFileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FileUtilsTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private File file(String name, int size) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private List<String> names(boolean lessThan, long limit) {
        List<String> names = new ArrayList<>();
        for (File file : FileUtils.listFilesBySize(folder.getRoot().getPath(), new SuffixFileFilter(null), lessThan, limit)) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void listsFoldersFirstAndDropsFilesBySizeOnTheSideLessThanSays() throws IOException {
        file("small.txt", 10);
        file("Big.txt", 100);
        folder.newFolder("zeta");
        // The folder comes first, and with limit 0 every file passes. With lessThan true and limit
        // 50, the 10-byte small.txt is dropped and the 100-byte Big.txt kept. With false the
        // reverse happens.
        assertEquals(List.of("zeta", "Big.txt", "small.txt"), names(true, 0));
        assertEquals(List.of("zeta", "Big.txt"), names(true, 50));
        assertEquals(List.of("zeta", "small.txt"), names(false, 50));
        // A folder that does not exist lists as empty rather than failing.
        assertTrue(FileUtils.listFiles(new File(folder.getRoot(), "missing").getPath(), null).isEmpty());
    }

    @Test
    public void suffixFilterTakesFoldersAndTheSuffixInOneCase() throws IOException {
        SuffixFileFilter pdf = new SuffixFileFilter(new String[]{"pdf"});
        // Folders pass whatever the suffixes are. a.pdf and b.PDF pass while c.Pdf does not, so
        // only the all-lower or all-upper form of the suffix matches. An empty suffix array
        // accepts every file.
        assertTrue(pdf.accept(folder.newFolder("any")));
        assertTrue(pdf.accept(file("a.pdf", 1)));
        assertTrue(pdf.accept(file("b.PDF", 1)));
        assertFalse(pdf.accept(file("c.Pdf", 1)));
        assertFalse(pdf.accept(file("d.txt", 1)));
        assertTrue(new SuffixFileFilter(new String[0]).accept(file("e.txt", 1)));
    }
}
