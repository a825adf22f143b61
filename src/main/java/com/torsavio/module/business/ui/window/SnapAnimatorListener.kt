/*
 * Applies each frame of the snap animation by writing the animated x into the shared window params
 * and pushing them to the window manager.
 */
package com.torsavio.module.business.ui.window

import android.animation.ValueAnimator

internal object SnapAnimatorListener: ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        FloatWindowManager.layoutParams?.x = animation.animatedValue as Int
        FloatWindowManager.updateWindowLayout()
    }

}
