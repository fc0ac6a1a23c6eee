/*
 * Declares the class attendance modes, one for QQ and one for Skype.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.contactdetail;

class Constants {

    enum AttendingClassMode {
        MODE_QQ,
        MODE_SKYPE
    }
}
