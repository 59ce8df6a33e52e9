package com.brivivel.android.app.repository;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReminderHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The helpers the list adapters and bookmark controllers share, handed on as one object.
 */
@Singleton
public class HelperRepository {

    @Inject public BriefcaseHelper briefcaseHelper;

    @Inject public KeenHelper keenHelper;

    @Inject public ReminderHelper reminderHelper;
}
