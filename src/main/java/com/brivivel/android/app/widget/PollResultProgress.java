/*
 * Shows one poll answer as a letter, the answer text, a progress bar and a percent label. Each
 * constructor inflates the layout into this view and binds the children first. It then applies the
 * prpText, prpTextLetter and prpPercent XML attributes when an attribute set is present. The
 * public setters update the bound children directly and can be called at any time after
 * construction.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;

public class PollResultProgress extends RelativeLayout {
    @InjectView(R.id.percent_text_view)
    TextView mPercentTextView;

    @InjectView(R.id.text_text_view)
    TextView mTextTextView;

    @InjectView(R.id.letter_text_view)
    TextView mLetterTextView;

    @InjectView(R.id.percent_progress_bar)
    ProgressBar mProgressBar;

    public PollResultProgress(Context context) {
        super(context);
        init(null);
    }

    public PollResultProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PollResultProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_poll_result, this);
        // Must follow the inflate call, since the fields are looked up among the children just
        // added.
        ButterKnife.inject(this, this);
        // The one-argument constructor passes null here, so a view built in code keeps the
        // layout's own texts and progress until the setters are called.
        if (null != attrs) {

            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.PollResultProgress);

            // The percent defaults to 50 when the XML omits it.
            CharSequence text = typedArray.getText(R.styleable.PollResultProgress_prpText);
            CharSequence letter = typedArray.getText(R.styleable.PollResultProgress_prpTextLetter);
            int percent = typedArray.getInt(R.styleable.PollResultProgress_prpPercent, 50);

            // Recycled before the setters run; the values have already been copied into locals.
            typedArray.recycle();

            setText(text);
            setLetter(letter);
            setProgress(percent);
        }
        setClickable(true);
    }

    public void setText(CharSequence text) {
        mTextTextView.setText(text);
    }

    public void setLetter(CharSequence text){
        mLetterTextView.setText(text);
    }

    public void setProgress(int percent){
        // The bar and the label share one number: for example, 75 sets the bar to 75 and the label
        // to "75%".
        mProgressBar.setProgress(percent);
        mPercentTextView.setText(Integer.toString(percent)+"%");
    }
}
