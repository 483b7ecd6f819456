package com.facebook.internal

import androidx.appcompat.widget.n_2
import com.google.gson.Gson
import com.norridor.data.model.CommonEnableConfig

/** The onboarding flags of the remote config (its name kept from the shrunk build). */
object j0_2 {

    /** Which first-run steps run, and which onboarding type. */
    @JvmStatic
    fun p(): CommonEnableConfig =
        Gson().fromJson(n_2(19).C("common_enable_config").ifEmpty { "{}" }, CommonEnableConfig::class.java)

    /** The screen keys of the enabled onboarding pages. */
    @JvmStatic
    fun r(): List<String> = p().onboardingConfig.let {
        listOfNotNull("OB1".takeIf { _ -> it?.ob1Enable == true }, "OB2".takeIf { _ -> it?.ob2Enable == true }, "OB3".takeIf { _ -> it?.ob3Enable == true })
    }
}
