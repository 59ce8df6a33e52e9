package com.brivivel.android.app.rest;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.rpc.RpcRequest;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

import rx.Observable;

/**
 * Retrofit interface of the hub calls (JSON-RPC requests POSTed to "/rpc"). The converter of
 * RestApiModule hands back the "result" member. An unchanged snapshot comes back as HTTP 304,
 * which Retrofit raises as a RetrofitError.
 */
public interface RestClient {

    @POST("/rpc")
    Observable<Response> requestADemo(@Body RpcRequest request);

    @POST("/rpc")
    Observable<AppStageConfig> latestSnapshot(@Body RpcRequest request,
                                              @Header("X-Api-Key") String apiKey,
                                              @Header("X-Event-Id") String eventId,
                                              @Header("X-Client-Version") String clientAppVersion);

    @POST("/rpc")
    Observable<Map<String, EventCardResponse>> eventCards(@Body RpcRequest request,
                                                          @Header("X-Api-Key") String apiKey);
}
