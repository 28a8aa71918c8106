package api;

import app.api.JackpotTickersThirdPartyResponseItem;
import app.api.RecentWinItem;

import java.util.List;

import pm.d_2;

public interface JackpotApi {

    @er.f_2("get-jackpots.php")
    Object getJackpotsByTotal(
        @er.t_2("country") String country,
        @er.t_2("total") boolean includeTotalJackpots,
        d_2<? super List<JackpotTickersThirdPartyResponseItem>> continuation
    );

    @er.f_2("get-jackpots.php")
    Object getJackpotsByProvider(
        @er.t_2("country") String country,
        @er.t_2("provider") String provider,
        d_2<? super List<JackpotTickersThirdPartyResponseItem>> continuation
    );

    @er.f_2("get-winners-live.php")
    Object getLiveWinners(
        @er.t_2("country") String country,
        d_2<? super List<RecentWinItem>> continuation
    );
}
