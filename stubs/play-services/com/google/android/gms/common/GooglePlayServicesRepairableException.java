// Plain stand-in for Google Play services' "repairable" error.
package com.google.android.gms.common;

/**
 * Extends Exception directly; the real one extends UserRecoverableException.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
