/*
 * One advertisement as received, with its own id, revision and type, the id of what it points to,
 * and a nested target whose type getType returns.
 */
package com.brivivel.android.app.model.ads;

public class Advertisement {
    public String id;
    public String rev;
    public String type;
    public String targetId;
    public Entities entities;

    public static class Entities {
        public Target target;
    }

    public static class Target {
        public String type;

        public String getType() {
            return type;
        }
    }
}
