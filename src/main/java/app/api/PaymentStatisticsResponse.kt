/*
 * Carries payment statistics; the total deposit count may be null.
 */
package app.api

data class PaymentStatisticsResponse(
    val totalDepositCount: Int?,
)
