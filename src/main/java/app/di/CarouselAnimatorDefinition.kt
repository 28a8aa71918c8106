/*
 * Gives Koin a CarouselAnimator with no dependencies. Because invoke is declared to return Any, a
 * caller sees it untyped unless the registration states the type.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.carousel.CarouselAnimator

/**
 * Factory definition with zero dependencies.
 *
 * Koin form: `factory { ClassName() }`
 */
internal class CarouselAnimatorDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Returns a new CarouselAnimator on each call, so callers never share one instance.
        return CarouselAnimator()
    }
}
