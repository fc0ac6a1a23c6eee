/*
 * Holds two nullable sub-objects, both null until something assigns them.
 */
package com.norbeza.ehelloformembers.data.bean.netBean

class ADBean{
    var courseSystem:CourseSystemBean?=null
    var trialLesson:TrialLessonBean?=null
}
