/*
 * Base model for one feature of a config: Jackson reads the JSON "type" value, builds the matching
 * subclass and also stores that value in the type field. Subclasses add their own item lists.
 * Prioritized exposes priority for ordering, and ConfigDetails looks features up by id or by
 * class.
 */
package com.brivivel.android.app.model.features.base;

import com.brivivel.android.app.model.features.Prioritized;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.CompaniesFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.page.ExhibitMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

// JSON type property "type": feature-schedule, feature-speakers, feature-sponsors, feature-staff, feature-companies, feature-exhibitors, feature-about, feature-maps, feature-exhibit-map, feature-news, feature-twitter, feature-webview (any other value gives a plain Feature).
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = Feature.class)
@JsonSubTypes({
        // With EXISTING_PROPERTY the type field itself is written as the type id, so a feature
        // built in code with an unlisted type, such as "feature-timeline", reads back as a plain
        // Feature.
        @JsonSubTypes.Type(name = "feature-schedule", value = ScheduleFeature.class),
        @JsonSubTypes.Type(name = "feature-speakers", value = SpeakersFeature.class),
        @JsonSubTypes.Type(name = "feature-sponsors", value = SponsorsFeature.class),
        @JsonSubTypes.Type(name = "feature-staff", value = StaffFeature.class),
        @JsonSubTypes.Type(name = "feature-companies", value = CompaniesFeature.class),
        @JsonSubTypes.Type(name = "feature-exhibitors", value = ExhibitorsFeature.class),
        @JsonSubTypes.Type(name = "feature-about", value = AboutFeature.class),
        @JsonSubTypes.Type(name = "feature-maps", value = MapFeature.class),
        @JsonSubTypes.Type(name = "feature-exhibit-map", value = ExhibitMapFeature.class),
        @JsonSubTypes.Type(name = "feature-news", value = NewsFeature.class),
        @JsonSubTypes.Type(name = "feature-twitter", value = TwitterFeature.class),
        @JsonSubTypes.Type(name = "feature-webview", value = WebViewFeature.class)
})
public class Feature implements Prioritized {
    // ConfigDetails.getFeatureById matches this with equals and skips a null id, so a feature
    // without an id is never found by id.
    public String id;
    // Filled from the JSON because visible is true, and written back out as the type id.
    public String type;
    public String name;
    public String icon;
    // Stays 0 when the JSON has no priority value.
    public int priority;

    // Jackson uses this when a type falls back to plain Feature, and the code-built subclasses
    // call it before setting their own fields.
    public Feature() {
    }

    @Override
    public int getPriority() {
        return priority;
    }

    // Only id, type and name appear, for example ScheduleFeature{id='s1', type='feature-schedule',
    // name='Agenda'}; icon and priority are left out.
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id='" + id + "', type='" + type + "', name='" + name + "'}";
    }
}
