package kk

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** The injection parameters of a view's view model (the view's context ...), as Koin's get() takes them. */
class KoinParametersHolder(private val type: KClass<*>, private vararg val values: Any?) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parametersOf(*values)
}
