// Plain stand-in for Google Play services' "not available" error.
package com.google.android.gms.common;

/**
 * No errorCode field, unlike the real class.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
