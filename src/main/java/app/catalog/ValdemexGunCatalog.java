package app.catalog;

import com.torvetro.shotgun.prank.sounds.R;
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun;

import java.util.List;

/**
 * Each valdemex has only a display name and one drawable, with no preview or hilt like the sabers.
 * The list holds eleven entries, fixed when the class loads.
 */
public abstract class ValdemexGunCatalog {
    // Khởi tạo List của các ValdemexGun
    public static final List<ValdemexGun> tasers = java.util.Arrays.asList(new ValdemexGun[]{
            new ValdemexGun("Classic Valdemex", R.drawable.image_valdemex_gun_classic),
            new ValdemexGun("Viper Valdemex", R.drawable.image_valdemex_gun_viper),
            new ValdemexGun("Fireman Valdemex", R.drawable.image_valdemex_gun_fireman),
            new ValdemexGun("Spider Valdemex", R.drawable.image_valdemex_gun_spider),
            new ValdemexGun("Flash Valdemex", R.drawable.image_valdemex_gun_flash),
            new ValdemexGun("Pokemon Valdemex", R.drawable.image_valdemex_gun_pkm),
            new ValdemexGun("Black Valdemex", R.drawable.image_valdemex_gun_black),
            new ValdemexGun("One Piece Valdemex", R.drawable.image_valdemex_gun_op),
            new ValdemexGun("Naruto Valdemex", R.drawable.image_valdemex_gun_naruto),
            new ValdemexGun("FBI Valdemex", R.drawable.image_valdemex_gun_fbi_agent),
            new ValdemexGun("Thor Valdemex", R.drawable.image_valdemex_gun_thor)
    });
}
