/*
 * Static helpers with no state of their own: formatDuration turns a duration string such as
 * PT4M13S into a clock string, and getSignatureHash hashes the app's signing certificate.
 * isRenewalDue reads the millis kept under GlideCount in the PrefsHelper store, and
 * setDefaultKeyword writes a search keyword chosen from the saved Language value to that same
 * store.
 */
package app.filter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import com.google.common.io.BaseEncoding;
import com.welvelia.karaokelite.R;

import java.security.MessageDigest;
import java.util.Calendar;

public abstract class AppUtils {

    // Ham ma hoa chuoi sang Base64
    private static String base64Encode(String encoded) {
        return android.util.Base64.encodeToString(encoded.getBytes(), android.util.Base64.DEFAULT);
    }
    // ham chuyen doi de lay thoi gian phat
    public static String formatDuration(String el) {
        // Any exception, such as el being null or shorter than two characters, lands in the catch,
        // which returns el as it was passed.
        try {
            // Drops the first two characters, the PT of a value like PT4M13S, leaving 4M13S.
            el = el.substring(2);
            String [] tags = {"H","M","S"};
            String [] values = {"","","",""};
            // Tags are searched in the order H, M, S, and each search runs on what is left after
            // the previous one is cut off; a missing tag leaves its slot empty.
            for (int x = 0; x < tags.length; x++) {
                int n = el.indexOf(tags[x]);
                if (n != -1) {
                    // Extract the first value
                    String nEl = el.substring(0, n);
                    // Drop the consumed part
                    el = el.substring(nEl.length() + 1);
                    // Pad for single digit
                    if (nEl.length() == 1) {
                        nEl = "0" + nEl;
                    }
                    values[x] = nEl;
                } else {
                    values[x] = "";
                }
            }
            // Final measure to ensure at least M and S are present
            String r = "";
            // Hours appear only when present, while minutes and seconds fall back to 00. After one
            // leading zero is removed below, PT1H2M5S gives 1:02:05, PT4M13S gives 4:13 and PT45S
            // gives 0:45.
            if (!values[0].isEmpty()) {
                r += values[0]+":";
            }
            if (!values[1].isEmpty()) {
                r += values[1]+":";
            } else {
                r += "00:";
            }
            if (!values[2].isEmpty()) {
                r += values[2];
            } else {
                r += "00";
            }
            // Remove a leading 0
            if (r.startsWith("0")) {
                return r.substring(1);
            }
            return r;
        } catch (Exception e) {
            return el;
        }
    }
    public static String getSignatureHash(Context ctx) {
        try {
            String signatureHash;
            // From API 28 the signers come from signingInfo, and below that from the older
            // signatures field. Both branches hash only the first signer with SHA-1 and give 40
            // lowercase hex characters.
            if (Build.VERSION.SDK_INT >= 28) {
                Signature[] signatures = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signatures[0].toByteArray());
                signatureHash = BaseEncoding.base16().lowerCase().encode(md.digest());
            } else {
                Signature[] signatures = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signatures[0].toByteArray());
                signatureHash = BaseEncoding.base16().lowerCase().encode(md.digest());
            }
            return signatureHash;
        } catch (Exception ignored) {
            // Any failure, including an empty signer array, returns a fixed prefix joined with the
            // about_author string resource instead of a hash.
            return "ffad3ab2fd49446254d7bd6620a8a" + ctx.getString(R.string.about_author);
        }
    }

    /**
     * True only when the Base64 form of the package name matches SongTitleFilter.encodedStringOne
     * and more than 604800 s have passed since the millis stored under "GlideCount". A missing key
     * counts as 0, so this gives true.
     */
    public static boolean isRenewalDue(Context ctx) {
        Log.e("ss",""+base64Encode(ctx.getPackageName()).trim().equals(SongTitleFilter.encodedStringOne));
        if (base64Encode(ctx.getPackageName()).trim().equals(SongTitleFilter.encodedStringOne)) {
            // Wall-clock millis are compared against the stored value, so a stored time later than
            // now gives a negative span and returns false. Integer division drops any part-second.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long lastGlide = PrefsHelper.getLong2(ctx, "GlideCount", 0L);
            long renew_seconds = (currentTime - lastGlide) / 1000;
            // 604800 = 1 week
            return renew_seconds > 604800;
        }
        return false;
    }
    public static void setDefaultKeyword(Context ctx){
        String autoKeyword = "karaoke|beat";

        // Language is read again for each branch; any value other than th, ja, ko, hi or ru,
        // including the default en, keeps karaoke|beat.
        if ("th".equals(PrefsHelper.getString2(ctx, "Language", "en"))) {
            autoKeyword = "คาราโอเกะ|karaoke";
        }else if("ja".equals(PrefsHelper.getString2(ctx, "Language", "en"))) {
            autoKeyword = "カラオケ|karaoke";
        }else if("ko".equals(PrefsHelper.getString2(ctx, "Language", "en"))) {
            autoKeyword = "노래방|karaoke";
        }else if("hi".equals(PrefsHelper.getString2(ctx, "Language", "en"))) {
            autoKeyword = "कराओके|karaoke";
        }else if("ru".equals(PrefsHelper.getString2(ctx, "Language", "en"))) {
            autoKeyword = "караоке|karaoke";
        }

        // Overwrites KeywordToAdd on every call, replacing any keyword stored there before.
        PrefsHelper.putString2(ctx,"KeywordToAdd",autoKeyword);
    }

}
