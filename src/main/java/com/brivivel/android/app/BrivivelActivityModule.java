package com.brivivel.android.app;

import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.EventKey;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.Provides;

/**
 * Extends the app graph with one event (a null event id means the app itself).
 */
@dagger.Module(
        addsTo = BrivivelAppModule.class,
        injects = {
                HoustonProvider.class,
                ReactiveDataFacade.class,
                SocialProvider.class,
                BriefcaseHelper.class,
                HelperRepository.class,
        },
        complete = false,
        library = true
)
public class BrivivelActivityModule {

    private final String eventId;

    public BrivivelActivityModule(String eventId) {
        this.eventId = eventId;
    }

    @Provides
    @EventId
    public String provideEventId() {
        return eventId;
    }

    @Provides
    @EventKey
    public String provideEventKey() {
        return eventId;
    }

    /**
     * Briefcases of the app itself are kept under the app id.
     */
    @Provides
    @BriefcaseEventId
    public String provideBriefcaseEventId(@AppId String appId) {
        return eventId != null ? eventId : appId;
    }

    @Provides
    @IsSingle
    public Boolean provideIsSingle(AppMetadataHelper appMetadataHelper) {
        return appMetadataHelper.isSingle();
    }
}
