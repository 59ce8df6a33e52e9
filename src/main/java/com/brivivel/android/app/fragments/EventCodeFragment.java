/*
 * Screen where the user types an event code to open that event's card. Dagger supplies
 * ReactiveDataFacade and ButterKnife binds the text field and the click handler. onFindEventClick
 * reads the text, subscribes to the facade's event list updates observed on the main thread, and
 * searches each emitted list for a matching code. The subscription is registered through
 * unsubscribeOnDestroyView.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class EventCodeFragment extends BaseAppFragment implements Injectable {

    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    @InjectView(R.id.enter_code)
    EditText mEnterCode;

    public static EventCodeFragment newInstance() {
        return new EventCodeFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_enter_code;
    }

    @OnClick(R.id.find_event)
    public void onFindEventClick() {
        final String paramCode = mEnterCode.getText().toString();

        // Empty input shows an alert and never subscribes to the facade.
        if(TextUtils.isEmpty(paramCode)) {
            Utils.showAlert(getActivity(), getString(R.string.please_enter_code));
        } else {
            unsubscribeOnDestroyView(mReactiveDataFacade.getEventTuplesListUpdates()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((List<ReactiveDataFacade.EventCardTuple> tuples) -> {
                                boolean found = false;
                                // open the card of the first event whose code matches the entered one
                                for (ReactiveDataFacade.EventCardTuple eventCardTuple : tuples) {
                                    // Events with a null or empty code are skipped; the comparison
                                    // is exact and untrimmed, so an entry of "ABC " does not match
                                    // "ABC".
                                    if (!TextUtils.isEmpty(eventCardTuple.second.eventCode)
                                            && eventCardTuple.second.eventCode.equals(paramCode)) {
                                        // The events list is switched in first and the card
                                        // second, each call with a different pair of flags.
                                        getBaseActivity().switchContent(EventsListFragment.newInstance(), true, false);
                                        BaseFragment f = EventCardFragment.newInstance(eventCardTuple.first.id);
                                        getBaseActivity().switchContent(f, false, true);
                                        found = true;
                                        Utils.hideKeyboard(getBaseActivity(), mEnterCode);
                                        break;
                                    }
                                }
                                // This check runs for each emitted list, so every list without a
                                // match shows the alert again.
                                if (!found) {
                                    Utils.showAlert(getActivity(), getString(R.string.nothing_found));
                                }
                            },
                            ex -> {
                                // Any stream error is logged and only a generic alert is shown; no
                                // retry is made.
                                Timber.e("ERROR", ex);
                                Utils.showAlert(getActivity(), getString(R.string.unknown_error));
                            }));
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.event_code);
    }
}
