package com.brivivel.android.app.rest;

import com.fasterxml.jackson.databind.JsonNode;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

/**
 * Retrofit interface of the app builder's settings. Each answer is the whole JSON document
 * ({"result": {"social_settings": {...}}} / {"result": {"common_settings": {...}}}).
 */
public interface BuilderClient {

    @GET("/builder/{appId}/social_settings")
    Observable<JsonNode> socialSettings(@Path("appId") String appId);

    @GET("/builder/{appId}/common_settings")
    Observable<JsonNode> commonSettings(@Path("appId") String appId);
}
