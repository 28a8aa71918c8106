package api;

import app.data.translation.ClientEntity;
import dg.FavoritesRequest;
import er.t_2;

import app.api.BonusItem;
import app.api.ErrorDetails;
import app.api.FavoriteGamesResponse;
import app.api.PaymentStatisticsResponse;
import app.api.ResponseMessage;

import java.util.List;

import km.y_2;
import pm.d_2;

public interface ClientOverviewApi {

    @er.f_2("clientOverview")
    Object getClientOverview(d_2<? super ClientEntity> continuation);

    @er.o_2("startMobilePhoneVerification")
    Object startMobilePhoneVerification(d_2<? super y_2> continuation);

    @er.f_2("paymentStatistics")
    Object getPaymentStatistics(d_2<? super PaymentStatisticsResponse> continuation);

    @er.f_2("client/getUrlResponse")
    Object getUrlResponse(@er.i_2("urlType") String urlType, d_2<? super ErrorDetails> continuation);

    @er.f_2("client/waitingMessages")
    Object getWaitingMessages(@t_2("type") String type, @t_2("type") String additionalType, d_2<? super List<BonusItem>> continuation);

    @er.f_2("player/favorites")
    Object getFavorites(@t_2("requestedFavorites") String requestedFavorites, d_2<? super FavoriteGamesResponse> continuation);

    @er.o_2("player/favorites")
    Object setFavorites(@er.a_2 FavoritesRequest favoritesRequest, d_2<? super y_2> continuation);

    @er.o_2("client/setconsent")
    Object setConsent(
        @er.i_2("status") String status,
        @er.i_2("clientId") int clientId,
        @er.i_2("username") String username,
        d_2<? super ResponseMessage> continuation
    );
}
