/*
 * Positions run from fromPosition to toPosition, and isScrollLeft gives the direction.
 */
package carousel

/**
 * The hero banner's side of its progress bars: a page change and the auto-scroll steps.
 */
interface CarouselListener {
    fun showPage(fromPosition: Int, toPosition: Int, isScrollLeft: Boolean)
    fun scrollToNext()
    fun scrollToPrevious()
    fun onPageSelected(position: Int)
}
