/*
 * FileFilter that accepts every directory, accepts every file when the suffix array is null or
 * empty, and otherwise accepts a file only if its name ends with some suffix in all-lowercase or
 * all-uppercase form.
 */
package com.leon.lfilepickerlibrary.filter;

import java.io.File;
import java.io.FileFilter;

public class SuffixFileFilter implements FileFilter {

    private String[] suffixes;

    public SuffixFileFilter(String[] suffixes) {
        this.suffixes = suffixes;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }

        if(suffixes == null || suffixes.length <= 0) {
            return true;
        }

        // For example, the suffix ".Txt" matches "a.txt" and "A.TXT" but not "a.Txt".
        for (int i = 0; i < suffixes.length; i++) {
            if (file.getName().endsWith(suffixes[i].toLowerCase())) {
                return true;
            }
            if (file.getName().endsWith(suffixes[i].toUpperCase())) {
                return true;
            }
        }
        return false;
    }

}
