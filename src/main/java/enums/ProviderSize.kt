package enums

enum class ProviderSize {
    SMALL,
    MEDIUM
}
