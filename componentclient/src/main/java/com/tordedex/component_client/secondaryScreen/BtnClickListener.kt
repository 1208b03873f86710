/*
 * Receives click events through a binder stub and passes the clicked view's hash code to the
 * manager, which performs the click.
 */
package com.tordedex.component_client.secondaryScreen

import android.util.Log

internal class BtnClickListener(
    private val manager: SecondaryScreenManager
) : IBtnClickListenerBinder.Stub() {

    override fun onClick(clickViewHashCode: Int) {
        Log.e(SecondaryScreenManager.TAG, "[SDK]onClick===>clickViewHashCode = $clickViewHashCode")
        manager.performViewClick(clickViewHashCode)
    }
}
