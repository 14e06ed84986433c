/*
 * Checks a two-line record in the app's files directory against a stamp derived from another
 * file's modification time.
 */
package com.zenvovex.yytq.pay;

import com.zenvovex.yytq.TimePlayApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LicenseChecker {
    public static boolean isLicenseValid(){
        String[] arr = readLines(getTimeIdFile());
        // Valid only when there are exactly two lines, the first is 16 characters after trimming,
        // and the second equals the stamp.
        return arr.length == 2 && arr[0].trim().length() == 16 && ( arr[1].equals(getFileListStamp()) );
    }
    private static String getFilesDirPrefix(){
        return TimePlayApp.app.getFilesDir().getAbsolutePath()+"/";
    }
    public static File getTimeIdFile(){
        return new File(getFilesDirPrefix() + "timeid.opt");
    }

    private static String getFileListStamp(){
        File filelist = new File(getFilesDirPrefix() + "filelist.opt");
        // Example: a modification time of 1000 gives "3000"; a missing file reports 0 and gives
        // "0".
        return String.valueOf(filelist.lastModified() * 3);
    }
    public static String[] readLines(File file){
        List<String> lines = new ArrayList<>();
        try {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
            BufferedReader reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null){
                lines.add(line);
            }
            reader.close();

        } catch (IOException e) {
        }
        // An IOException returns the lines read so far, possibly none, which then fails the length
        // check.
        return lines.toArray(new String[0]);
    }

}
