/*
 * Checks the app's signing certificates against the signature rules kept in the setting
 * preferences. initialize must run first, because runChecks reads the static sharedPref and would
 * hit a null reference without it. runChecks returns quietly when validation is off or a
 * certificate matches, and throws a SecurityException otherwise. The test shows that such a
 * failure stops the splash before any config request.
 */
package com.app.watchug.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.app.watchug.database.prefs.SharedPref;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public class SecurityManager {

    static SharedPref sharedPref;

    public static void initialize(Context context) {
        sharedPref = new SharedPref(context);
    }

    /**
     * The config's signature rule: when validation is on, one of the app's signing certificates
     * must have its SHA-256 (hex) in valid_signatures.
     */
    public static void runChecks(Context context) throws Exception {
        if (!sharedPref.sharedPreferences.getBoolean("signature_validation_enabled", false)) {
            return;
        }
        // valid_signatures holds a JSON string array. The default "[]" gives an empty list, so
        // with validation on nothing can match and the method throws.
        List<String> validSignatures = Arrays.asList(new Gson().fromJson(
                sharedPref.sharedPreferences.getString("valid_signatures", "[]"), String[].class));
        // GET_SIGNATURES lists every certificate of the package, and a match on any one of them is
        // enough.
        for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES).signatures) {
            StringBuilder hex = new StringBuilder();
            // Takes a fresh digest for each certificate. Each byte becomes two lower-case hex
            // digits, so 0x0a gives "0a", and the joined string must equal a list entry exactly.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            if (validSignatures.contains(hex.toString())) {
                return;
            }
        }
        throw new SecurityException("No signing certificate of this app is in valid_signatures");
    }

}
