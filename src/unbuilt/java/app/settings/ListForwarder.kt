package app.settings

import io.reactivex.rxjava3.functions.Consumer

class ListForwarder(
    @JvmField val owner: BackgroundPresenter,
    @JvmField val kind: Int
) : Consumer<List<*>> {

    /**
     * Kind 0 goes to first, 1 to second, and any other value to third.
     */
    override fun accept(t: List<*>) {
        if (kind == 0) owner.first.publish(t)
        else if (kind == 1) owner.second.publish(t)
        else owner.third.publish(t)
    }
}
