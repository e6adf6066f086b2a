/*
 * Checks the file picker's filter against a temporary folder and the size formatter against fixed
 * byte counts.
 */
package com.jaldelia.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldelia.filepicker.util.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileSelectFilterTest {

    @Test
    public void pickerShowsFoldersAndFilesOfTheAskedTypes() throws Exception {
        File dir = Files.createTempDirectory("picker").toFile();
        File sub = new File(dir, "sub");
        sub.mkdir();
        File pdf = new File(dir, "Report.PDF");
        File doc = new File(dir, "a.docx");
        File hidden = new File(dir, ".secret.pdf");
        for (File f : new File[]{pdf, doc, hidden}) {
            f.createNewFile();
        }
        // The split leaves " .xls" with a leading space, and Report.PDF still matches .pdf, so
        // extension matching ignores case.
        FileSelectFilter filter = new FileSelectFilter(".pdf, .xls".split(","));
        assertTrue(filter.accept(sub));
        assertTrue(filter.accept(pdf));
        assertFalse(filter.accept(doc));
        assertFalse(filter.accept(hidden));
        // A null type list accepts the .docx file that the typed filter refused.
        assertTrue(new FileSelectFilter(null).accept(doc));
        // The listing uses the same filter: the subfolder and the PDF count, the .docx and the
        // hidden file do not.
        assertEquals(2, FileUtils.getFileListByDirPath(dir.getPath(), filter).size());
    }

    @Test
    public void readableSizeUsesBinaryUnits() {
        assertEquals("0 B", FileUtils.getReadableFileSize(0));
        assertEquals("1023 B", FileUtils.getReadableFileSize(1023));
        // 1536 / 1024 = 1.5 KB; whole results such as 2 MB print without decimals.
        assertEquals("1.5 KB", FileUtils.getReadableFileSize(1536));
        assertEquals("2 MB", FileUtils.getReadableFileSize(2 * 1024 * 1024));
    }
}
