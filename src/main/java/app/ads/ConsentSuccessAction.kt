/*
 * Runs the consent check once per shared flag: the first invocation that finds the flag true
 * clears it atomically and calls ConsentUtils.checkConsent with the stored activity, callback and
 * skipLoad. Later invocations only return Unit. The variant value does not change what happens.
 */
package app.ads

import android.app.Activity
import java.util.concurrent.atomic.AtomicBoolean

class ConsentSuccessAction(
    private val successCalled: AtomicBoolean,
    private val owner: ConsentUtils,
    private val activity: Activity,
    private val resultForm: ConsentCallback,
    private val skipLoad: Boolean,
    private val variant: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                if (successCalled.getAndSet(false)) {
                    ConsentUtils.checkConsent(activity, resultForm, skipLoad)
                }
            }
            else -> {
                if (successCalled.getAndSet(false)) {
                    ConsentUtils.checkConsent(activity, resultForm, skipLoad)
                }
            }
        }
        return Unit
    }
}
