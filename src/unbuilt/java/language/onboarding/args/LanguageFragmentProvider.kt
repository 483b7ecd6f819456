/*
 * Lazily supplies one of four values for the language fragment, picked by kind: the navigation
 * argument config, the current config's native-language resource, an analytics module, or a
 * preferences store.
 */
package language.onboarding.args

import analytics.AnalyticsModule
import app.onboarding.LambdaDispatcher
import com.norridor.ui.fragment.language.CommonLanguageFragment
import prefs.PreferencesStore

// kind selects which value is produced for the fragment
class LanguageFragmentProvider(
    val fragment: CommonLanguageFragment,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Every kind outside 0 to 2 builds a PreferencesStore, and requireContext throws if the
        // fragment has no context.
        return when (kind) {
            0 -> fragment.args.onboardingConfig
            1 -> fragment.onboardingConfig.value.languageNativeRes
            2 -> AnalyticsModule(LambdaDispatcher(fragment, 7))
            else -> PreferencesStore(fragment.requireContext())
        }
    }
}
