/*
 * Supplies the app's ContentResolver to Koin, taken from the Android context registered with Koin,
 * which must have been set at startup.
 */
package app.di

import android.content.ContentResolver
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContentResolverFactory : (Scope, ParametersHolder) -> ContentResolver {
 override fun invoke(scope: Scope, it: ParametersHolder): ContentResolver {
 val context = scope.androidContext()
 return context.contentResolver }
}
