/*
 * Hosts the bottom navigation bar for the screens inside the child NavHostFragment. createBinding
 * requires only the bottomNavigation view. initViews links the bar to the child fragment's
 * NavController, sets up its window insets and lets the shared AdsManager handle an interstitial.
 */
package com.torvetro.shotgun.prank.sounds.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBinding
import app.ads.AdsManager
import app.insets.handleInsets
import app.nav.BaseBindingFragment
import app.viewtracking.TaskRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torvetro.shotgun.prank.sounds.R
import ui.binding.MainNavBinding
import utils.NavigationUtils

class MainFragment : BaseBindingFragment<MainNavBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        // The elvis throws as soon as the view is absent, naming it by its resource name, the same
        // message the other fragments build.
        val bottomNavigation = NavigationUtils.findChildViewById<View>(R.id.bottomNavigation, view) as BottomNavigationView?
            ?: throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.bottomNavigation)}")
        return MainNavBinding(view as ConstraintLayout, bottomNavigation)
    }

    override fun bindData() {
        NavigationUtils.setupNavigation(this, TaskRunner(this, 20))
    }

    override fun initViews() {
        // Casting a null result throws, so the layout must contain a fragment with ID
        // home_nav_fragment by the time initViews runs.
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.home_nav_fragment) as NavHostFragment

        val bottomNavigation = binding.navBar
        val navController = navHostFragment.navController

        // Picking a bar item now navigates through navController. The selected item also follows
        // destination changes made elsewhere.
        bottomNavigation.setupWithNavController(navController)

        handleInsets(bottomNavigation)
        // This runs after handleInsets, so any inset listener the bar holds at that point is
        // removed. Moving it above handleInsets would change what stays attached.
        bottomNavigation.setOnApplyWindowInsetsListener(null)

        val currentActivity = activity
        if (currentActivity != null) {
            if (AdsManager.instance == null) {
                AdsManager.instance = AdsManager(currentActivity)
            }
            AdsManager.instance!!.handleInterstitial(currentActivity)
        }
    }
}
