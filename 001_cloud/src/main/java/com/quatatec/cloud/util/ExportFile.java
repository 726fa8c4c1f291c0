/*
 * Turns a JSON array of row objects into one or more .xlsx files under /tmp and packs them into
 * one zip. exportFile drives the flow: cutArray splits the rows into blocks of at most 30000,
 * saveFile renders each block in memory through creaTableName and createExcelContent, each block's
 * bytes go to a file named by fileName, and zipFiles bundles the written files. The result is a
 * JSON object with the zip's name and an open input stream on it.
 */
package com.quatatec.cloud.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

public class ExportFile {
    /**
     * Directory prefix for every generated file. Paths are built by plain concatenation, so the
     * trailing slash is required. Because it is not final, reassigning it changes where later
     * exports go.
     */
    static String save_file_path="/tmp/";
    /**
     * Exceptions are only printed, so a null fileData or any failed step returns an empty object.
     * colNames picks the key for each column and titleName supplies the header row. The caller
     * owns the returned file_input stream and must close it.
     */
    public static JSONObject exportFile(JSONArray fileData,String [] colNames,String user_id,String [] titleName){
        String path = save_file_path;
        JSONObject input_object = new JSONObject();
        InputStream is = null;
        try {
            //将list集合按照3w数据分组
            JSONArray data_array = cutArray(fileData);
            //创建一个空list集合放入分好的数据
            if(data_array.size() > 0) {
                // Holds only files this call created, so a chunk whose generated name already
                // exists is neither written nor zipped.
                List<File> srcfile = new ArrayList<>();
                for (int i = 0; i < data_array.size(); i++) {
                    JSONArray data = data_array.getJSONArray(i);
                    ByteArrayOutputStream byteArray = saveFile(data, colNames, titleName);
                    String save_path = path + fileName() + ".xlsx";
                    File file = new File(save_path);
                    if(!file.exists()) {
                        file.createNewFile();
                        try (DataOutputStream to = new DataOutputStream(new FileOutputStream(file))) {
                            byteArray.writeTo(to);
                        }
                        srcfile.add(file);
                    }
                }
                if(srcfile.size() > 0) {
                    String zip_path = path + "ZIP"+user_id+"-"+fileName() + ".zip";
                    File zipfile = new File(zip_path);
                    if(!zipfile.exists()) {
                        is = new FileInputStream(zipFiles(srcfile, zipfile));
                        // file_name is the bare name without the /tmp/ directory; file_input reads
                        // the finished zip from its start.
                        input_object.put("file_name", zipfile.getName());
                        input_object.put("file_input", is);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including I/O on /tmp, is printed and swallowed, so callers see it only
            // as a missing file_name key.
            e.printStackTrace();
        }
        return input_object;
    }

    /**
     * 按固定的size批量分割数组
     *
     * @param array     要分割的数组
     * @return 分割后的集合
     */
    public static JSONArray cutArray(JSONArray array) throws Exception {
        //分割数量
        int blockSize = 30000;
        //集合数组
        JSONArray arrays = new JSONArray();
        // A null input returns an empty array, which exportFile treats as nothing to export.
        if (null != array && blockSize > 0) {
            int listSize = array.size();
            // An input of 30000 rows or fewer, including an empty array, comes back as a single
            // block wrapping the original array, so an empty input still produces one workbook
            // with only a header.
            if (listSize <= blockSize) {
                arrays.add(array);
                return arrays;
            }
            //整数倍
            int batchSize = listSize / blockSize;
            //分割后每个集合最后剩余的个数
            int remain = listSize % blockSize;
            //fromIndex开始索引，toIndex结束索引
            int fromIndex, toIndex;
            // Full blocks come first: 65000 rows give batchSize 2 and remain 5000, so the blocks
            // cover 0 to 30000 and 30000 to 60000, and the tail below covers 60000 to 65000.
            for (int i = 0; i < batchSize; i++) {
                fromIndex = i * blockSize;
                toIndex = fromIndex + blockSize;
                //截取范围
                arrays.add(array.subList(fromIndex, toIndex));
            }
            //如果有剩余的
            if (remain > 0) {
                arrays.add(array.subList(listSize - remain, listSize));
            }
        }
        return arrays;
    }

    /**
     * Returns the workbook as in-memory xlsx bytes, or null when building or writing fails.
     */
    public static ByteArrayOutputStream saveFile(JSONArray fileData,String [] colNames,String [] titleName){
        SXSSFWorkbook wb = null;
        try {
            List<Object[]> excelContent = new LinkedList<>();
            if(fileData.size() > 0) {
                for (int i = 0; i < fileData.size(); i++) {
                    JSONObject details_object = fileData.getJSONObject(i);
                    // One slot per requested column. A key that is blank after trimming, or absent
                    // from the row, leaves its slot null, which becomes an empty cell. An empty
                    // row object still adds a row of nulls.
                    String[] form_key = new String[colNames.length];
                    if(details_object.size() > 0){
                        for(int k=0 ;k<colNames.length;k++){
                            String key = colNames[k].trim();
                            String value = "";
                            if(org.apache.commons.lang.StringUtils.isNotBlank(key) && details_object.containsKey(key)){
                                value = details_object.getString(key);
                                form_key[k] = value;
                            }
                        }
                    }
                    if(form_key.length > 0 && !form_key.equals("")){
                        excelContent.add(form_key);
                    }
                }
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            wb = new SXSSFWorkbook();
            SXSSFSheet sheet = wb.createSheet();
            // The header goes on row 0 before the content, so createExcelContent, which starts
            // after the last row, places the data below it.
            if(!titleName.equals("") && titleName.length > 0){
                creaTableName(sheet,titleName);
            }
            if(excelContent.size() > 0) {
                createExcelContent(sheet, excelContent);
            }
            // The whole workbook is buffered in memory. The workbook is closed, and its temporary
            // sheet files deleted, in finally after the bytes are written.
            wb.write(os);
            return os;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(wb != null){
                try {
                    wb.dispose();
                    wb.close();
                    wb = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    //构建excel表头
    public static void creaTableName(SXSSFSheet sheet,String [] name){
        int count = name.length;
        // Titles are trimmed and written left to right as string cells. Header column i matches
        // data column i only when titleName and colNames list the columns in the same order.
        SXSSFRow sxssfRow = sheet.createRow(0);
        for(int i=0;i<count;i++){
            SXSSFCell cell = sxssfRow.createCell(i,CellType.STRING);
            cell.setCellValue(new XSSFRichTextString(name[i].trim()));
        }
    }
    //构建excel内容
    public static void createExcelContent(SXSSFSheet sheet,List<Object[]> datalist){
        //获取当前最后一行，从这一行开始赋值
        int startIndex = sheet.getLastRowNum()+1;
        for (int i = 0; i < datalist.size(); i++) {
            SXSSFRow sxssfRow = sheet.createRow(startIndex+i);
            Object[] datas = datalist.get(i);
            if(null != datas && datas.length > 0) {
                for (int j = 0; j < datas.length; j++) {
                    SXSSFCell cell = sxssfRow.createCell(j,CellType.STRING);
                    if(null != datas[j] && !datas[j].equals("")){
                        cell.setCellValue(new XSSFRichTextString(datas[j].toString()));

                    }

                }
            }
        }
    }
    /**
     * Joins the current time, formatted with TimeUtils.DATETIME_FORMAT_DATE_NO, to the result of
     * StringUtils.randomNumber(6). exportFile relies on the names differing between calls and
     * skips any name that already exists.
     */
    public static String fileName(){
        String time = TimeUtils.getTime(new Date().getTime(), TimeUtils.DATETIME_FORMAT_DATE_NO);
        String random = StringUtils.randomNumber(6);
        return time+random;
    }


    /**
     * 单个或多个文件压缩成zip文件
     * @param srcfile：源文件列表
     * @param zipfile：压缩后的文件
     */
    public static File zipFiles(List<File> srcfile, File zipfile) {
        // Copies each file in 1024-byte chunks. Entries use the bare file name, so source files
        // need distinct names. An IOException is thrown on as UncheckedIOException.
        byte[] buf=new byte[1024];
        //ZipOutputStream类：完成文件或文件夹的压缩
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipfile))) {

            for(int i=0;i<srcfile.size();i++){
                File file = srcfile.get(i);
                try (FileInputStream in = new FileInputStream(file)) {

                    out.putNextEntry(new ZipEntry(file.getName()));

                    int len;
                    while((len=in.read(buf))>0){
                        out.write(buf,0,len);
                    }

                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Returns the same File it was given. The stream is closed by then and the zip is
        // complete, so exportFile can open it for reading at once.
        return zipfile;
    }
}
