/*
 * Pairs an Android View with a ClickableArea holding a rectangle and an integer.
 */
package com.tordedex.component_client.data.secondaryScreen

import android.view.View

data class ClickableView(val child: View, val clickArea: ClickableArea)
