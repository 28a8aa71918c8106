/*
 * Pairs a progress-only binding with a mutable flag marking it active.
 */
package carousel

import ui.binding.ProgressOnlyBinding

data class HeroCarouselProgressItem(
    var active: Boolean,
    val binding: ProgressOnlyBinding
)
