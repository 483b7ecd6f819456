/*
 * Defines nine light sabers, each a name with three drawables: a coloured saber image, a hilt
 * image and a preview image, all fixed when the class loads.
 */
package app.catalog;

import com.torvetro.shotgun.prank.sounds.R;
import com.torvetro.shotgun.prank.sounds.model.LightSaber;

import java.util.List;

public abstract class LightSaberCatalog {
    /**
     * Only four hilt drawables serve the nine sabers, so image_hilt_1 is shared by Caladbolg,
     * Tizona and Asi, and editing that resource changes all three. The fixed-size list always
     * holds nine entries.
     */
    public static final List<LightSaber> sabers = java.util.Arrays.asList(new LightSaber[]{
        new LightSaber("Caladbolg", R.drawable.image_light_saber_yellow, R.drawable.image_hilt_1, R.drawable.image_preview_light_saber_1),
        new LightSaber("Fragarach", R.drawable.image_light_saber_green, R.drawable.image_hilt_2, R.drawable.image_preview_light_saber_2),
        new LightSaber("Durendal", R.drawable.image_light_saber_red, R.drawable.image_hilt_3, R.drawable.image_preview_light_saber_3),
        new LightSaber("Usumidori", R.drawable.image_light_saber_neon, R.drawable.image_hilt_4, R.drawable.image_preview_light_saber_4),
        new LightSaber("Tizona", R.drawable.image_light_saber_blue, R.drawable.image_hilt_1, R.drawable.image_preview_light_saber_5),
        new LightSaber("Asi", R.drawable.image_light_saber_white, R.drawable.image_hilt_1, R.drawable.image_preview_light_saber_6),
        new LightSaber("Zulfiqar", R.drawable.image_light_saber_orange, R.drawable.image_hilt_3, R.drawable.image_preview_light_saber_7),
        new LightSaber("Harpe", R.drawable.image_light_saber_purple, R.drawable.image_hilt_4, R.drawable.image_preview_light_saber_8),
        new LightSaber("Gramr", R.drawable.image_light_saber_green_neon, R.drawable.image_hilt_2, R.drawable.image_preview_light_saber_9)
    });
}
