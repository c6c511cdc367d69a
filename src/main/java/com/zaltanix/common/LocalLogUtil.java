/*
 * Appends text lines to a file in a named folder under the public Downloads directory, creating
 * the folder and file when needed. Each call runs the steps in order: folder, then file, then an
 * append. I/O errors are printed and swallowed, so callers never see a failure.
 */
package com.zaltanix.common;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalLogUtil {
    public static void setWrite(String fileFolderName, String fileName, String text) {
      createFolder(fileFolderName,fileName,text);
    }

    /**
     * 创建文件夹
     * @param fileFolderName
     * @param fileName
     */
    private static void createFolder(String fileFolderName,String fileName,String text){
        File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileFolderName);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        createFile(filePath,fileFolderName,fileName,text);
    }

    /**
     * 创建文件
     * @param filePath
     * @param fileFolderName
     * @param fileName
     */
    private static void createFile(File filePath,String fileFolderName,String fileName,String text){
        // The folder name is not used for the path; filePath already includes it.
        final File file = new File(filePath.getPath() + "/" + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                // A new file first gets an empty write, which still adds a newline. A first call
                // with "abc" therefore leaves the file holding "\n\nabc".
                writeFileData(filePath,fileFolderName,fileName,"");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        writeFileData(filePath,fileFolderName,fileName,text);
    }

    /**
     * 把数据写入文件
     * @param filePath
     * @param fileFolderName
     * @param fileName
     */
    private static void writeFileData(File filePath,String fileFolderName,String fileName,String text){
        final File file = new File(filePath.getPath() + "/" + fileName);
        FileOutputStream fos = null;
        try {
            // The true flag opens the file in append mode, so earlier entries are kept.
            fos = new FileOutputStream(file,true);
            // Each entry is preceded by a newline, written in the platform default charset, while
            // the text itself is UTF-8.
            fos.write(("\n").getBytes());
            fos.write(text.getBytes("UTF-8"));
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
