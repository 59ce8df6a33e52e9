package com.brivivel.android.app.fragments;

import android.os.Bundle;

/**
 * Stores the event id in an arguments Bundle under the key "eventId".
 */
public final class EventCardFragmentBuilder {
    private final Bundle mArguments = new Bundle();

    /**
     * Creates builder for EventCardFragment
     * @param eventId ID of event
    */
    public EventCardFragmentBuilder(String eventId) {
        mArguments.putString("eventId", eventId);
    }

    /**
     * Creates EventCardFragment instance with fragment arguments set according to provided builder
     * @return EventCardFragment instance
     */
    public static EventCardFragment newEventCardFragment(String eventId) {
        return new EventCardFragmentBuilder(eventId).build();
    }

    /**
      * Inject arguments from the fragment's arguments bundle into specified fragment.
      * @param fragment Fragment to inject arguments into.
      */
    public static final void injectArguments(EventCardFragment fragment) {
        // Requires arguments with an "eventId" key and throws IllegalStateException otherwise. A
        // null value stored under the key still passes.
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set");
        }
        if (!args.containsKey("eventId")) {
            throw new IllegalStateException("required argument eventId is not set");
        }
        fragment.mEventId = args.getString("eventId");
    }

    /**
      * Creates new EventCardFragment instance and set it's arguments.
      */
    public EventCardFragment build() {
        EventCardFragment fragment = new EventCardFragment();
        // The same Bundle instance goes to every fragment built from this builder.
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
      * Injects bundled arguments into existing EventCardFragment instance.
      */
    public <F extends EventCardFragment> F build(F fragment) {
        // Replaces any arguments the fragment already had.
        fragment.setArguments(mArguments);
        return fragment;
    }
}
