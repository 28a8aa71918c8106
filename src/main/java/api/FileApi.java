package api;

import er.y_2;

import app.api.PersonalizedCategoryResponse;

import pm.d_2;

public interface FileApi {

    @er.o_2
    Object postFile(
        @y_2 String url,
        @er.a_2 Object requestBody,
        d_2<? super PersonalizedCategoryResponse> continuation
    );
}
