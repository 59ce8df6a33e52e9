package com.brivivel.android.app.rpc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One JSON-RPC 2.0 request: a method name and its positional parameters. Jackson writes the public
 * fields as the request body ({"jsonrpc":"2.0","method":...,"params":[...],"id":n}).
 */
public class RpcRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final String jsonrpc = "2.0";
    public final String method;
    public final List<Object> params;
    public final int id;

    public RpcRequest(String method, Object... params) {
        this(method, Arrays.asList(params));
    }

    /**
     * The list is the parameter list itself, not a single parameter.
     */
    public RpcRequest(String method, List<?> params) {
        this.method = method;
        this.params = new ArrayList<>(params);
        this.id = NEXT_ID.getAndIncrement();
    }
}
