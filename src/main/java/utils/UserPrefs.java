/*
 * Reads and writes user settings in the default SharedPreferences: login and password strings, the
 * backend choice, and the user and board lists stored as Gson JSON. getUser and getBoards reverse
 * saveUser and saveBoards; DeviceUtils and RegistrationIntentService read these values.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import sen.se.renlavia.backend.models.SectionBoardAndBoard;
import sen.se.renlavia.backend.models.SenseUser;

public final class UserPrefs {
	
	public static void savePassword(final Context context, final String password) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putString("PREF_PASSWORD", password);
        // commit() writes synchronously and blocks until the value is stored, unlike apply().
        prefEditor.commit();
    }
	
	public static void saveLogin(Context context, final String login) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putString("PREF_LOGIN", login);
        prefEditor.commit();
    }
	
	public static String getLogin(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string, not null, when no login has been saved.
        String login = pref.getString("PREF_LOGIN", "");
        return login;
    }

    public static String getBackendUrl(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A value of 1 selects staging; 0, which is also used when the key is missing, and any
        // other value select production.
        int valueServer = pref.getInt("PREF_BACKEND", 0);
        return valueServer == 1 ? "https://staging.backend.example/api" : "https://www.backend.example/api";
    }
	
	public static void saveUser(Context context, final SenseUser user) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(user);
        prefEditor.putString("PREF_USER", json);
        prefEditor.commit();
    }

    /**
     * Accepts any object, but getBoards reads the JSON back as SectionBoardAndBoard[], so the
     * saved value must serialize to that shape.
     */
    public static void saveBoards(Context context, final Object boards) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(boards);
        prefEditor.putString("PREF_BOARD", json);
        prefEditor.commit();
    }
	
	public static SenseUser getUser(Context context) {
        SenseUser user = null;
        if (PreferenceManager.getDefaultSharedPreferences(context) != null) {
            Gson gson = new Gson();
            String json = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_USER", "");
            // With no saved user the JSON is empty and Gson returns null, which
            // RegistrationIntentService treats as logged out.
            user = gson.fromJson(json, SenseUser.class);
        }
        return user;
    }

    public static SectionBoardAndBoard[] getBoards(Context context) {
        SectionBoardAndBoard[] boards = null;
        if (PreferenceManager.getDefaultSharedPreferences(context) != null) {
            Gson gson = new Gson();
            String json = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_BOARD", "");
            // Returns null when nothing was saved; DeviceUtils.parsePushData checks for that and
            // for an empty array.
            boards = gson.fromJson(json, SectionBoardAndBoard[].class);
        }
        return boards;
    }
	
	/**
	 * Empty string when no badge date has been saved.
	 */
	public static String getBadgeDate(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String date = pref.getString("PREF_BADGE_DATE", "");
        return date;
    }
	
}
