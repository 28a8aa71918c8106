package enums

import kk.dpToPxSystem

enum class ProviderSize {
    SMALL,
    MEDIUM;

    /**
     * The chip's height in pixels.
     */
    fun value(): Int = (if (this == SMALL) 48 else 64).dpToPxSystem()
}
