/*
 * Ticketing flags and event id for an event, built by Jackson from a raw JSON node through create.
 */
package com.brivivel.android.app.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.JsonNode;

public class Ticketing {
    public boolean settingsRequireLogin;
    public boolean settingsSellTickets;
    public String eventId;

    public Ticketing(boolean settingsRequireLogin, boolean settingsSellTickets, String eventId) {
        this.settingsRequireLogin = settingsRequireLogin;
        this.settingsSellTickets = settingsSellTickets;
        this.eventId = eventId;
    }

    /**
     * Jackson hands the whole node to this factory. A missing node, JSON null or an array yields
     * null instead of a Ticketing; for example, [] gives null. Otherwise absent flags default to
     * false and an absent eventId to null.
     */
    @JsonCreator
    public static Ticketing create(JsonNode node){
        return (node == null || node.isNull() || node.isArray())
                ? null
                : new Ticketing(
                        node.path("settingsRequireLogin").asBoolean(false),
                        node.path("settingsSellTickets").asBoolean(false),
                        node.path("eventId").asText(null)
                );
    }
}
