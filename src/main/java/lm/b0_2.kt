@file:JvmName("b0_2")

package lm

import java.util.Collections

fun <E> Iterable<*>.R(klass: Class<E>): List<E> {
    return S(ArrayList<E>(), klass)
}

/**
 * Keeps instances of klass and its subtypes, and null elements are skipped.
 */
fun <C : MutableCollection<in E>, E> Iterable<*>.S(destination: C, klass: Class<E>): C {
    for (element in this) {
        if (klass.isInstance(element)) {
            @Suppress("UNCHECKED_CAST")
            destination.add(element as E)
        }
    }
    return destination
}

/**
 * Reverses in place.
 */
fun <E> MutableList<E>.T() {
    Collections.reverse(this)
}
