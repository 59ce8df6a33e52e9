/*
 * Holds an attendee record and carries it in two ways. It can be stored as JSON in
 * SharedPreferences through a caller-supplied ObjectMapper, and it can be passed between Android
 * components as a Parcelable. The prefs methods share one fixed key, so only one attendee is
 * stored at a time. A later save replaces the earlier one.
 */
package com.brivivel.android.app.model.eventbrite;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class EventbriteAttendee implements Parcelable {

    /**
     * The single SharedPreferences key used by save, read and remove.
     */
    private static final String EVENTBRITE_ATTENDEE = "eventbrite_attendee";

    public String name;
    public String icon;
    public String company;
    public String position;
    public String email;
    public String orderId;
    public String barcode;
    public String index;
    public String quantity;


    @Override
    public String toString() {
        return "EventbriteResponse{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", company='" + company + '\'' +
                ", position='" + position + '\'' +
                ", email='" + email + '\'' +
                ", orderId='" + orderId + '\'' +
                ", barcode='" + barcode + '\'' +
                ", index='" + index + '\'' +
                ", quantity='" + quantity + '\'' +
                '}';
    }

    /**
     * Writes the object's JSON with apply(), which returns before the write reaches disk. If
     * serialization fails, nothing is stored and the caller gets no signal.
     */
    public void saveToPrefs(SharedPreferences prefs, ObjectMapper objectMapper) {
        try {
            String json = objectMapper.writeValueAsString(this);
            prefs.edit().putString(EVENTBRITE_ATTENDEE, json).apply();
        } catch (JsonProcessingException ignored) {
        }
    }

    /**
     * Returns null when nothing is stored under the key or the stored JSON cannot be parsed. Every
     * exception is swallowed, so callers must null-check the result.
     */
    public static EventbriteAttendee readFromPrefs(SharedPreferences prefs, ObjectMapper objectMapper) {
        EventbriteAttendee attendee = null;
        try {
            String json = prefs.getString(EVENTBRITE_ATTENDEE, null);
            attendee = objectMapper.readValue(json, EventbriteAttendee.class);
        } catch (Exception ignored) {
        }
        return attendee;
    }

    /**
     * Uses commit(), which writes synchronously, so the returned boolean reports whether the
     * removal was persisted.
     */
    public static boolean removeFromPrefs(SharedPreferences prefs) {
        return prefs.edit().remove(EVENTBRITE_ATTENDEE).commit();
    }


    // parcelable

    public static final Creator<EventbriteAttendee> CREATOR
            = new Creator<EventbriteAttendee>() {
        // Rebuilds an attendee by reading the parcel through the private constructor.
        @Override
        public EventbriteAttendee createFromParcel(Parcel source) {
            return new EventbriteAttendee(source);
        }

        @Override
        public EventbriteAttendee[] newArray(int size) {
            return new EventbriteAttendee[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nine strings are written in a fixed order. The private Parcel constructor must read
        // them back in exactly this order, or the fields end up shifted into each other.
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.company);
        dest.writeString(this.position);
        dest.writeString(this.email);
        dest.writeString(this.orderId);
        dest.writeString(this.barcode);
        dest.writeString(this.index);
        dest.writeString(this.quantity);
    }

    public EventbriteAttendee() {
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them.
     */
    private EventbriteAttendee(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.company = in.readString();
        this.position = in.readString();
        this.email = in.readString();
        this.orderId = in.readString();
        this.barcode = in.readString();
        this.index = in.readString();
        this.quantity = in.readString();
    }
}
