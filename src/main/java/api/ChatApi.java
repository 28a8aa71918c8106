package api;

import er.t_2;

import app.api.ProviderSiteConfig;

import pm.d_2;

public interface ChatApi {
    @er.f_2("cms/chat?channel=VAOS")
    Object getChatChannel(@t_2("site") String site, @t_2("url") String url, d_2<? super ProviderSiteConfig> continuation);
}
