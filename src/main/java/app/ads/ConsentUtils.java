/*
 * Reads the IAB TCF consent strings stored in default SharedPreferences and decides whether ads
 * may be served. Each string is a run of characters in which position n, counted from 1, holds the
 * flag for purpose or vendor n. hasRequiredConsent needs consent for purposes 1, 3 and 4 and for
 * vendor 755. It then needs each of purposes 2, 7, 9 and 10 to be covered by either consent or
 * legitimate interest. checkConsent turns that verdict, together with the flag counts, into
 * exactly one of three callbacks.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;


public final class ConsentUtils {
    public static boolean hasRequiredConsent(Activity context) {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
        // Each string is normalised to empty so that hasConsentFor, which calls length() on it,
        // never receives null.
        if (purposeConsents == null) purposeConsents = "";

        String vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
        if (vendorConsents == null) vendorConsents = "";

        String vendorLegitimateInterests = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        if (vendorLegitimateInterests == null) vendorLegitimateInterests = "";

        String purposeLegitimateInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        if (purposeLegitimateInterests == null) purposeLegitimateInterests = "";

        // Both vendor 755 flags are read once and reused for every purpose in the second loop.
        boolean hasVendor755Consent = hasConsentFor(755, vendorConsents);
        boolean hasVendor755LegitimateInterest = hasConsentFor(755, vendorLegitimateInterests);

        boolean hasAllRequiredPurposes = true;
        // Purposes 1, 3 and 4 need explicit consent, and the first missing flag fails the whole
        // check.
        for (int purpose : new Integer[]{1, 3, 4}) {
            if (!hasConsentFor(purpose, purposeConsents)) {
                hasAllRequiredPurposes = false;
                break;
            }
        }

        // Without those purposes and vendor consent the result is false at once; otherwise the
        // result depends on the second group of purposes.
        if (hasAllRequiredPurposes && hasVendor755Consent) {
            boolean hasAllRequiredSpecialFeatures = true;
            for (int feature : new Integer[]{2, 7, 9, 10}) {
                // A purpose passes either through legitimate interest (purpose and vendor LI bits
                // both set) or through consent (purpose and vendor consent bits both set).
                // Example: with purposeConsents "1011" and no LI string, purposes 1, 3 and 4 pass,
                // but purpose 2 reads '0' and has no LI, so the result is false.
                boolean hasInterest = hasConsentFor(feature, purposeLegitimateInterests) && hasVendor755LegitimateInterest;
                boolean hasConsent = hasConsentFor(feature, purposeConsents) && hasVendor755Consent;

                if (!(hasInterest || hasConsent)) {
                    hasAllRequiredSpecialFeatures = false;
                    break;
                }
            }
            return hasAllRequiredSpecialFeatures;
        }
        return false;
    }

    /**
     * The subscription flag is passed straight through on success. Otherwise, zero purpose and
     * zero vendor flags mean no consent, and any other counts mean partial consent; preferences
     * are re-read for each count.
     */
    public static void checkConsent(Activity activity, ConsentCallback consentCallback, boolean isSubscriptionActive) {
        if (hasRequiredConsent(activity)) {
            consentCallback.onConsentObtained(isSubscriptionActive);
        } else {
            boolean noConsentFound = getPurposeConsentCount(activity) == 0 && getVendorConsentCount(activity) == 0;
            if (noConsentFound) {
                consentCallback.onNoConsent();
            } else {
                int partialPurposeCount = getPurposeConsentCount(activity);
                int partialVendorCount = getVendorConsentCount(activity);
                consentCallback.onPartialConsent(partialPurposeCount, partialVendorCount);
            }
        }
    }

    /**
     * Counts the characters in the purpose string that are not '0'. A missing key defaults to "0"
     * and gives 0. Example: "10110" becomes "111" after removal, so the count is 3.
     */
    public static int getPurposeConsentCount(Context context) {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "0");
        return purposeConsents != null ? purposeConsents.replace("0", "").length() : 0;
    }

    public static int getVendorConsentCount(Context context) {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String vendorConsents = prefs.getString("IABTCF_VendorConsents", "0");
        return vendorConsents != null ? vendorConsents.replace("0", "").length() : 0;
    }

    /**
     * Position is 1-based, so position 3 reads charAt(2), and position must be at least 1. A
     * string shorter than the position counts as no consent, so an empty string always gives
     * false.
     */
    public static boolean hasConsentFor(int position, String consentString) {
        return consentString.length() >= position && consentString.charAt(position - 1) == '1';
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public static void markConsentMessageShown(Activity activity) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_show_consent_msg_before", true).apply();
    }
}
