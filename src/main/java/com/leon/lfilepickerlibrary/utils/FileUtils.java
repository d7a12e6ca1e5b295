package com.leon.lfilepickerlibrary.utils;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileUtils {
    /*
     * 获取文件大小 Return the size of a file. if the file is not exist no
     * longer than 0
     */
    public static long getFileSize(File file) {
        // Returns -1 for null, missing or directory files.
        if (!isValidFile(file))
            return -1;

        long size = file.length();
        return size;
    }

    public static String formatFileSize(long size){
        if(size <= 0) return "0";

        final String[] unit = new String[]{"B", "KB", "MB", "GB", "TB"};

        // digitGroups is the whole power of 1024: 1536 bytes gives 1, then 1536/1024 = 1.5, which
        // "#" rounds to "2 KB".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#").format(size/Math.pow(1024, digitGroups)) + " " + unit[digitGroups];
    }

    /*
     * Return the list of files in the directory path sorted with FileComparator.
     * If the path is not directory return an empty list
     */
    public static List<File> listFiles(String path, FileFilter filter) {
        File file = new File(path);

        // listFiles returns null for a path that is not a readable directory, which is turned into
        // an empty list here.
        File[] filterFiles = file.listFiles(filter);
        List<File> files = new ArrayList<File>();
        if (filterFiles == null)
            return new ArrayList<File>();

        for(int i = 0; i < filterFiles.length; i++)
            files.add(filterFiles[i]);

        Collections.sort(files, new FileComparator());

        return files;
    }

    /**
     * With lessThan true, files below limit are dropped; with false, files above it are dropped.
     * Directories are always kept, and a file whose size is reported as -1 counts as smaller than
     * any non-negative limit.
     */
    public static List<File> listFilesBySize(String path, FileFilter filter, boolean lessThan, long limit) {
        List<File> files = listFiles(path, filter);
        Iterator<File> itr = files.iterator();
        while (itr.hasNext()) {
            File f = itr.next();
            if (f.isFile()) {
                long size = FileUtils.getFileSize(f);
                if (lessThan) {
                    if (size < limit) {
                        itr.remove();
                    }
                } else {
                    if (size > limit) {
                        itr.remove();
                    }
                }
            }
        }
        return files;
    }

    /*
     * If the file exist and not a directory return true
     */
    public static boolean isValidFile(File file) {
        return (file != null) && file.exists() && file.isFile();
    }

}
