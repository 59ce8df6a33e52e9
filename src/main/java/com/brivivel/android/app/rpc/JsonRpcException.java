package com.brivivel.android.app.rpc;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The server answered a call with a JSON-RPC error object (as opposed to a transport failure).
 */
public class JsonRpcException extends RuntimeException {

    public final RpcError mRpcError;

    public JsonRpcException(RpcError rpcError) {
        super(rpcError.code + ": " + rpcError.message);
        mRpcError = rpcError;
    }

    /**
     * The "error" member of a JSON-RPC response.
     */
    public static class RpcError {
        public int code;
        public String message;
        public JsonNode data;
    }
}
