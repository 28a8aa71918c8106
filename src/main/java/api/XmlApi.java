package api;

import br.b_2;
import er.y_2;

import app.api.JackpotFeed;

public interface XmlApi {

    @er.f_2
    @er.k_2({"Content-Type: text/xml", "Accept-Charset: utf-8"})
    b_2<JackpotFeed> getJackpotFeed(
        @y_2 String url
    );
}
