/*
 * Reports device RAM in gigabytes and flags devices with less than 1 GB. getTotalMemoryGb asks
 * ActivityManager on Jelly Bean and later, and otherwise parses /proc/meminfo through
 * readMemInfoGb. isLowMemory measures the size once, keeps it in the static cachedMemoryGb and
 * compares every later call against that stored value.
 */
package com.telrerex.brood.home.effects;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MemoryUtils {

    public static float getTotalMemoryGb(Context context) {

        float totalMem = -1;

        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is in bytes, so dividing by 1024³ gives GB; for example, 2,147,483,648
            // bytes gives 2.0.
            totalMem = memoryInfo.totalMem / (1024.0F * 1024.0F * 1024.0F);
        }else{
            totalMem = readMemInfoGb();
        }
        return totalMem;
    }

    public static boolean isLowMemory(Context context) {

        // -1 marks a value not yet measured; the result is logged once and then reused, so the
        // first Context passed decides the value for the whole process.
        if (cachedMemoryGb == -1) {
            cachedMemoryGb = getTotalMemoryGb(context);
            Log.d("memory", "size = " + cachedMemoryGb);
        }

        return cachedMemoryGb < 1;
    }

    static float cachedMemoryGb = -1;

    // The first line of /proc/meminfo holds the total memory in kB.
    public static float readMemInfoGb(){
        DecimalFormat ff = new DecimalFormat("#.##");
        float	HSize = 0, MSize = 0, GSize = 0;
        try {

            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            // The loop keeps the last run of digits on the line, which is the kB figure.
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find())
            {
                value = m.group(1);
            }
            reader.close();
            double totRam = Double.parseDouble(value);

            MSize = (float) (totRam / 1024.0);
            // Dividing kB by 1024 twice gives GB; for example, 2,097,152 kB gives 2.0. HSize is
            // the value returned.
            HSize = (float) (totRam / 1024.0 / 1024.0);
            GSize = (float) (totRam / 1024.0 / 1024.0 / 1024.0);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Stays 0 when reading the file throws IOException.
        return HSize;
    }

}
