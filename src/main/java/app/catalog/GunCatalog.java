/*
 * Builds, once when the class loads, a fixed catalogue of Gun entries that callers read through
 * the static guns list. The static block first reads one remote flag, then constructs each gun in
 * source order and hands it the next id from a local counter, so ids follow construction order
 * rather than list order. Skin variants are built before their base gun because the base gun's
 * constructor takes them as a list. Only some guns go into guns directly; every other gun is
 * reachable only through a base gun's variant list.
 */
package app.catalog;

import androidx.appcompat.widget.RemoteConfig;

import com.torvetro.shotgun.prank.sounds.R;
import com.torvetro.shotgun.prank.sounds.model.Gun;

import java.util.List;

import java.util.Arrays;

/**
 * Declared abstract with only static members, so it is used through GunCatalog.guns and never
 * instantiated.
 */
public abstract class GunCatalog {
    // Danh sách các loại súng chiến thuật
    public static final List<Gun> guns;

    static {
        // Cấu hình luồng súng mới, mặc định là false
        Boolean newFlowConfig = new RemoteConfig().getBoolean("key_config_new_flow_gun");
        // A null reply from getBoolean counts as false, so without a remote value each variant
        // keeps the smaller count, for example 30 rather than 35 for the rifle skins and 6 rather
        // than 10 for the Colt skins.
        boolean isNewFlowGun = newFlowConfig != null ? newFlowConfig : false;
        // Each gun takes the next id, as the Kotlin default id does.
        int id = 0;

        // Variant entries pass null for the variant list and true, false as the last two flags,
        // while base entries pass a list and false, true. goldenAk47 is built first and so gets id
        // 0, while the base ak47, built after its five skins, gets id 5.
        Gun goldenAk47 = new Gun(id++, "Golden AK47", R.drawable.image_gun_vertical_ak47_golden, R.raw.sound_gun_akm, isNewFlowGun ? 35 : 30, false, 70L, 0.79F, "Assault rifle", "Soviet Union", "1949-present", "415mm", "3.47 kg", true, false, null, true, false);
        Gun ak47Dino = new Gun(id++, "AK47 Dino", R.drawable.image_gun_vertical_ak47_dino, R.raw.sound_gun_akm, isNewFlowGun ? 35 : 30, false, 70L, 0.79F, "Assault rifle", "Soviet Union", "1949-present", "415mm", "3.47 kg", true, false, null, true, false);
        Gun ak47Neon = new Gun(id++, "AK47 Neon", R.drawable.image_gun_vertical_ak47_neon, R.raw.sound_gun_akm, isNewFlowGun ? 35 : 30, false, 70L, 0.78F, "Assault rifle", "Soviet Union", "1949-present", "415mm", "3.47 kg", true, false, null, true, false);
        Gun ak47Pink = new Gun(id++, "AK47 Pinkk", R.drawable.image_gun_vertical_ak47_pink, R.raw.sound_gun_akm, isNewFlowGun ? 35 : 30, false, 70L, 0.77F, "Assault rifle", "Soviet Union", "1949-present", "415mm", "3.47 kg", true, false, null, true, false);
        Gun royalAk47 = new Gun(id++, "Royal AK47", R.drawable.image_gun_vertical_ak47_royal, R.raw.sound_gun_akm, isNewFlowGun ? 35 : 30, false, 70L, 0.75F, "Assault rifle", "Soviet Union", "1949-present", "415mm", "3.47 kg", true, false, null, true, false);
        // The base AK47 keeps a count of 30 whatever the flag says. Its variant list is a
        // fixed-size Arrays.asList view ordered Dino, Royal, Golden, Neon, Pink, which differs
        // from construction order. ak47Dino also sits in the top-level guns list, so it is
        // reachable both ways.
        Gun ak47 = new Gun(id++, "AK47", R.drawable.image_gun_vertical_ak47_original, R.raw.sound_gun_akm, 30, false, 70L, 0.78F, "Assault rifle", "Soviet Union", "1949-present", "415mm", "3.47 kg", true, false, Arrays.asList(new Gun[]{ak47Dino, royalAk47, goldenAk47, ak47Neon, ak47Pink}), false, true);

        // Colt skins switch between 6 and 10 under the flag, a different pair from the 30 and 35
        // used by the rifle and submachine skins. Their ids run from 6 to 8, and the base colt
        // takes 9.
        Gun coltSakura = new Gun(id++, "Colt Python 357 Sakura", R.drawable.image_gun_vertical_colt_sakura, R.raw.sound_gun_coltpython357, isNewFlowGun ? 10 : 6, false, 200L, 0.8F, "Revolver", "USA", "1955-present", "4-8 inches", "1.4 kg", true, false, null, true, false);
        Gun coltChromas = new Gun(id++, "Colt Python 357 Chromas", R.drawable.image_gun_vertical_colt_chromas, R.raw.sound_gun_coltpython357, isNewFlowGun ? 10 : 6, false, 200L, 0.86F, "Revolver", "USA", "1955-present", "4-8 inches", "1.4 kg", true, false, null, true, false);
        Gun coltNightWolf = new Gun(id++, "Colt Python 357 Night Wolf", R.drawable.image_gun_vertical_colt_night_wolf, R.raw.sound_gun_coltpython357, isNewFlowGun ? 10 : 6, false, 200L, 0.86F, "Revolver", "USA", "1955-present", "4-8 inches", "1.4 kg", true, false, null, true, false);
        // Only coltSakura from this group is added to guns directly; Chromas and Night Wolf are
        // reached only through this list.
        Gun colt = new Gun(id++, "Colt Python 357", R.drawable.image_gun_vertical_colt, R.raw.sound_gun_coltpython357, 6, false, 200L, 0.8F, "Revolver", "USA", "1955-present", "4-8 inches", "1.4 kg", true, false, Arrays.asList(new Gun[]{coltSakura, coltChromas, coltNightWolf}), false, true);

        // Sniper and anti-materiel entries take no variant list and ignore the flag. They share 5,
        // 2000L and no burst mode, so changing one usually means changing all five.
        Gun awm = new Gun(id++, "AWM", R.drawable.image_gun_vertical_awm, R.raw.sound_gun_awm, 5, false, 2000L, 0.7F, "Sniper rifle", "United Kingdom", "1996-present", "686mm", "6.9 kg", false, false, null, false, false);
        Gun pinkyAwm = new Gun(id++, "Pinky AWM", R.drawable.image_gun_vertical_awm_pink, R.raw.sound_gun_awm, 5, false, 2000L, 0.62F, "Sniper rifle", "United Kingdom", "1996-present", "686mm", "6.9 kg", false, false, null, false, false);
        Gun awmForest = new Gun(id++, "AWM Forest", R.drawable.image_gun_vertical_awm_forest, R.raw.sound_gun_awm, 5, false, 2000L, 0.74F, "Sniper rifle", "United Kingdom", "1996-present", "686mm", "6.9 kg", false, false, null, false, false);
        // Both M82 entries reuse the AWM sound resource. Their year strings use an en dash escape,
        // as several entries further down also do.
        Gun m82 = new Gun(id++, "M82", R.drawable.image_gun_vertical_m82, R.raw.sound_gun_awm, 5, false, 2000L, 0.63F, "Anti-materiel rifle", "United States", "1989\u2013present", "20-29 inches", "13.5 kg", false, false, null, false, false);
        Gun royalM82 = new Gun(id++, "Royal M82", R.drawable.image_gun_vertical_m82_royal, R.raw.sound_gun_awm, 5, false, 2000L, 0.69F, "Anti-materiel rifle", "United States", "1989\u2013present", "20-29 inches", "13.5 kg", false, false, null, false, false);

        // GROZA skins follow the AK47 pattern: a count that depends on the flag, a null variant
        // list, and ids 15 to 17 ahead of the base GROZA at 18.
        Gun treasureGroza = new Gun(id++, "Treasure GROZA", R.drawable.image_gun_vertical_groza_treasure, R.raw.sound_gun_groza, isNewFlowGun ? 35 : 30, false, 70L, 0.65F, "Assault rifle", "Russia", "1994-1999", "240-420mm", "3.97 kg", true, false, null, true, false);
        Gun grozaDarkCrystal = new Gun(id++, "GROZA Dark Crystal", R.drawable.image_gun_vertical_groza_dark_crystal, R.raw.sound_gun_groza, isNewFlowGun ? 35 : 30, false, 70L, 0.6F, "Assault rifle", "Russia", "1994-1999", "240-420mm", "3.97 kg", true, false, null, true, false);
        Gun royalGroza = new Gun(id++, "Royal GROZA", R.drawable.image_gun_vertical_groza_royal, R.raw.sound_gun_groza, isNewFlowGun ? 35 : 30, false, 70L, 0.65F, "Assault rifle", "Russia", "1994-1999", "240-420mm", "3.97 kg", true, false, null, true, false);
        // Of the three skins, only treasureGroza also appears in the top-level list.
        Gun groza = new Gun(id++, "GROZA", R.drawable.image_gun_vertical_groza, R.raw.sound_gun_groza, 30, false, 70L, 0.6F, "Assault rifle", "Russia", "1994-1999", "240-420mm", "3.97 kg", true, false, Arrays.asList(new Gun[]{grozaDarkCrystal, treasureGroza, royalGroza}), false, true);

        // From M416 to S686 no entry takes a variant list, and each passes false, false as the
        // last two flags. The skins here, such as M416 Phantom Beast, are therefore separate
        // top-level entries rather than children of a base gun, and their counts ignore the flag.
        Gun m416 = new Gun(id++, "M416", R.drawable.image_gun_vertical_m416, R.raw.sound_gun_m416, 30, false, 70L, 0.78F, "Assault rifle", "Germany", "2004-present", "230mm", "3.12 kg", true, false, null, false, false);
        Gun m416PhantomBeast = new Gun(id++, "M416 Phantom Beast", R.drawable.image_gun_vertical_m416_phantom_beast, R.raw.sound_gun_m416, 30, false, 70L, 0.74F, "Assault rifle", "Germany", "2004-present", "230mm", "3.12 kg", true, false, null, false, false);
        Gun m249 = new Gun(id++, "M249", R.drawable.image_gun_vertical_m249, R.raw.sound_gun_m249, 35, false, 70L, 0.71F, "Light machine gun", "Belgium (Minimi), US (M249)", "1984 -present", "465mm", "7.5 kg", true, false, null, false, false);
        Gun amidaM249 = new Gun(id++, "Amida M249", R.drawable.image_gun_vertical_m249_amida, R.raw.sound_gun_m249, 35, false, 70L, 0.72F, "Light machine gun", "Belgium (Minimi), US (M249)", "1984 -present", "465mm", "7.5 kg", true, false, null, false, false);
        Gun s686 = new Gun(id++, "S686", R.drawable.image_gun_vertical_s686, R.raw.sound_gun_s686, 4, false, 2000L, 0.8F, "Shotgun", "USA", "1887-present", "997mm", "3.6 kg", false, false, null, false, false);

        // Vector entries pass 50L where the rifles pass 70L, and the skins' float arguments differ
        // from the base Vector's 0.76F. Ids 24 to 27 go to the skins ahead of the base at 28.
        Gun vectorIcePhoenix = new Gun(id++, "Vector Ice Phoenix", R.drawable.image_gun_vertical_vector_ice_phoenix, R.raw.sound_gun_vector_2, isNewFlowGun ? 35 : 30, false, 50L, 0.64F, "Submachine", "USA", "2006-present", "620mm", "2.7 kg", true, false, null, true, false);
        Gun vectorNebula = new Gun(id++, "Vector Nebula", R.drawable.image_gun_vertical_vector_nebula, R.raw.sound_gun_vector_2, isNewFlowGun ? 35 : 30, false, 50L, 0.64F, "Submachine", "USA", "2006-present", "620mm", "2.7 kg", true, false, null, true, false);
        Gun ancientEvilVector = new Gun(id++, "Ancient Evil Vector", R.drawable.image_gun_vertical_vector_ancient_evil, R.raw.sound_gun_vector_2, isNewFlowGun ? 35 : 30, false, 50L, 0.64F, "Submachine", "USA", "2006-present", "620mm", "2.7 kg", true, false, null, true, false);
        Gun vectorNeon = new Gun(id++, "Vector Neon", R.drawable.image_gun_vertical_vector_neon, R.raw.sound_gun_vector_2, isNewFlowGun ? 35 : 30, false, 50L, 0.66F, "Submachine", "USA", "2006-present", "620mm", "2.7 kg", true, false, null, true, false);
        // Of the four skins, only vectorIcePhoenix also sits in the top-level list.
        Gun vector = new Gun(id++, "Vector", R.drawable.image_gun_vertical_vector, R.raw.sound_gun_vector_2, 30, false, 50L, 0.76F, "Submachine", "USA", "2006-present", "620mm", "2.7 kg", true, false, Arrays.asList(new Gun[]{vectorIcePhoenix, vectorNebula, ancientEvilVector, vectorNeon}), false, true);

        // Scarl skins take ids 29 to 31 and the base Scarl takes 32. Each Scarl entry passes the
        // same country string, including its trailing space.
        Gun scarlWhiteTiger = new Gun(id++, "Scarl White Tiger", R.drawable.image_gun_vertical_scarl_white_tiger, R.raw.sound_gun_scarl, isNewFlowGun ? 35 : 30, false, 70L, 0.64F, "Assault rifle", "Belgium ", "2009-present", "889mm", "3.29 kg", true, false, null, true, false);
        Gun graffitiScarl = new Gun(id++, "Graffiti Scarl", R.drawable.image_gun_vertical_scarl_graffiti, R.raw.sound_gun_scarl, isNewFlowGun ? 35 : 30, false, 70L, 0.56F, "Assault rifle", "Belgium ", "2009-present", "889mm", "3.29 kg", true, false, null, true, false);
        Gun goldenScarl = new Gun(id++, "Golden Scarl", R.drawable.image_gun_vertical_scarl_gold, R.raw.sound_gun_scarl, isNewFlowGun ? 35 : 30, false, 70L, 0.64F, "Assault rifle", "Belgium ", "2009-present", "889mm", "3.29 kg", true, false, null, true, false);
        // goldenScarl is the one skin of this group also placed in the top-level list.
        Gun scarl = new Gun(id++, "Scarl", R.drawable.image_gun_vertical_scarl, R.raw.sound_gun_scarl, 30, false, 70L, 0.62F, "Assault rifle", "Belgium ", "2009-present", "889mm", "3.29 kg", true, false, Arrays.asList(new Gun[]{graffitiScarl, scarlWhiteTiger, goldenScarl}), false, true);

        // M24 shares the 5 and 2000L values of the sniper group above but is declared apart from
        // it, so a change to that shared group has to reach this line separately.
        Gun m24 = new Gun(id++, "M24", R.drawable.image_gun_vertical_m24, R.raw.sound_gun_m24, 5, false, 2000L, 0.85F, "Sniper rifle", "US", "1988-present", "43 in", "7.3 kg", false, false, null, false, false);
        // M110 and PP19 Bizon are the only entries given burst mode outright rather than by default.
        Gun m110 = new Gun(id++, "M110", R.drawable.image_gun_vertical_m110, R.raw.sound_gun_m110, 20, false, 500L, 0.56F, "Semi-auto rifle", "US", "2008\u2013present", "1,029\u20131,181 mm", "6.27 kg", true, false, null, false, false);
        Gun pp19Bizon = new Gun(id++, "PP19 Bizon", R.drawable.image_gun_vertical_pp19, R.raw.sound_gun_pp19, 30, false, 70L, 0.7F, "Submachine", "Russia", "1996\u2013present", "660 mm", "2.1 kg", true, false, null, false, false);
        // The three grenades are the only entries with a 0.0F float argument and with true as the
        // fifteenth argument. They share one grenade sound and the long value 1000L, and their ids
        // 36 to 38 are the last handed out.
        Gun m67Grenade = new Gun(id++, "Pumpkin M67 grenade", R.drawable.image_gun_vertical_grenade_m67, R.raw.sound_grenade, 5, false, 1000L, 0.0F, "Explosive weapon", "US", "1968\u2013present", "90 mm", "0.4 kg", false, true, null, false, false);
        Gun mk2Grenade = new Gun(id++, "Golden MK2 grenade", R.drawable.image_gun_vertical_grenade_mk2, R.raw.sound_grenade, 5, false, 1000L, 0.0F, "Explosive weapon", "US", "1918\u20131969", "110 mm", "0.6 kg", false, true, null, false, false);
        Gun m61Grenade = new Gun(id++, "M61 grenade", R.drawable.image_gun_vertical_grenade_m61, R.raw.sound_grenade, 5, false, 1000L, 0.0F, "Explosive weapon", "US", "1950\u2013present", "99 mm", "0.45  kg", false, true, null, false, false);

        // guns is a fixed-size list of 26 entries drawn from the 39 built above: set works on it,
        // but add or remove throws UnsupportedOperationException. Where a base gun is listed, it
        // comes directly before the one skin of it that is also listed, for example ak47 then
        // ak47Dino, and colt then coltSakura. Class initialisation finishes this block before any
        // code can read GunCatalog.guns.
        guns = Arrays.asList(new Gun[]{
                ak47, ak47Dino, colt, coltSakura, awm, pinkyAwm, awmForest, m82, royalM82, groza, treasureGroza,
                m416, m416PhantomBeast, m249, amidaM249, s686, vector, vectorIcePhoenix, scarl, goldenScarl,
                m24, m110, pp19Bizon, m67Grenade, mk2Grenade, m61Grenade});
    }
}
