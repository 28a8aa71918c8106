/*
 * The visibility states the carousel reports through CarouselAnimator.visibilityState.
 */
package app.carousel

sealed class CarouselVisibility {
    data object Show : CarouselVisibility()
    data object Hide : CarouselVisibility()
}
