package com.brivivel.android.app.model;

import java.util.List;

/**
 * A page of items as the RPC calls return it.
 */
public class ListResponse<T> {
    public List<T> items;
}
