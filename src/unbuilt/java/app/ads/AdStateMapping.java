/*
 * A lookup table indexed by AdType ordinal that gives the case number: index 4 holds 1, index 1
 * holds 2, index 3 holds 3, and every other index holds 0.
 */
package app.ads;

import adconfig.AdType;

// Maps AdType ordinals to the cases of a switch statement.
public abstract class AdStateMapping {
    public static final int[] $SwitchMap$adconfig$AdType;

    static {
        // The array is sized from AdType.values().length, so the fixed indices 4, 1 and 3 need at
        // least five constants.
        int[] ordinals = new int[AdType.values().length];
        try {
            AdType type = AdType.OPEN;
            ordinals[4] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            AdType type = AdType.OPEN;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            AdType type = AdType.OPEN;
            ordinals[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$adconfig$AdType = ordinals;
    }
}
