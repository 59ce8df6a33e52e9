/*
 * Renders a checkable poll-vote row made of a letter, main text and a check box, inflated into a
 * horizontal layout. The Checkable methods all delegate to the inner check box, so its state is
 * the button's state. A click on the row goes through performClick, which toggles the box, so
 * click listeners read the new state from isChecked.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;

public class QuickPollButton extends LinearLayout implements Checkable {
    @InjectView(R.id.letter_text_view)
    TextView letterTextView;

    @InjectView(R.id.main_text_view)
    TextView mainTextView;

    @InjectView(R.id.check_box)
    CheckBox checkBox;

    public QuickPollButton(Context context) {
        super(context);
        init(null);
    }

    public QuickPollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public QuickPollButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_poll_vote, this);
        // Binding must follow the inflate call, since the fields are found among the newly added
        // children.
        ButterKnife.inject(this, this);
        // Without attributes, as with the one-argument constructor, the text and letter keep
        // whatever the layout defines.
        if (null != attrs) {

            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.QuickPollButton);

            CharSequence text = typedArray.getText(R.styleable.QuickPollButton_qpbText);
            CharSequence letter = typedArray.getText(R.styleable.QuickPollButton_qpbTextLetter);

            typedArray.recycle();

            setText(text);
            setLetter(letter);
        }
        // Lets the row itself receive taps, which then reach performClick below.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    public void setText(CharSequence text) {
        mainTextView.setText(text);
    }

    public void setLetter(CharSequence text){
        letterTextView.setText(text);
    }


    @Override
    public boolean performClick() {
        // Toggling before super.performClick means click listeners already see the flipped state.
        // For example, an unchecked button reports isChecked as true inside its click listener.
        toggle();
        return super.performClick();
    }
}
