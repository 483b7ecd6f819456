package app.catalog;

import com.torvetro.shotgun.prank.sounds.R;
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage;

import java.util.List;

import java.util.Arrays;

public abstract class ValdemexGunBackgrounds {

    /**
     * The shared home-screen background comes first and is the only entry flagged true, as in the
     * gun simulator list. The four valdemex backgrounds follow in numeric order.
     */
    public static final List<BackgroundImage> backgrounds = Arrays.asList(

            new BackgroundImage[]{
                    new BackgroundImage(R.drawable.bg_home_screen, R.drawable.bg_home_screen_preview, true

                    ),

                    new BackgroundImage(R.drawable.bg_valdemex_gun_simulator_1, R.drawable.bg_valdemex_gun_simulator_1_preview, false

                    ),

                    new BackgroundImage(R.drawable.bg_valdemex_gun_simulator_2, R.drawable.bg_valdemex_gun_simulator_2_preview, false

                    ),

                    new BackgroundImage(R.drawable.bg_valdemex_gun_simulator_3, R.drawable.bg_valdemex_gun_simulator_3_preview, false

                    ),

                    new BackgroundImage(R.drawable.bg_valdemex_gun_simulator_4, R.drawable.bg_valdemex_gun_simulator_4_preview, false

                    )

            }

    );

}
