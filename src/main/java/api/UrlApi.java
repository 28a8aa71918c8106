package api;

import er.t_2;
import er.y_2;

import app.api.GameUrlTemplate;
import app.api.PlayLoginResponse;

import pm.d_2;

public interface UrlApi {

    @er.o_2
    Object postUrlTemplate(@y_2 String url, d_2<? super GameUrlTemplate> continuation);

    @er.f_2
    Object getUrlTemplate(
        @y_2 String url,
        @t_2("urlTypeList") String urlTypeList,
        d_2<? super GameUrlTemplate> continuation
    );

    @er.o_2
    Object loginWithSession(
        @y_2 String url,
        @t_2("username") String username,
        @t_2("sessionToken") String sessionToken,
        d_2<? super PlayLoginResponse> continuation
    );
}
