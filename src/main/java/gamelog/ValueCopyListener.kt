package gamelog

/** Told when a log row's value is tapped to be copied. */
fun interface ValueCopyListener {
    fun onCopy(value: String)
}
