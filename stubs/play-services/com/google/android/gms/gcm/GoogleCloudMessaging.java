// Plain stand-in for Google Cloud Messaging: the scope name of its tokens.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
