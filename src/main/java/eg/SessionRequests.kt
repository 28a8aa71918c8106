/*
 * Stores a suspend call so it can be built now and run later with both API instances.
 */
package eg

import api.ClientApi
import api.ClientOverviewApi

/**
 * A session call that [api.ClientService.execute] runs over the client APIs.
 */
class SessionRequests<T>(val call: suspend (ClientApi, ClientOverviewApi) -> T) {

    /** Body of the mobile phone verification: the code the player received. */
    data class MobilePhoneCode(val code: String)

    companion object {
        /**
         * Wraps the code in MobilePhoneCode; this call and the one below ignore ClientApi.
         */
        fun mobilePhoneVerification(code: String) =
            SessionRequests { _, overview -> overview.verifyMobilePhone(MobilePhoneCode(code)) }

        fun startMobilePhoneVerification() =
            SessionRequests { _, overview -> overview.startMobilePhoneVerification() }
    }
}
