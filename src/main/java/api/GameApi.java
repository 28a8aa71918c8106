package api;

import er.y_2;

import app.api.CountryInfo;

import pm.d_2;

public interface GameApi {

    @er.f_2
    Object getGameByUrl(
        @y_2 String url,
        d_2<? super CountryInfo> continuation
    );
}
