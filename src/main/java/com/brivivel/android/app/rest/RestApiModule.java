/*
 * Supplies three backend clients that share one server address. RpcApiClient receives the address
 * directly. RestClient and BuilderClient are Retrofit proxies, each from its own RestAdapter over
 * the injected OkHttpClient, with JsonRpcConverter for bodies.
 */
package com.brivivel.android.app.rest;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.lang.reflect.Type;

import javax.inject.Singleton;

import dagger.Provides;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * The backend clients. The server address is the string resource R.string.api_url; the system
 * property "api_url", when set, is used instead (tests and the start point it at the backend
 * stand-in).
 */
@dagger.Module(
        library = true,
        complete = false
)
public class RestApiModule {

    @Singleton
    @Provides
    public RpcApiClient provideRpcApiClient(OkHttpClient client, ObjectMapper mapper, Context context) {
        return new RpcApiClient(client, mapper, apiUrl(context));
    }

    @Singleton
    @Provides
    public RestClient provideRestClient(OkHttpClient client, ObjectMapper mapper, Context context) {
        // Each Retrofit client gets its own RestAdapter; @Singleton limits that to one per graph.
        return restAdapter(client, mapper, context).create(RestClient.class);
    }

    @Singleton
    @Provides
    public BuilderClient provideBuilderClient(OkHttpClient client, ObjectMapper mapper, Context context) {
        return restAdapter(client, mapper, context).create(BuilderClient.class);
    }

    static String apiUrl(Context context) {
        // Read whenever a client is built, so the property must be set before the first injection.
        final String url = System.getProperty("api_url", context.getString(R.string.api_url));
        // Strips one trailing slash, e.g. ".../api/" becomes ".../api", so
        // "/builder/{appId}/social_settings" joins without a double slash; a second trailing slash
        // stays.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static RestAdapter restAdapter(OkHttpClient client, ObjectMapper mapper, Context context) {
        return new RestAdapter.Builder()
                .setEndpoint(apiUrl(context))
                .setClient(new OkClient(client))
                .setConverter(new JsonRpcConverter(mapper))
                .build();
    }

    /**
     * Jackson converter for JSON-RPC answers: a JsonNode target gets the whole document, any other
     * type the "result" member; an "error" member fails the call with a JsonRpcException cause.
     */
    static class JsonRpcConverter implements Converter {
        private final ObjectMapper mMapper;

        JsonRpcConverter(ObjectMapper mapper) {
            mMapper = mapper;
        }

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // The body stream is closed on every path, including a thrown ConversionException.
            try (InputStream in = body.in()) {
                final JsonNode tree = mMapper.readTree(in);
                // Only a plain class assignable to JsonNode gets the whole tree; that is how
                // BuilderClient sees the "result" wrapper. A parameterized type is not a Class and
                // takes the result route.
                if (type instanceof Class && JsonNode.class.isAssignableFrom((Class<?>) type)) {
                    return tree;
                }
                final JsonNode error = tree.get("error");
                if (error != null && !error.isNull()) {
                    final JsonRpcException.RpcError rpcError =
                            mMapper.treeToValue(error, JsonRpcException.RpcError.class);
                    // The server's message becomes the exception message, and the parsed error is
                    // kept in the cause.
                    throw new ConversionException(rpcError.message, new JsonRpcException(rpcError));
                }
                final JsonNode result = tree.get("result");
                if (result == null || result.isNull()) {
                    return null;
                }
                // constructType keeps generic type arguments, so a list type maps element by
                // element.
                return mMapper.readValue(mMapper.treeAsTokens(result), mMapper.constructType(type));
            } catch (ConversionException e) {
                // Rethrown as is so the JsonRpcException cause survives; anything else, such as a
                // parse error, is wrapped.
                throw e;
            } catch (Exception e) {
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            try {
                return new TypedByteArray("application/json; charset=UTF-8",
                        mMapper.writeValueAsBytes(object));
            } catch (Exception e) {
                // toBody declares no checked exception, so a serialization failure surfaces as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
    }
}
