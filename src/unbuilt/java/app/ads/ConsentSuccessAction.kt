package app.ads

import android.app.Activity
import app.ads2.ConsentResult
import java.util.concurrent.atomic.AtomicBoolean

class ConsentSuccessAction(
    private val successCalled: AtomicBoolean,
    private val owner: ConsentUtils,
    private val activity: Activity,
    private val resultForm: ConsentResult,
    private val skipLoad: Boolean,
    private val variant: Int
) : bk.a_2 {
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                // getAndSet(false) lets only the first callback sharing this flag apply consent;
                // both variants behave the same.
                if (successCalled.getAndSet(false)) {
                    ConsentUtils.applyConsent(activity, resultForm, skipLoad)
                }
            }
            else -> {
                if (successCalled.getAndSet(false)) {
                    ConsentUtils.applyConsent(activity, resultForm, skipLoad)
                }
            }
        }
        return oj.y_2.a
    }
}
