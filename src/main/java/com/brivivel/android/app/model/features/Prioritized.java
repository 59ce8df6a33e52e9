package com.brivivel.android.app.model.features;

/**
 * Something ordered by the priority the builder gives it (features, sessions); see
 * DataUtils.PriorityComparator.
 */
public interface Prioritized {

    int getPriority();
}
