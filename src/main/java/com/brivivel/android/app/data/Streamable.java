package com.brivivel.android.app.data;

import java.util.List;

/**
 * One page of a cursor-paged list.
 */
public interface Streamable<I> {

    String getCursor();

    List<I> getItems();
}
