/*
 * Holds one public, mutable static string for the schedule feature, initialised to "1".
 */
package com.norbeza.ehelloformembers.feature.module.schedule.schconstants;

/**
 * 排课信息常量配置
 */
public class ScheduleConstants {
    public static String ISID="1";
}
