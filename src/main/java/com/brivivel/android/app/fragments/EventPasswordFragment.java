/*
 * Screen that asks for an event's access code and reports a correct entry to the fragment that
 * opened it. newInstance stores the expected code and the isEventbrite flag in the arguments
 * bundle. onViewCreated masks the field and opens the keyboard on it. onCheckInClick compares the
 * typed text with the stored code; on a match it goes back and calls onEnterAccessCode on the
 * target fragment, otherwise it shows one of two alerts.
 */
package com.brivivel.android.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

public class EventPasswordFragment extends BaseAppFragment {

    /**
     * Bundle keys carry the class name as a prefix; values live in the arguments, so they outlive
     * a recreated fragment instance.
     */
    private final static String PARAM_CODE = "EventPasswordFragment.PARAM_CODE";

    private final static String PARAM_IS_EVENTBRITE = "EventPasswordFragment.PARAM_IS_EVENTBRITE";

    @InjectView(R.id.access_code)
    EditText accessCode;

    public static EventPasswordFragment newInstance(String code, boolean isEventbrite) {
        Bundle args = new Bundle();
        args.putString(PARAM_CODE, code);
        args.putBoolean(PARAM_IS_EVENTBRITE, isEventbrite);
        EventPasswordFragment eventPasswordFragment = new EventPasswordFragment();
        eventPasswordFragment.setArguments(args);
        return eventPasswordFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accessCode.setTypeface(Typeface.DEFAULT);
        accessCode.setTransformationMethod(new PasswordTransformationMethod());
        // The field takes focus before showSoftInput, which opens the keyboard for that view.
        accessCode.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(accessCode, 0);
    }

    @OnClick(R.id.check_in)
    public void onCheckInClick() {
        String paramAccessCode = getArguments().getString(PARAM_CODE);
        boolean paramIsEventbrite = getArguments().getBoolean(PARAM_IS_EVENTBRITE);
        String code = accessCode.getText().toString();
        
        // The match is exact: case-sensitive and untrimmed, so "abc " does not equal "abc".
        if(paramAccessCode.equals(code)) {
            // The screen is left before the target is told; getTargetFragment must return an
            // EventCardFragment for the cast to succeed.
            getBaseActivity().onBackPressed();
            ((EventCardFragment)getTargetFragment()).onEnterAccessCode(paramIsEventbrite);
        } else {
            // An empty entry gets a prompt to enter the code, any other mismatch the invalid-code
            // alert; both dialogs close on OK with no further action.
            if(TextUtils.isEmpty(code)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.please_enter_code)
                        .setMessage(R.string.please_enter_the_access_code)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.invalid_access_Code)
                        .setMessage(R.string.password_is_invalid_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }


    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.enter_password);
    }
}
