/*
 * Five notification kinds plus UNKNOWN; the constants carry no key, only their names and ordinals.
 */
package app.model

/**
 * The kind of a notification hub message, read from its header's `type`.
 */
enum class HeaderType {
    MARKETING_NOTIFICATION,
    BETSLIP_SHARING_NOTIFICATION,
    BETSLIP_NOTIFICATION,
    DEFAULT_NOTIFICATION,
    BONUS_ASSIGNMENT_NOTIFICATION,
    UNKNOWN
}
