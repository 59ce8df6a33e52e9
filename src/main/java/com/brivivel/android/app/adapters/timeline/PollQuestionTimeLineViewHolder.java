/*
 * Shows a quick poll question with up to five answer buttons and sends the chosen answer. bindView
 * fills in the question and shows one button per option. It restores any earlier choice from the
 * adapter's custom store under "poll:" plus the entry id. itemClicked checks the tapped button,
 * records its index in selected and writes that same key, so the choice survives rebinding. submit
 * checks for a network and then, inside the adapter's loginedAction, sends the vote. On success it
 * marks the entry voted, stores a timestamp under PollThanksTimeLineViewHolder.PREFIX and asks the
 * adapter to update.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollEntry;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.QuickPollButton;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class PollQuestionTimeLineViewHolder extends TimelineViewHolder {
    @InjectView(R.id.question)
    TextView mQuestionTextView;
    @InjectView(R.id.time_text_view)
    TextView mTimeTextView;

    /**
     * Index i in this list is option i of the entry, so at most five options can be shown.
     */
    @InjectViews({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5})
    List<QuickPollButton> mButtons;

    /**
     * Entry of the last bound item; itemClicked and submit read its id, so they need bindView to
     * have run first.
     */
    private QuickPollEntry mQuickPollEntry;
    /**
     * Index of the checked button, or -1 when none is checked.
     */
    private int selected = -1;

    protected PollQuestionTimeLineViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        final QuickPollTimeLineItem qpItem = (QuickPollTimeLineItem) item;
        mQuickPollEntry = qpItem.entry;
        mQuestionTextView.setText(qpItem.entry.question);
        final List<String> items = qpItem.entry.options;
        // Walks all five buttons so views left over from a previously bound item are hidden or
        // reset. Example: with three options, buttons 0 to 2 show their text and buttons 3 and 4
        // are GONE.
        for(int i = 0; i < 5; i++) {
            QuickPollButton b = mButtons.get(i);
            if (i < items.size()) {
                b.setVisibility(View.VISIBLE);
                b.setText(items.get(i));
            } else {
                mButtons.get(i).setVisibility(View.GONE);
            }
            // Unchecks every button, hidden ones included, before the stored choice is reapplied
            // below.
            b.setChecked(false);
        }

        // Reset because this holder may have shown another poll; the stored choice below is the
        // only source of a selection.
        selected = -1;
        // The store maps "poll:<id>" to the button index written by itemClicked; null means
        // nothing was picked for this poll.
        Integer selection = (Integer) getBaseSocialContentAdapter().getCustomStore().get("poll:" + mQuickPollEntry.id);
        if (selection != null) {
            // Reuses the click path to check the button, which also writes the same index back to
            // the store.
            itemClicked(mButtons.get(selection));
        }

        mTimeTextView.setText(Utils.getRelativeTimeSpanString(qpItem.entry.createdAt.getTime(), context));
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.timeline_poll_question, parent, false);
    }

    @OnClick({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5})
    protected void itemClicked(View btnView) {
        // Matches by reference against the bound buttons. A view not in the list unchecks every
        // button and leaves selected as it was.
        for(int i = 0; i < mButtons.size(); i++) {
            QuickPollButton b = mButtons.get(i);
            if (btnView == b) {
                selected = i;
                b.setChecked(true);
                // Persists the index so bindView can restore the choice when the view is bound
                // again.
                getBaseSocialContentAdapter().getCustomStore().put("poll:" + mQuickPollEntry.id, i);
            } else {
                b.setChecked(false);
            }
        }
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.polls_icon;
    }

    @OnClick(R.id.submit_button)
    protected void submit() {
        final Context context = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();

        // Returns after the alert, without going through loginedAction or sending anything.
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showAlert(context,
                    context.getString(R.string.alert),
                    context.getString(R.string.no_internet_connection));
            return;
        }

        getBaseSocialContentAdapter().loginedAction(() -> {
            // capture at current state
            final QuickPollEntry entry = mQuickPollEntry;
            final int selection = selected;
            // The request reads mQuickPollEntry and selected at call time, while the callbacks use
            // the captured copies. A rebind to another item before the response arrives therefore
            // still updates the entry that was voted on.
            getBaseSocialContentAdapter().mSocialProvider
                    .vote(mQuickPollEntry.id, selected)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // Reports the vote with the id of the first attendee value, blocking for
                        // it on the main thread where this callback runs.
                        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().getKeenHelper().reportUserVote(entry.id, getBaseSocialContentAdapter().mReactiveDataFacade.getMyAttendeeUpdates().toBlocking().first().id);
                        // voted is 1-based with 0 meaning no vote: selected index 2 is stored as
                        // 3, which is how PollResultsTimeLineViewHolder reads it.
                        entry.voted = selection + 1;

                        final long l = System.currentTimeMillis();
                        entry.votedAt = l;
                        // PollThanksTimeLineViewHolder.showResults removes this key; requestUpdate
                        // asks the adapter to refresh with the new state.
                        getBaseSocialContentAdapter().getCustomStore().put(PollThanksTimeLineViewHolder.PREFIX + entry.id, l);
                        getBaseSocialContentAdapter().requestUpdate();
                        Timber.d("Submited quick poll item %d for %s", selection, entry.id);
                    }, exception -> {
                        // On failure the entry is left unchanged and the stored selection stays,
                        // so the user can submit again.
                        Timber.e(exception, "Error while voting for %s with selected item %d", entry.id, selection);
                        Utils.showAlert(getBaseSocialContentAdapter().getContext(),
                                getBaseSocialContentAdapter().getContext().getString(R.string.failed));
                    });
        });
    }
}
