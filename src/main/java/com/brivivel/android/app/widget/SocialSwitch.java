/*
 * Draws one social network row from two flags, active and showSwitch, together with the account
 * name, the network name, two icons and a disconnect label taken from XML attributes. Every setter
 * stores its value and calls invalidateControls, which recomputes visibility, check state, button
 * text, label and icon from all the fields together. Because of this, the order of setter calls
 * does not change the final display. A user toggle of the switch first updates mActive through
 * setActive and then forwards the event to the optional switch listener.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;

/**
 * A widget that has social network name, icon, account and enable switch or connect button.
 */
public class SocialSwitch extends LinearLayout {

    @InjectView(R.id.text_text_view)
    TextView mTextTextView;

    @InjectView(R.id.icon_image_view)
    ImageView mIconImageView;

    @InjectView(R.id.connect_button)
    BrivivelButton mConnectButton;

    /**
     * Created in code rather than in the layout, so ButterKnife does not bind it.
     */
    CompoundButton mCheckableView;

    private Drawable mActiveIcon;
    private Drawable mPassiveIcon;
    private String mAccountName;
    private CharSequence mNetworkName;
    private boolean mActive;
    private boolean mShowSwitch;
    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;
    private String mDisconnectString;

    public SocialSwitch(Context context) {
        super(context);
        init(null);
    }

    public SocialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SocialSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(attrs);
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
        invalidateControls();
    }

    /**
     * The checkable view is appended after the inflated layout's children, so it sits at the end
     * of the row. It must exist before invalidateControls first runs at the end of init.
     */
    private final void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_social_switch, this);

        int padding = (int) getResources().getDimension(R.dimen.small_margin);
        setPadding(padding, padding, padding, padding);

        // API levels below 14 get a CheckBox and later ones a Switch. Both are CompoundButtons, so
        // the rest of the class treats them the same way.
        if (Build.VERSION.SDK_INT < 14) {
            mCheckableView = new CheckBox(getContext());
        } else {
            mCheckableView = new Switch(getContext());
        }

        LayoutParams checkableParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkableParam.gravity = Gravity.CENTER_VERTICAL;
        mCheckableView.setLayoutParams(checkableParam);
        addView(mCheckableView);

        // The layout editor preview gets a sample account, so the label is not empty there.
        if(isInEditMode()) {
            mAccountName = "user@mail.example";
        }

        ButterKnife.inject(this, this);

        // These defaults apply when no attributes are given, as with the one-argument constructor:
        // the connect button is shown and the row is inactive.
        boolean showSwitch = false;
        boolean active = false;

        // Default label, replaced when ssDisconnectText is set.
        mDisconnectString = getContext().getString(R.string.disconnect);

        if (null != attrs) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.SocialSwitch);

            // The finally block recycles the TypedArray even if reading an attribute throws. Unset
            // colors fall back to white text on a red button.
            try {
                mActiveIcon   = typedArray.getDrawable(R.styleable.SocialSwitch_ssActiveIcon);
                mPassiveIcon  = typedArray.getDrawable(R.styleable.SocialSwitch_ssPassiveIcon);
                mNetworkName  = typedArray.getText(R.styleable.SocialSwitch_ssNetworkName);
                showSwitch    = typedArray.getBoolean(R.styleable.SocialSwitch_ssShowSwitch, false);
                active        = typedArray.getBoolean(R.styleable.SocialSwitch_ssActive, false);

                int textColor = typedArray.getColor(R.styleable.SocialSwitch_ssTextColor, Color.WHITE);
                int backgroundColor = typedArray.getColor(R.styleable.SocialSwitch_ssButtonColor, Color.RED);

                mConnectButton.setTextColor(textColor);
                mConnectButton.setBackgroundDrawableColor(backgroundColor);

                String disconnectString = typedArray.getString(R.styleable.SocialSwitch_ssDisconnectText);
                if (null != disconnectString) {
                    mDisconnectString = disconnectString;
                }

            } finally {
                typedArray.recycle();
            }
        }

        // setActive calls setChecked with the same value, and CompoundButton does not report an
        // unchanged state, so this does not loop.
        mCheckableView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setActive(isChecked);
                if (null != mSwitchListener) {
                    mSwitchListener.onCheckedChanged(compoundButton, isChecked);
                }
            }
        });

        // Each call redraws the row. The first pass uses the default inactive state, before
        // setActive applies the XML value.
        showSwitch(showSwitch);
        setActive(active);
    }

    public void setActive(boolean active) {
        mActive = active;
        invalidateControls();
    }

    public void showSwitch(boolean showSwitch) {
        mShowSwitch = showSwitch;
        invalidateControls();
    }

    /**
     * For example, when inactive with no switch, the row shows the connect button labelled with
     * the connect string, the network name and the passive icon. When active, it shows the
     * disconnect label, the account name and the active icon.
     */
    private void invalidateControls() {
        mCheckableView.setVisibility(mShowSwitch ? View.VISIBLE : View.GONE);
        mConnectButton.setVisibility(!mShowSwitch ? View.VISIBLE : View.GONE);

        // This also runs while the switch is hidden, keeping its state in step for when it is
        // shown.
        mCheckableView.setChecked(mActive);

        mConnectButton.setText(mActive ? mDisconnectString : getContext().getString(R.string.connect));

        // If non-active and no switch, show network name
        mTextTextView.setText((mActive || mShowSwitch) ? mAccountName : mNetworkName);

        mIconImageView.setImageDrawable(mActive ? mActiveIcon : mPassiveIcon);
    }

    /**
     * Callers handle both connect and disconnect clicks here; the button's current label shows
     * which action the state offers.
     */
    public void setConnectOnClickListener(View.OnClickListener onClickListener) {
        mConnectButton.setOnClickListener(onClickListener);
    }

    /**
     * Holds one listener, called after the row has applied the new state; null stops forwarding.
     */
    public void setSwitchListener(CompoundButton.OnCheckedChangeListener switchlistener) {
        mSwitchListener = switchlistener;
    }
}
