/*
 * An RxJava consumer that routes each received background list into one of its presenter's three
 * LiveData fields.
 */
package app.settings

import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import io.reactivex.rxjava3.functions.Consumer

class ListForwarder(
    @JvmField val owner: BackgroundPresenter,
    @JvmField val kind: Int
) : Consumer<List<BackgroundImage>> {

    override fun accept(t: List<BackgroundImage>) {
        // 0 selects selectedBackground, 1 the light-saber field, and any other value the valdemex
        // field.
        if (kind == 0) owner.selectedBackground.value = t
        else if (kind == 1) owner.selectedLightsaberBackground.value = t
        else owner.selectedValdemexBackground.value = t
    }
}
