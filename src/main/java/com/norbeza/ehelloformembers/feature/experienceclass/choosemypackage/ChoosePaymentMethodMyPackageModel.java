/*
 * Empty class; it declares no fields, constructors or methods.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choosemypackage;

public class ChoosePaymentMethodMyPackageModel {
}
