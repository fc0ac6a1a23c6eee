/*
 * Bundle keys under which the member-information steps pass name, gender, birthday, grade, school
 * and parental identity. The contact detail page writes its grade, school and identity strings
 * under these keys.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation;

public class Constants {

    public static final String BUNDLE_MEMBER_NAME = "BUNDLE_member_name";
    public static final String BUNDLE_MEMBER_GENDER = "BUNDLE_member_gender";
    public static final String BUNDLE_MEMBER_BIRTHDAY = "BUNDLE_member_birthday";
    public static final String BUNDLE_MEMBER_GRADE = "BUNDLE_member_grade";
    public static final String BUNDLE_MEMBER_SCHOOL = "BUNDLE_member_school";
    public static final String BUNDLE_PARENTAL_IDENTITY = "BUNDLE_parental_identity";
}
