/*
 * Option block for a Koin definition that adds AnalyticsTracker to its secondary types while
 * keeping any types already bound.
 */
package app.di

import app.analytics.bloomreach.AnalyticsTracker
import org.koin.core.definition.BeanDefinition

object SingleOfRegistrar : (BeanDefinition<*>) -> Unit {
 override fun invoke(builders: BeanDefinition<*>) {
 // Also binds the definition to AnalyticsTracker
 builders.secondaryTypes = builders.secondaryTypes + AnalyticsTracker::class
    }
}
