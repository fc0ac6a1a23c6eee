package com.zalnotra.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The share of CPU time spent busy, from /proc/stat. */
public class CpuStatUtil {

    /** Percent (0-100) of the CPU time since boot that was not idle; 0 when /proc/stat cannot be read. */
    public static int getUsedPercentValue(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // The first line sums all CPUs. If it is missing or malformed, the call throws and
            // returns the 0 below.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            // Skips the "cpu" label at index 0.
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // fields: cpu user nice system idle iowait ...
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
            // Iowait counts as idle. E.g. a total of 1000 with idle plus iowait of 250 gives 75.
            return total == 0 ? 0 : (int) ((total - idle) * 100 / total);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
