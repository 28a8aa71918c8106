package fortuna.vegas.android.data.model

import android.view.animation.Animation

/**
 * The animation a view leaves with and the one the next content enters with.
 */
data class AnimationPair(
    val enterAnimation: Animation,
    val exitAnimation: Animation
)
