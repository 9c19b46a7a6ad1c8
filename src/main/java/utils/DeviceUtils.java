/*
 * Static helpers for device details: the navigation bar height used to pad views, a device id
 * cached in default shared preferences, an image alpha setter for all API levels, the stored GCM
 * registration id checked against the app version code, and parsing of push payloads filled in
 * from the boards UserPrefs keeps. These helpers share the default SharedPreferences with
 * UserPrefs and RegistrationIntentService, through the keys PREF_DEVICE_ID, PROPERTY_REG_ID and
 * PROPERTY_APP_VERSION.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.UUID;

import sen.se.renlavia.backend.models.BoardResult;
import sen.se.renlavia.backend.models.PushData;
import sen.se.renlavia.backend.models.SectionBoardAndBoard;

public final class DeviceUtils {
	
	/**
	 * Returns the system navigation bar height in pixels, or 0 when the platform reports no bar or
	 * has no height resource.
	 */
	private static int getNavigationBarHeight(Resources resources) {
        int result = 0;
        // When the config_showNavigationBar flag exists and is false, the result stays 0. When the
        // flag does not exist at all, the else branch still uses the height resource.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            if (resources.getBoolean(resourceId)) {
                resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = resources.getDimensionPixelSize(resourceId);
                }
            }
        } else {
            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
	
	/**
	 * Only runs on Lollipop and later, and only for Frame, Relative or Linear layout params; other
	 * params are left unchanged.
	 */
	public static void applyNavigationBarMargin(Resources resources, View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                // The height is added to the existing margin rather than set, so calling this
                // twice on one view doubles the extra space.
                layoutParams.bottomMargin += getNavigationBarHeight(resources);
                v.setLayoutParams(layoutParams);
            } else if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                layoutParams.bottomMargin += getNavigationBarHeight(resources);
                v.setLayoutParams(layoutParams);
            } else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                layoutParams.bottomMargin += getNavigationBarHeight(resources);
                v.setLayoutParams(layoutParams);
            } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                layoutParams.bottomMargin += getNavigationBarHeight(resources);
                v.setLayoutParams(layoutParams);
            }
        }
    }
	
	/**
	 * Reuses the id saved under PREF_DEVICE_ID when there is one; otherwise it tries the
	 * advertising id and falls back to a random UUID.
	 */
	public static String getDeviceId(Context context) {
        String deviceId = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_DEVICE_ID", null);
        if (deviceId == null) {
            try {
                // Blocking Play Services call; RegistrationIntentService invokes this from its
                // worker thread.
                deviceId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (IOException e) {
                // falls back to a random id below
            } catch (GooglePlayServicesNotAvailableException e) {
                // falls back to a random id below
            } catch (GooglePlayServicesRepairableException e) {
                // falls back to a random id below
            }
            // Only a generated UUID is written to preferences, so when the advertising id is
            // obtained it is not stored and is fetched again on the next call.
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // Save to preferences
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("PREF_DEVICE_ID", deviceId);
                editor.commit();
            }
        }
        return deviceId;
    }
	
	@SuppressWarnings("deprecation")
    public static void setImageAlphaCompat(ImageView imageView, int alpha) {
        // setImageAlpha exists from Jelly Bean on; older releases use the deprecated
        // setAlpha(int). Both take 0 (transparent) to 255 (opaque).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setImageAlpha(alpha);
        } else {
            imageView.setAlpha(alpha);
        }
    }
	
	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public static String getRegistrationId(Context context) {
	    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    String registrationId = prefs.getString("PROPERTY_REG_ID", "");
	    if (registrationId.equals("")) {
	        return "";
	    }
	    // Check if app was updated; if so, it must clear the registration ID
	    // since the existing regID is not guaranteed to work with the new
	    // app version.
	    int currentVersion = getAppVersionCode(context);
	    // Defaulting to the current version means a missing stored version counts as a match and
	    // the id is kept.
	    int registeredVersion = prefs.getInt("PROPERTY_APP_VERSION", currentVersion);
	    if (registeredVersion != currentVersion) {
	        // Example: stored version 12, installed 13; version 13 is saved and the id removed, so
	        // the next call returns "" straight from the empty check.
	        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            prefEditor.putInt("PROPERTY_APP_VERSION", currentVersion);
            prefEditor.remove("PROPERTY_REG_ID");
            prefEditor.commit();
	        return "";
	    }
	    return registrationId;
	}
	
	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersionCode(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // The app's own package name is always installed, so this is wrapped as an unchecked
	        // exception instead of being declared.
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}

    /**
     * Returns null when the "message" extra is missing or not valid JSON; otherwise the parsed
     * PushData, with board fields filled in when its nodeUid matches a stored board.
     */
    public static PushData parsePushData(Context context, Bundle data) {
        Gson gson = new GsonBuilder().create();
        PushData pushData = null;
        try {
            // Gson returns null for a null string, which the null check below handles.
            pushData = gson.fromJson(data.getString("message"), PushData.class);
        } catch (JsonSyntaxException e) {
            return pushData;
        }
        if (pushData != null && pushData.message != null) {
            // Complete push data with board label and node uid
            SectionBoardAndBoard[] sectionBoards = UserPrefs.getBoards(context);
            if (sectionBoards != null && sectionBoards.length > 0) {
                if (pushData.nodeUid != null) {
                    for (SectionBoardAndBoard boardsAndBoards : sectionBoards) {
                        if (boardsAndBoards.board.size() > 0) {
                            for (BoardResult boardResult : boardsAndBoards.board) {
                                // The payload's nodeUid is matched against each board's node_uid;
                                // on a match, nodeUid is then replaced with the board's own
                                // nodeUid value.
                                if (pushData.nodeUid.equals(boardResult.node_uid)) {
                                    pushData.label = boardResult.label;
                                    pushData.nodeUid = boardResult.nodeUid;
                                    pushData.configUrl = boardResult.configUrl;
                                    pushData.senseboardUrl = boardResult.senseboardUrl;
                                    // The break leaves only the inner loop, so later sections are
                                    // still scanned and a later match overwrites these fields.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return pushData;
    }
}
