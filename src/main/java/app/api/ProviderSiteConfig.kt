/*
 * Describes one provider site: its priority, two URLs, and its inbound and outbound site items for
 * each login state.
 */
package app.api

class ProviderSiteConfig(
    var id: String,
    var site: String,
    var priority: Int,
    var openApiUrl: String,
    var nativeUrl: String,
    var notLoggedInInboundItems: List<SiteItem>,
    var notLoggedInOutboundItems: List<SiteItem>,
    var loggedInInboundItems: List<SiteItem>,
    var loggedInOutboundItems: List<SiteItem>
)
