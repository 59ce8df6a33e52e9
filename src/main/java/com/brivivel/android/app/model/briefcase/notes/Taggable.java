/*
 * Common view of anything a note can be tagged with, exposing an id, a title and icon data.
 * Jackson picks the concrete class from the JSON "type" property.
 */
package com.brivivel.android.app.model.briefcase.notes;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A type name missing from the list below, or an absent "type", falls back to Void.class, which
 * Jackson deserializes as null. With visible=true the "type" value stays available to the chosen
 * subtype.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = Void.class,
        visible = true)
@JsonSubTypes({
        // Each name here must match the "type" string in the JSON exactly, e.g. "schedule-session"
        // for Session.
        @JsonSubTypes.Type(name = "attendee", value = Attendee.class),
        @JsonSubTypes.Type(name = "exhibitor", value = Exhibitor.class),
        @JsonSubTypes.Type(name = "speaker", value = Speaker.class),
        @JsonSubTypes.Type(name = "sponsor", value = Sponsor.class),
        @JsonSubTypes.Type(name = "schedule-session", value = Session.class),
        @JsonSubTypes.Type(name = "place", value = Place.class)
})
public interface Taggable {

    String getId();

    String getTitle();

    String getIconUrl();

    String getIconPlaceholder();
}
