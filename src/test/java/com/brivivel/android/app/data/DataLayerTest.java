/*
 * Tests the data layer beneath the screens: HoustonProvider config loading and refresh,
 * SocialProvider device registration, ReactiveDataFacade event tuples, and BriefcaseHelper local
 * saves and server syncs. Each test takes its objects from graph(...) and, where it checks
 * persistence, builds a second graph or edits the shared preferences directly to see what a fresh
 * instance reads back. The briefcase tests log in first, save or sync, then compare ids between
 * local storage and the server's lists.
 */
package com.brivivel.android.app.data;

import com.brivivel.android.app.BackendTestCase;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.JsonUtils;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.ObjectGraph;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends BackendTestCase {

    private static SharedPreferences prefs() {
        // The preferences file that stores the device id and the local briefcase list, under this
        // name exactly as the app writes it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("storate_brivivel-demo", Context.MODE_PRIVATE);
    }

    @Test
    public void configComesFromTheSnapshotAndAnUnchangedOneIsKept() {
        HoustonProvider houston = graph(null).get(HoustonProvider.class);
        List<AppStageConfig> configs = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        // Errors are collected before loading starts, so any failure during the load or refresh
        // shows up in the final isEmpty check.
        houston.errors().subscribe(errors::add);
        houston.getApplicationConfig().subscribe(configs::add);
        // the bundled snapshot first, then the server's answer
        await(() -> !configs.isEmpty());
        assertEquals(3, configs.get(0).snapshot);

        // the server answers 304 now: refresh ends, the saved config stays, no error
        List<Boolean> loading = new ArrayList<>();
        // Refresh emits loading flags. Waiting for at least two covers the true at the start and
        // the false at the end.
        houston.refresh().subscribe(loading::add);
        await(() -> loading.size() >= 2);
        assertTrue(loading.get(0));
        assertFalse(loading.get(loading.size() - 1));
        // A 304 answer leaves the last config at snapshot 3 instead of replacing it.
        assertEquals(3, configs.get(configs.size() - 1).snapshot);
        assertTrue(errors.isEmpty());

        // a new graph starts from the saved config
        List<AppStageConfig> saved = new ArrayList<>();
        // There is no wait here: the saved config observable of a new graph has to emit while
        // subscribe runs, or get(0) would fail.
        graph(null).get(HoustonProvider.class).getSavedConfigObservable().subscribe(saved::add);
        assertEquals(3, saved.get(0).snapshot);
    }

    @Test
    public void theDeviceRegistersOnce() {
        ObjectGraph graph = graph("ev-summit");
        SocialProvider social = graph.get(SocialProvider.class);
        // The first event list request registers the device and stores its id in the preferences.
        assertFalse(social.eventList().toBlocking().first().items.isEmpty());
        String deviceId = prefs().getString(SocialProvider.DEVICE_ID, null);
        assertNotNull(deviceId);
        social.eventList().toBlocking().first();
        // A second request reuses the stored id instead of registering again.
        assertEquals(deviceId, prefs().getString(SocialProvider.DEVICE_ID, null));
    }

    @Test
    public void eventTuplesAreFetchedCachedAndReplayed() {
        ReactiveDataFacade facade = graph(null).get(ReactiveDataFacade.class);
        List<List<ReactiveDataFacade.EventCardTuple>> updates = new ArrayList<>();
        // Subscribing before triggering the update means no emission is missed.
        facade.getEventTuplesListUpdates().subscribe(updates::add);
        facade.updateEventTuplesList().subscribe();
        // Earlier emissions may be null or empty, so the wait is on the last one holding at least
        // one tuple.
        await(() -> !updates.isEmpty() && updates.get(updates.size() - 1) != null && !updates.get(updates.size() - 1).isEmpty());
        ReactiveDataFacade.EventCardTuple first = updates.get(updates.size() - 1).get(0);
        assertNotNull(first.second);

        // another facade reads the stored tuples without fetching
        List<List<ReactiveDataFacade.EventCardTuple>> cached = new ArrayList<>();
        // The facade from a new graph is never asked to update. Its first emission must still
        // carry the same first event, read from storage.
        graph(null).get(ReactiveDataFacade.class).getEventTuplesListUpdates().subscribe(cached::add);
        await(() -> !cached.isEmpty() && cached.get(0) != null);
        assertEquals(first.first.id, cached.get(0).get(0).first.id);
    }

    @Test
    public void briefcasesAreSavedLocallySentAndSynced() {
        ObjectGraph graph = graph("ev-summit");
        graph.get(SocialProvider.class).login("anna@example.com", "anna-pass").toBlocking().first();
        BriefcaseHelper briefcases = graph.get(BriefcaseHelper.class);
        FollowBriefcase follow = new FollowBriefcase("ev-summit", "sp-1", FollowBriefcase.FollowType.speaker, true);
        // saveLocal stores the entry at once, so it can be read back right away; the rev arrives
        // later, when the server has accepted the upload.
        briefcases.saveLocal(follow);
        assertEquals(follow.id, briefcases.getBriefcasesByType(FollowBriefcase.class).get(0).id);
        await(() -> follow.rev != null && !follow.rev.isEmpty());

        // a fresh install of the same profile gets it back by syncing
        prefs().edit().remove("local_briefcases").commit();
        List<Briefcase> synced = briefcases.sync().toBlocking().first();
        boolean found = false;
        for (Briefcase b : synced) {
            // The loop ORs over every synced entry, so the entry's position in the list does not
            // matter.
            found |= b.id.equals(follow.id);
        }
        assertTrue(found);
    }

    @Test
    public void aSyncAfterALocalSaveBringsTheAccountsOlderAndNewerEntries() {
        ObjectGraph graph = graph("ev-summit");
        SocialProvider social = graph.get(SocialProvider.class);
        social.login("anna@example.com", "anna-pass").toBlocking().first();
        BriefcaseHelper briefcases = graph.get(BriefcaseHelper.class);
        FollowBriefcase follow = new FollowBriefcase("ev-summit", "sp-1", FollowBriefcase.FollowType.speaker, true);
        briefcases.saveLocal(follow);
        // Waiting for the stored entry's rev makes sure the save reached the server before the
        // sync asks for changes.
        await(() -> !briefcases.loadFromStorage().get(0).rev.isEmpty());

        // the account's entry saved from another device before lies below the save's rev
        List<String> synced = new ArrayList<>();
        for (Briefcase b : briefcases.sync().toBlocking().first()) synced.add(b.id);
        // The message shows the synced ids if the assert fails.
        assertTrue(synced.toString(), synced.contains("session:s-rx"));

        // one saved from another device now comes with the next sync
        social.briefcaseSave(new FollowBriefcase("ev-summit", "sp-2", FollowBriefcase.FollowType.speaker, true)).toBlocking().first();
        synced.clear();
        for (Briefcase b : briefcases.sync().toBlocking().first()) synced.add(b.id);
        assertTrue(synced.toString(), synced.contains("follow:sp-2"));
    }

    @Test
    public void aBriefcaseSavedWhileASyncIsOnItsWayIsKept() throws Exception {
        ObjectGraph graph = graph("ev-summit");
        SocialProvider social = graph.get(SocialProvider.class);
        social.login("anna@example.com", "anna-pass").toBlocking().first();
        BriefcaseHelper briefcases = graph.get(BriefcaseHelper.class);
        // an entry saved offline is stored without a rev; the sync uploads it
        List<Briefcase> local = briefcases.sync().toBlocking().first();
        local.add(new FollowBriefcase("ev-summit", "sp-2", FollowBriefcase.FollowType.speaker, true));
        prefs().edit().putString("local_briefcases", JsonUtils.buildObjectMapper().writeValueAsString(local)).commit();

        // the sync's request and a new save go out together, the sync's first
        Observable<List<Briefcase>> sync = briefcases.sync();
        List<List<Briefcase>> synced = new ArrayList<>();
        FollowBriefcase follow = new FollowBriefcase("ev-summit", "sp-1", FollowBriefcase.FollowType.speaker, true);
        social.inTransaction(() -> {
            sync.subscribe(synced::add);
            briefcases.saveLocal(follow);
            return null;
        });
        await(() -> !synced.isEmpty());
        List<String> stored = new ArrayList<>();
        for (Briefcase b : briefcases.loadFromStorage()) {
            stored.add(b.id);
        }
        // The save made while the sync was running must survive the sync's write of its result to
        // storage.
        assertTrue(stored.contains(follow.id));
    }
}
