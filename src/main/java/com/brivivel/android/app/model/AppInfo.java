/*
 * Describes one app as parsed from a JSON node and as passed between Android components through a
 * Parcel. parseApp maps the client_info block, top-level key and flags, and a nested Settings
 * holding password-protection data. AppInfo and Settings each write and read their fields in one
 * fixed order, which their Parcel constructors must mirror. Two small holders wrap a single
 * AppInfo or a list of them.
 */
package com.brivivel.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/**
 * App info.
 */
public class AppInfo implements Parcelable {

    public String apiKey;
    public String name;
    public String iconUrl;
    public String splashUrl;

    public boolean isSocial;
    public boolean isMulti;

    public Settings settings;

    /**
     * Fields read with path fall back to a missing node, so absent text becomes "" and absent
     * flags become false. app_key and client_info.is_social are read with get and must be present.
     * The icon comes from client_info.icon.cropResizeUrls.size210.
     */
    public static AppInfo parseApp(JsonNode apps) {
        AppInfo app = new AppInfo();

        JsonNode clientInfo = apps.path("client_info");

        app.name = clientInfo.path("name").asText();
        app.iconUrl = clientInfo.path("icon").path("cropResizeUrls").path("size210").asText();
        app.apiKey = apps.get("app_key").asText();
        app.isSocial = clientInfo.get("is_social").asBoolean();
        app.isMulti = apps.path("is_multi").asBoolean();

        //splash1
        app.splashUrl = clientInfo.path("splash1").path("cropUrl").asText(null);
        //splash2
        if (app.splashUrl == null) {
            app.splashUrl = clientInfo.path("splash2").path("cropUrl").asText(null);
        }

        JsonNode settings = apps.path("settings");
        // The password kept in Settings is the output of Utils.hashPassword on the raw JSON text,
        // not that text itself.
        app.settings = new Settings(
                settings.path("passwordProtection").asBoolean(false),
                settings.path("username").asText(),
                Utils.hashPassword(settings.path("password").asText()),
                settings.path("email").asText()
        );

        return app;
    }



    public static class Settings implements Parcelable {
        public final boolean passwordProtection;
        public final String username;
        public final String password;
        public final String email;

        /**
         * The JsonProperty names tie each parameter to the JSON property of the same name when
         * Jackson builds Settings directly.
         */
        public Settings(@JsonProperty("passwordProtection") boolean passwordProtection,
                        @JsonProperty("username") String username,
                        @JsonProperty("password") String password,
                        @JsonProperty("email") String email) {
            this.passwordProtection = passwordProtection;
            this.username = username;
            this.password = password;
            this.email = email;
        }

        /// Parcelable impl

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag travels as one byte, 1 or 0, and is read back as true for any non-zero
            // byte.
            dest.writeByte(this.passwordProtection ? (byte) 1 : (byte) 0);
            dest.writeString(this.username);
            dest.writeString(this.password);
            dest.writeString(this.email);
        }

        /**
         * Reads in the exact order writeToParcel wrote; reordering either side shifts every later
         * field.
         */
        private Settings(Parcel in) {
            this.passwordProtection = in.readByte() != 0;
            this.username = in.readString();
            this.password = in.readString();
            this.email = in.readString();
        }

        public static final Creator<Settings> CREATOR = new Creator<Settings>() {
            public Settings createFromParcel(Parcel source) {
                return new Settings(source);
            }

            public Settings[] newArray(int size) {
                return new Settings[size];
            }
        };
    }


    /**
     * Holder whose applications field carries a list of AppInfo.
     */
    public static class AppInfoListResponse {
        public List<AppInfo> applications;
    }

    public static class AppInfoResponse {
        public AppInfo application;
    }


    /// Parcelable impl

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apiKey);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.splashUrl);
        dest.writeByte(this.isSocial ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMulti ? (byte) 1 : (byte) 0);
        // Settings is written as a nested Parcelable. The constructor reads it back with the
        // Settings class loader so the parcel can recreate it.
        dest.writeParcelable(this.settings, 0);
    }

    public AppInfo() {
    }

    /**
     * Follows writeToParcel's order: four strings, two flag bytes, then Settings.
     */
    private AppInfo(Parcel in) {
        this.apiKey = in.readString();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.splashUrl = in.readString();
        this.isSocial = in.readByte() != 0;
        this.isMulti = in.readByte() != 0;
        this.settings = in.readParcelable(Settings.class.getClassLoader());
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
