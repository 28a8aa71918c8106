package api;

import dg.Credentials;
import eg.Session;
import er.t_2;
import er.y_2;

import app.api.LoginResponse;
import app.api.LogoutResponse;
import app.api.ValidateLoginResponse;

import java.util.List;

import pm.d_2;
import vn.c0_2;
import vn.e0_2;

public interface ClientApi {

    @er.f_2("client/favourite/game")
    Object getFavouriteGames(d_2<? super List<String>> continuation);

    @er.f_2
    Object sendActivity(@y_2 String url, @t_2("millisFromLastAction") int millisFromLastAction, d_2<? super e0_2> continuation);

    @er.o_2
    Object validateLogin(@er.a_2 Session session, @y_2 String url, d_2<? super ValidateLoginResponse> continuation);

    @er.o_2
    Object login(@er.a_2 Credentials credentials, @y_2 String url, d_2<? super LoginResponse> continuation);

    @er.o_2
    Object logout(@er.a_2 Credentials credentials, @y_2 String url, d_2<? super LogoutResponse> continuation);

    @er.o_2("v1/bonus/submit")
    Object submitBonus(@t_2("bonusIdentifier") String bonusIdentifier, @t_2("accept") boolean accept, d_2<? super e0_2> continuation);

    @er.l_2
    @er.o_2("mail/send")
    Object sendMail(
        @er.q_2("firstName") c0_2 firstName,
        @er.q_2("surName") c0_2 surName,
        @er.q_2("userName") c0_2 userName,
        @er.q_2("email") c0_2 email,
        @er.q_2("topic") c0_2 topic,
        @er.q_2("message") c0_2 message,
        @er.q_2("osVersion") c0_2 osVersion,
        @er.q_2("appVersion") c0_2 appVersion,
        @er.q_2("phoneVersion") c0_2 phoneVersion,
        d_2<? super e0_2> continuation
    );
}
