package app.catalog;

import com.torvetro.shotgun.prank.sounds.R;
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage;

import java.util.List;

/**
 * Only the first saber background passes true as the third argument.
 */
public abstract class LightSaberBackgrounds {
    // Khởi tạo List của các BackgroundImage cho Light Saber
    public static final List<BackgroundImage> backgrounds = java.util.Arrays.asList(new BackgroundImage[]{
            new BackgroundImage(
                    R.drawable.bg_light_saber_simulator_1,            // Ảnh gốc
                    R.drawable.bg_light_saber_simulator_1_preview,    // Ảnh preview
                    true
            ),
            new BackgroundImage(R.drawable.bg_light_saber_simulator_2, R.drawable.bg_light_saber_simulator_2_preview,
                    false),
            new BackgroundImage(R.drawable.bg_light_saber_simulator_3, R.drawable.bg_light_saber_simulator_3_preview,
                    false),
            new BackgroundImage(R.drawable.bg_light_saber_simulator_4, R.drawable.bg_light_saber_simulator_4_preview,
                    false),
            new BackgroundImage(R.drawable.bg_light_saber_simulator_5, R.drawable.bg_light_saber_simulator_5_preview,
                    false),
            new BackgroundImage(R.drawable.bg_light_saber_simulator_6, R.drawable.bg_light_saber_simulator_6_preview,
                    false)
    });
}
