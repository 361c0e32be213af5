/*
 * Verifies the app's signing certificate against a map from package name to the expected SHA-256
 * hex digest. getSignatureDigest hashes the certificate, check compares that hash with the entry
 * for the running package, and getSignatureErrorJson reports the actual values when they differ.
 */
package org.cocos2dx.lua.Tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks that the running app is the one the info map names: the map gives, for each package
 * name, the SHA-256 digest (hex) of its signing certificate.
 */
public class PackageTool {

    /**
     * The SHA-256 digest of the app's first signing certificate, upper-case hex, or "" when it
     * has none.
     */
    static String getSignatureDigest(Context context) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Each byte gives two upper-case digits, negative bytes included, so -1 prints as FF
            // and 32 bytes give 64 characters.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public static boolean check(Context context, Map<String, String> info) throws Exception {
        String expected = info.get(context.getPackageName());
        String digest = getSignatureDigest(context);
        // False when the package has no entry or there is no certificate. Case is ignored, so
        // lower-case map values still match.
        return expected != null && !digest.isEmpty() && expected.equalsIgnoreCase(digest);
    }

    /**
     * "" when the check passes, else the actual package and digest as JSON.
     */
    public static String getSignatureErrorJson(Context context, Map<String, String> info) throws Exception {
        if (check(context, info)) {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put("package", context.getPackageName());
        json.put("signature", getSignatureDigest(context));
        return json.toString();
    }
}
