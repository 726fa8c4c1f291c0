/*
 * Exercises ExportFile.exportFile, which turns a JSON array of rows into a zip holding a
 * spreadsheet, and ExportFile.cutArray, which splits rows into blocks. The first test unpacks the
 * zip in memory and reads the sheet back with POI. The second checks block sizes and the null
 * input.
 */
package com.quatatec.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.util.IOUtils;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/**
 * JSON rows to a zip of spreadsheet files.
 */
public class ExportFileTest {

    /**
     * Counts the streaming workbook's sheet files in POI's temporary folder; a folder that does
     * not exist gives 0, because File.list then returns null.
     */
    private static int sheetTempFiles() {
        String[] names = new File(System.getProperty("java.io.tmpdir"), "poifiles").list((dir, name) -> name.startsWith("poi-sxssf-sheet"));
        return names == null ? 0 : names.length;
    }

    @Test
    public void exportsRowsUnderTheTitleRowIntoAZip() throws Exception {
        JSONArray rows = JSON.parseArray("[{\"name\":\"Ann\",\"age\":30},{\"name\":\"Bo\"}]");
        // Counted before the export, so files left by other runs do not upset the comparison
        // afterwards.
        int tempFiles = sheetTempFiles();
        // The second field name carries a leading space, " age", and is still expected to fill the
        // age column with 30; the titles become row 0 and "u42" follows "ZIP" in the file name.
        JSONObject result = ExportFile.exportFile(rows, new String[]{"name", " age"}, "u42", new String[]{"姓名", "年龄"});
        assertTrue(result.getString("file_name").startsWith("ZIPu42-"));
        // the workbook's temporary sheet file is gone once the export is written
        assertEquals(tempFiles, sheetTempFiles());
        // file_input holds the zip as a stream; the test reads its single entry and then expects
        // no second entry.
        try (ZipInputStream zip = new ZipInputStream((InputStream) result.get("file_input"))) {
            ZipEntry entry = zip.getNextEntry();
            assertTrue(entry.getName().endsWith(".xlsx"));
            // Reading from the ZipInputStream yields only the current entry's bytes, so the whole
            // .xlsx is loaded and nothing else.
            try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(IOUtils.toByteArray(zip)))) {
                Sheet sheet = book.getSheetAt(0);
                assertEquals("姓名", sheet.getRow(0).getCell(0).getStringCellValue());
                assertEquals("年龄", sheet.getRow(0).getCell(1).getStringCellValue());
                assertEquals("Ann", sheet.getRow(1).getCell(0).getStringCellValue());
                // The number 30 is read back as the text "30", so values are expected to be
                // written as text cells.
                assertEquals("30", sheet.getRow(1).getCell(1).getStringCellValue());
                assertEquals("Bo", sheet.getRow(2).getCell(0).getStringCellValue());
                // getLastRowNum is zero-based: 2 means the title row plus two data rows.
                assertEquals(2, sheet.getLastRowNum());
            }
            assertEquals(null, zip.getNextEntry());
        }
    }

    @Test
    public void cutsIntoBlocksOfThirtyThousand() throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 70000; i++) {
            rows.add(i);
        }
        // 70000 items in blocks of 30000 give 30000, 30000 and 10000, and the third block starts
        // at item 60000.
        JSONArray blocks = ExportFile.cutArray(rows);
        assertEquals(3, blocks.size());
        assertEquals(30000, blocks.getJSONArray(1).size());
        assertEquals(60000, blocks.getJSONArray(2).get(0));
        assertEquals(10000, blocks.getJSONArray(2).size());
        // A null row array gives an empty result object rather than an exception.
        assertTrue(ExportFile.exportFile(null, new String[]{"a"}, "u", new String[]{"A"}).isEmpty());
    }
}
