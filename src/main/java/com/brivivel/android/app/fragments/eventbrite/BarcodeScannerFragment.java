/*
 * Fragment that shows a camera barcode scanner and checks each decoded code against an event. A
 * scan switches the layout to progress and asks SocialProvider to verify the barcode for the event
 * id taken from the arguments. On success it closes itself and forwards the status and attendee to
 * its target fragment; on failure it shows a "ticket not found" error. The camera starts in
 * onResume, stops in onPause and restarts after every verification, whatever the outcome.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.os.Bundle;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.eventbrite.EventbriteVerifyResponse;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.google.zxing.Result;

import javax.inject.Inject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import rx.android.schedulers.AndroidSchedulers;

public class BarcodeScannerFragment extends BaseAppFragment
        implements EventbriteAttendeeReceiver, Injectable, ZXingScannerView.ResultHandler {

    public static final String EVENT_ID = "eventId";

    /**
     * Build the fragment through this method, because onCreate reads the event id from the
     * arguments it sets.
     */
    public static BarcodeScannerFragment newInstance(String eventId) {
        final BarcodeScannerFragment fragment = new BarcodeScannerFragment();
        fragment.setArguments(Utils.fromStringPair(EVENT_ID, eventId));
        return fragment;
    }

    /**
     * The layout and scanner views are looked up in onViewCreated, so they stay null until then.
     */
    ProgressLayout mProgressLayout;

    ZXingScannerView mScannerView;

    @Inject SocialProvider mSocialProvider;

    private EventbriteAttendeeReceiver mReceiver;
    private String mEventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventId = getArguments().getString(EVENT_ID);
        // The target fragment has to be set and has to implement EventbriteAttendeeReceiver, since
        // this cast and every later callback depend on it.
        mReceiver = (EventbriteAttendeeReceiver) getTargetFragment();
    }

    @Override
    public void handleResult(Result result) {
        final String barcode = result.getText();

        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        // observeOn moves the callbacks to the main thread so they can touch the views, and the
        // subscription is passed to unsubscribeOnDestroyView.
        unsubscribeOnDestroyView(mSocialProvider.eventbriteVerifyBarcode(barcode, mEventId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(() -> {
                            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                            mScannerView.startCamera();
                        })
                        .subscribe(
                                (EventbriteVerifyResponse eResponse) -> {
                                    // The scanner closes itself before the receiver is told, the
                                    // same order that onEventbriteResponse uses.
                                    closeFragment();
                                    mReceiver.onEventbriteResponse(eResponse.status, eResponse.eventbriteAttendee);
                                },
                                ex ->
                                        Utils.userError(getActivity(), ex, getString(R.string.ticket_not_found), "barcode verify error"))
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mScannerView = (ZXingScannerView) view.findViewById(R.id.scanner_view);
        // Decoded barcodes are delivered to handleResult on this fragment.
        mScannerView.setResultHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The action bar is hidden only while the scanner is in the foreground and shown again in
        // onPause.
        getBaseActivity().getSupportActionBar().hide();
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {

        // The action bar is restored and the camera released before super.onPause runs.
        getBaseActivity().getSupportActionBar().show();
        mScannerView.stopCamera();

        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_barcode_scanner;
    }

    @Override
    public void onEventbriteResponse(String status, EventbriteAttendee response) {
        // close the scanner and pass the response on to the target fragment
        closeFragment();
        mReceiver.onEventbriteResponse(status, response);
    }
}
