/*
 * Size and clearing of the app's cache folders (internal cache, and the external cache when
 * storage is mounted), plus the recursive delete the template tasks use for old template folders.
 * Sizes read like "0.0Byte", "12.34KB", "1.5MB".
 */
package com.vallalor.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class CacheDataManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; getFolderSize then adds 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // deleteDir removes the cache folder itself too, and a null or missing folder just
            // returns false.
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes dir with everything under it (or a single file); false if something stayed.
     */
    public static boolean deleteDir(File dir) {
        // A missing path reports false even though nothing is left to delete.
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first child that cannot be removed, so the children deleted
                    // before it stay deleted and the rest are kept.
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        // For a folder this succeeds only once all its children are gone, which the loop above
        // ensures unless listFiles returned null.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Each step divides by 1024 and the first unit below 1 is used, e.g. 1536 bytes gives kiloByte
     * 1.5, so "1.50KB". Under 1024 bytes the raw double is printed, e.g. 0 gives "0.0Byte".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraByte) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString keeps the short decimal form rather than the exact binary
        // value, then rounds half up to two places, e.g. 12.345 becomes "12.35".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
