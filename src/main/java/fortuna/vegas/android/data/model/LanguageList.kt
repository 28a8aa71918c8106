/*
 * Extension helpers that look up entries in a Language list and flip their active flags in place.
 */
package fortuna.vegas.android.data.model

fun MutableList<Language>.setDefaultToActive() = getDefault().activate().key

fun Language.activate() = apply { active = true }

fun Language.deactivate() = apply { active = false }

fun MutableList<Language>.getInactive() = firstOrNull { !it.active }

/**
 * Throws NullPointerException when no entry is marked default. getNonDefault likewise throws when
 * every entry is default.
 */
fun MutableList<Language>.getDefault() = firstOrNull { it.default }!!

fun MutableList<Language>.getNonDefault() = firstOrNull { !it.default }!!

fun MutableList<Language>.getActive() = firstOrNull { it.active }

fun MutableList<Language>.setActive(language: Language?) = firstOrNull { it == language }?.activate()

// Deactivates the active language and activates the first inactive one, returning its key
fun MutableList<Language>.switchLanguage(): String? {
    val inactive = getInactive()
    getActive()?.deactivate()
    return setActive(inactive)?.key
}

/**
 * When no key matches, nothing changes, and other entries keep their active flags either way.
 */
fun MutableList<Language>.activateByKey(key: String?) {
    firstOrNull { it.key == key }?.activate() 
}
