/*
 * Wraps one private SharedPreferences file, KaraokeLite_ALT, behind static typed getters and
 * setters, so every method here reads and writes the same store. Each setter opens its own editor
 * and commits a single value, which blocks until the value is written; the result of commit is
 * dropped. String arrays are stored as the text of Arrays.toString and parsed back by
 * getStringArray.
 */
package app.filter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

public abstract class PrefsHelper {

    //  Ham kiem tra xem key co ton tai hay khong
    public static boolean hasKey(Context ctx, String key) {
        return getPrefs(ctx).contains(key);
    }

	///////////////////////////////////////////
	//                                       //
	//               PRIVATE                 //
	//                                       //
	///////////////////////////////////////////

	// Ham lay Editor
	private static SharedPreferences.Editor getEditor(Context ctx) {
		return getPrefs(ctx).edit();
	}

	// Lay doi tuong SharedPresferences
	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences("KaraokeLite_ALT", Context.MODE_PRIVATE);
	}

	///////////////////////////////////////////
	//                                       //
	//          DATATYPES - GETTERS          //
	//                                       //
	///////////////////////////////////////////

	// STRING ARRAY
 	public static String[] getStringArray(Context ctx, String key) {
		String[] ret = new String[0];
		try {
			String value = getString2(ctx, key, "");
			// Strips the outer brackets and splits on commas, so a and b are stored as [a, b] and
			// read back as a and a b with a leading space. A missing key gives an empty string,
			// substring throws and the empty array comes back. A stored [] gives one empty string.
			return value.substring(1, value.length() - 1).replace("[", "").replace("]", "").split(",");
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}
	}

    // BOOLEAN
    public static boolean getBoolean2(Context ctx, String key, boolean defValue) {
        // A key stored under another type makes SharedPreferences throw ClassCastException; the
        // same holds for the getters below.
        return getPrefs(ctx).getBoolean(key, defValue);
    }

    // FLOAT
    public static float getFloat2(Context ctx, String key, float defValue) {
        return getPrefs(ctx).getFloat(key, defValue);
    }

    // INT
    public static int getInt2(Context ctx, String key, int defValue) {
        return getPrefs(ctx).getInt(key, defValue);
    }

    // LONG
    public static long getLong2(Context ctx, String key, long defValue) {
        return getPrefs(ctx).getLong(key, defValue);
    }

    // STRING
    public static String getString2(Context ctx, String key, String defValue) {
        return getPrefs(ctx).getString(key, defValue);
    }

	///////////////////////////////////////////
	//                                       //
	//        DATATYPES - SETTERS            //
	//                                       //
	///////////////////////////////////////////

	// STRING ARRAY
	public static void putStringArray(Context ctx, String key, String[] value) {
		// Items holding commas or brackets will not read back as they were, since getStringArray
		// splits on commas and removes brackets.
		String data = Arrays.toString(value);
		getEditor(ctx).putString(key, data).commit();
	}
	
	// BOOLEAN
	public static void putBoolean2(Context ctx, String key, boolean value) {
		getEditor(ctx).putBoolean(key, value).commit();
	}

	// FLOAT
	public static void putFloat2(Context ctx, String key, float value) {
		getEditor(ctx).putFloat(key, value).commit();
	}	
	
	// INT
	public static void putInt2(Context ctx, String key, int value) {
		getEditor(ctx).putInt(key, value).commit();
	}

	// LONG
	public static void putLong2(Context ctx, String key, long value) {
		getEditor(ctx).putLong(key, value).commit();
	}
	
	// STRING
	public static void putString2(Context ctx, String key, String value) {
		getEditor(ctx).putString(key, value).commit();
	}

}
