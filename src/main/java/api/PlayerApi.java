package api;

import er.y_2;

import app.api.Jackpot;

import java.util.List;

import pm.d_2;

public interface PlayerApi {

    @er.f_2
    Object getJackpots(
        @y_2 String url,
        d_2<? super List<Jackpot>> continuation
    );
}
