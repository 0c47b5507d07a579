/*
 * Packs a file or a whole directory tree into a ZIP archive. It walks the tree depth-first with an
 * explicit stack. Each regular file becomes an entry named by its path relative to the parent of
 * srcFile, and its bytes are copied through a 256-byte buffer. Directories add no entries of their
 * own, so empty directories do not appear in the archive.
 */
package com.alnolin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * 把文件压缩成ZIP文件
     * @param srcFile 压缩文件夹路径
     * @param zipFile 压缩文件路径
     * @throws IOException
     */
    public static void zipDirectory(String srcFile,String zipFile) throws IOException{
        LegoLog.debug("ZipDecompression", "srcFile:"+srcFile);
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        FileInputStream fis = null;
        fos = new FileOutputStream(zipFile);
        zos = new ZipOutputStream(fos);
        Stack<File> stack = new Stack<File>();
        byte[] buft = new byte[256];
        File currentFile = new File(srcFile);
        LegoLog.debug("ZipDecompression", "currentFile.getAbsolutePath():"+currentFile.getAbsolutePath());
        // This is the offset just past the last separator in srcFile, and it is applied to
        // absolute paths, so srcFile is expected to be absolute. Example: for "/sdcard/logs" the
        // offset is 8, so "/sdcard/logs/a.txt" becomes the entry "logs/a.txt". A single file
        // "/sdcard/x.log" becomes "x.log".
        int relativelyPosition = srcFile.lastIndexOf(File.separator)+1;
        LegoLog.debug("ZipDecompression", "relativelyPosition:"+relativelyPosition);
        stack.push(currentFile);

        try {
            // Children are pushed and popped in LIFO order, so entry order follows the stack and
            // not the directory listing.
            while(!stack.isEmpty()){
                File currentTempFile = stack.pop();
                if(currentTempFile.isDirectory()){
                    File[] fileArrs = currentTempFile.listFiles();
                    for(File currentFileArr : fileArrs){
                        stack.push(currentFileArr);
                    }
                }else{
                    // 只存文件的相对路径
                    zos.putNextEntry(new ZipEntry(currentTempFile.getAbsolutePath().substring(relativelyPosition)));
                    LegoLog.debug("ZipDecompression", "currentFile.getAbsolutePath().substring(relativelyPosition):"+currentTempFile.getAbsolutePath().substring(relativelyPosition));
                    fis = new FileInputStream(currentTempFile);
                    int tempLength = 0;
                    while((tempLength = fis.read(buft)) > 0){
                        zos.write(buft,0,tempLength);
                    }
                    fis.close();

                }
            }
            // finish writes the ZIP central directory. The archive is not readable without it.
            zos.finish();
        } finally {
            // 出错时也关闭流
            if(fis != null) fis.close();
            zos.close();
        }
        fos.flush();
        fos.close();
    }

}
