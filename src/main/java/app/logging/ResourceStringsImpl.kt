/*
 * Supplies the account, PIN, scan, deposit, result and error texts for the ssbt screens. Each one
 * is read once from TranslationRepository by its key when the object is built. Because the values
 * are stored, later changes in the repository do not reach an existing instance.
 */
package app.logging

import app.logging.ResourceStrings
import app.translations.TranslationRepository

class ResourceStringsImpl(
    tm: TranslationRepository,
) : ResourceStrings {
    /**
     * Every property is evaluated in declaration order during construction, so tm must be able to
     * translate at that moment.
     */
    override val scanInfo: String = tm.translate("ssbt.account.scan.info")
    override val pinButton: String = tm.translate("ssbt.account.pin.button")
    override val pinTitle: String = tm.translate("ssbt.account.pin.title")
    override val pinInfo: String = tm.translate("ssbt.account.pin.info")
    override val ticketIdHint: String = tm.translate("ssbt.account.ticket.idHint")
    override val codeHint: String = tm.translate("ssbt.code.hint")
    override val depositButton: String = tm.translate("ssbt.deposit.button")
    override val scanButton: String = tm.translate("ssbt.scan.button")
    override val formInvalidInput: String = tm.translate("ssbt.form.invalid.input")
    override val successTitle: String = tm.translate("ssbt.success.title")
    override val successInfo: String = tm.translate("ssbt.success.info")
    override val errorTitle: String = tm.translate("ssbt.error.title")
    override val errorInfo: String = tm.translate("ssbt.error.info")
    override val errorInfoInvalidTicket: String =
        tm.translate("ssbt.error.info.invalid.ticket")
    override val errorInfoDailyLimit: String =
        tm.translate("ssbt.error.info.daily.limit")
    override val depositAgainButton: String = tm.translate("ssbt.deposit.again.button")
}
