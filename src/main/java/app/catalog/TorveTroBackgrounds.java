/*
 * Keeps ten gun simulator backgrounds with the home screen first. getVisibleBackgrounds returns
 * one half of them, chosen by a remote flag read on each call. Both halves are subList views of
 * the same fixed list, so neither copies the entries.
 */
package app.catalog;

import androidx.appcompat.widget.RemoteConfig;

import com.torvetro.shotgun.prank.sounds.R;
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage;

import java.util.List;

import java.util.Arrays;

public abstract class TorveTroBackgrounds {
    // Danh sách background theo thứ tự (home, 1, 2, 3, 4, 5, 6, 7, 8, 9)
    public static final List<BackgroundImage> backgrounds =
            Arrays.asList(new BackgroundImage[]{
                    new BackgroundImage(R.drawable.bg_home_screen, R.drawable.bg_home_screen_preview, true
                    ),
                    new BackgroundImage(R.drawable.bg_gun_simulator_1, R.drawable.bg_gun_simulator_1_preview, false
                    ),
                    new BackgroundImage(R.drawable.bg_gun_simulator_2, R.drawable.bg_gun_simulator_2_preview, false
                    ),
                    new BackgroundImage(R.drawable.bg_gun_simulator_3, R.drawable.bg_gun_simulator_3_preview, false
                    ),
                    new BackgroundImage(R.drawable.bg_gun_simulator_4, R.drawable.bg_gun_simulator_4_preview, false),
                    new BackgroundImage(R.drawable.bg_gun_simulator_5, R.drawable.bg_gun_simulator_5_preview, false),
                    new BackgroundImage(R.drawable.bg_gun_simulator_6, R.drawable.bg_gun_simulator_6_preview, false),
                    new BackgroundImage(R.drawable.bg_gun_simulator_7, R.drawable.bg_gun_simulator_7_preview, false),
                    new BackgroundImage(R.drawable.bg_gun_simulator_8, R.drawable.bg_gun_simulator_8_preview, false),
                    new BackgroundImage(R.drawable.bg_gun_simulator_9, R.drawable.bg_gun_simulator_9_preview, false)});

    // Lấy danh sách background hiển thị theo cấu hình
    public static List<BackgroundImage> getVisibleBackgrounds() {
        // A new RemoteConfig is made on every call, so the flag is looked up afresh each time
        // rather than cached here.
        RemoteConfig configRemote = new RemoteConfig();
        
        Boolean aBoolean = configRemote.getBoolean("key_config_is_using_new_background");
        // A null reply counts as true, the opposite default to the gun catalogue's flag, so
        // without a remote value the newer half is shown. With ten entries, subList(5, 10) yields
        // backgrounds 5 to 9, and subList(0, 5) yields the home screen plus backgrounds 1 to 4.
        // Shrinking the list below five entries would make subList throw
        // IndexOutOfBoundsException.
        boolean isUsingNewBackground = aBoolean != null ? aBoolean.booleanValue() : true;

        // Background mới: 5..hết danh sách, ngược lại: 0..5
        return isUsingNewBackground 
                ? backgrounds.subList(5, backgrounds.size()) 
                : backgrounds.subList(0, 5);
    }
}
