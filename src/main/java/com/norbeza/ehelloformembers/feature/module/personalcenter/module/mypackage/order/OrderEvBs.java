/*
 * Declares OrderEvBs, an empty public class with no members.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order;

public class OrderEvBs {
}
