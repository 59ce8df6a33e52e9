package com.brivivel.android.app.model.features.items;

import java.util.List;

/**
 * One day of a schedule.
 */
public class Day {
    public List<Session> sessions;
}
