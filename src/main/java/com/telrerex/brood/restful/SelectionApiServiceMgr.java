/*
 * Builds Retrofit clients for SelectionApiService against Api.URL_BASE, mapping JSON with Jackson
 * and returning RxJava Observables. Every request passes a body-level logging interceptor and then
 * one that adds the common query parameters from CommonUrl. getService goes through a lazily
 * created instance and builds a new OkHttp client and Retrofit object on each call.
 */
package com.telrerex.brood.restful;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class SelectionApiServiceMgr {

    private static SelectionApiServiceMgr sSelectionApiServiceMgr;

    public static SelectionApiServiceMgr getInstance() {
        if (sSelectionApiServiceMgr == null) {
            // Created on first call; the instance keeps no fields, so every createService result
            // is built the same way.
            sSelectionApiServiceMgr = new SelectionApiServiceMgr();
        }
        return sSelectionApiServiceMgr;
    }

    public static SelectionApiService getService() {
        return getInstance().createService();
    }

    public SelectionApiService createService() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of both requests and responses.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        //Interceptor to add common URL params
        OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    // A new CommonUrl per request re-reads locale and resolution each time, so a
                    // configuration change shows up on the next call.
                    Request newRequest = new CommonUrl().addComonParams(originalRequest);
                    return chain.proceed(newRequest);
                }
            })
            .build();

        ObjectMapper mapper = new ObjectMapper();
        // Lets responses carry fields the model classes do not declare without failing to parse.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        Retrofit retrofit = new Retrofit.Builder()
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .client(client)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(Api.URL_BASE)
            .build();

        return retrofit.create(SelectionApiService.class);
    }
}
