/*
 * File helpers built around the app's cache directory. One shared instance gives the base path and
 * empties directories, while getDirSize and getFormatSize together turn a directory into a display
 * size such as "1.50KB".
 */
package com.welmera.ejob.util;

import com.welmera.ejob.application.MyApplication;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    private static FileUtils inst = new FileUtils();

    public static FileUtils getInst() {
        return inst;
    }

    /**
     * 应用缓存目录，上传前的临时图片存放在其下
     */
    public String getBasePath() {
        return MyApplication.getApp().getCacheDirPath();
    }

    /**
     * 递归删除目录下的全部内容，目录本身保留
     */
    public void delete(File dir) {
        // listFiles gives null when dir is not a directory or cannot be read, so in that case
        // nothing is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete fails on a directory that still
            // has entries.
            if (file.isDirectory()) {
                delete(file);
            }
            file.delete();
        }
    }

    /**
     * 目录(含子目录)的总字节数
     */
    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            // A directory adds only the lengths of the files inside it, found by recursion, and
            // nothing for itself.
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * 字节数转为"B/KB/MB/GB"
     */
    public static String getFormatSize(long size) {
        // The format uses the default locale's symbols, so the decimal separator may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        // Each tier uses strict less-than: 1023 gives "1023B", 1024 gives "1.00KB" and 1536 gives
        // "1.50KB". 1024 * 1024 * 1024 still fits in an int.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
