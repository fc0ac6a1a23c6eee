/*
 * Declares a class with no fields or methods of its own.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

public class ScheduleDialog {
}
