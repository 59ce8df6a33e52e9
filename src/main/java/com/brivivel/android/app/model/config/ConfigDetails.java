package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.features.base.Feature;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of a config snapshot. JSON type property "type": "app" (AppConfigDetails) or
 * "event" (EventConfigDetails).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(name = "app", value = AppConfigDetails.class),
        @JsonSubTypes.Type(name = "event", value = EventConfigDetails.class)
})
public abstract class ConfigDetails {
    public List<Feature> features;

    /**
     * true for an app built around one event.
     */
    public boolean single;

    public boolean isSingle() {
        return single;
    }

    @JsonIgnore
    public boolean isEventOrSingleEvent() {
        return this instanceof EventConfigDetails || single;
    }

    /**
     * The feature with this id, or null.
     */
    public Feature getFeatureById(String id) {
        if (features != null) {
            for (Feature feature : features) {
                if (feature.id != null && feature.id.equals(id)) {
                    return feature;
                }
            }
        }
        return null;
    }

    /**
     * The features that are instances of clazz, in config order.
     */
    public <T extends Feature> List<T> getFeaturesByClass(Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (features != null) {
            for (Feature feature : features) {
                if (clazz.isInstance(feature)) {
                    result.add(clazz.cast(feature));
                }
            }
        }
        return result;
    }
}
