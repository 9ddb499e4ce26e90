/*
 * Builds paths for new JPEG image files named from the current time as yyyyMMdd_HHmmss. getNewFile
 * places the file in a folder under external storage when that storage is mounted, and otherwise
 * in the app's internal files directory. getFolderName creates that external folder when needed
 * and returns "" on failure, and getNewFile turns that into null. The file itself is not created
 * here, only its File object.
 */
package com.lanritra.dpmaker.whatsappdp;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * imgfolderpath is taken relative to the external storage root; mkdirs also creates missing
     * parent folders.
     */
    public static String getFolderName(String imgfolderpath) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), imgfolderpath);
        if (folder.exists() || folder.mkdirs()) {
            return folder.getAbsolutePath();
        } else {
            return "";
        }
    }

    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getNewFile(Context context, String imgfolderpath) {
        // Second resolution only, so two calls in the same second get the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String fileName = sdf.format(new Date());
        String folderPath;
        if (isSDAvailable()) {
            // If getFolderName fails and returns "", the path stays empty and null is returned.
            String folder = getFolderName(imgfolderpath);
            folderPath = folder.isEmpty() ? "" : folder + File.separator + fileName + ".jpg";
        } else {
            // no sd card
            folderPath = context.getFilesDir().getPath() + File.separator + fileName + ".jpg";
        }

        // Empty only when the folder could not be created.
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }

        return new File(folderPath);
    }

}
