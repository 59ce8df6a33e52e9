/*
 * A header widget that keeps a fixed aspect ratio and swaps its child layout for each display
 * mode. setMode clears the children, inflates the layout for the chosen mode and re-injects the
 * view fields. The public setters then fill the text views and start Picasso image loads into
 * those fields. Content comes from either an Appearance or an EventCard, and its header string
 * picks the mode. setAppearance stores mEventsList and mSubtitle before dispatching, because
 * setText reads them to decide what the text views show.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.transformation.BlurTransformation;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import rx.functions.Func0;

public class HeaderView extends FrameLayout {

    /**
     * Each constant selects one layout resource in setMode.
     */
    public enum Mode {BANNER, TEXT_ONLY, ICON_COLOR, BLURRED_ICON}

    @InjectView(R.id.placeholder_image)
    ImageView mPlaceholderImageView;
    @Optional
    @InjectView(R.id.image_header)
    ImageView mBannerImageView;
    @Optional
    @InjectView(R.id.title)
    TextView mHeadline;
    @Optional
    @InjectView(R.id.time)
    TextView mDate;
    @Optional
    @InjectView(R.id.location)
    TextView mLocation;
    @Optional
    @InjectView(R.id.background_image_header)
    ImageView mBackgroundHeader;

    /**
     * Starts from the XML attribute in init and is then overwritten by each setMode call.
     */
    private Mode mMode;
    /**
     * When true, setText shows mSubtitle in the location view and hides the date. Only
     * setAppearance(Appearance, boolean) writes it, so setEventCard keeps whatever value an
     * earlier call left.
     */
    private boolean mEventsList;
    /**
     * Captured from the Appearance so setText can read it in list mode without the Appearance
     * being passed through.
     */
    private String mSubtitle;

    public HeaderView(Context context) {
        // Passing a null AttributeSet makes obtainStyledAttributes return defaults, so the mode
        // starts as BANNER.
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // This is only the initial colour; setColor, setEventCard and showPlaceholder replace it
        // later.
        setBackgroundColor(getResources().getColor(R.color.appearance_light_blue));

        TypedArray typedArray = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.HeaderView, 0, 0);
        try {
            // The hvMode value is used directly as an ordinal into Mode, so the enum order must
            // match the XML attribute values. A missing attribute defaults to 0, which is BANNER.
            // No layout is inflated here, so the injected views stay null until setMode runs.
            mMode = Mode.values()[typedArray.getInteger(R.styleable.HeaderView_hvMode, 0)];
        }
        finally {
            // The finally block returns the TypedArray to the pool even when the ordinal lookup
            // throws for an out-of-range value.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always 3/8 of the offered width and the parent's height spec is ignored.
        // For example, a width of 1080 gives 405, and a width of 100 gives 37 after integer
        // division.
        int height = width * 3 / 8;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * setMode must run first so mBannerImageView is injected from the banner layout. banner.origin
     * is dereferenced directly and must be non-null. When the crop URL equals the
     * builder_header_image_url string resource, the bundled asset is loaded instead. On a failed
     * load the placeholder stays visible and no text is set.
     */
    public void setBanner(final Appearance appearance) {
        setMode(Mode.BANNER);
        if (appearance.banner.origin.cropUrl.equals(getContext().getString(R.string.builder_header_image_url))) {
            Picasso.with(getContext())
                    .load("file:///android_asset/header_image.png")
                    .fit()
                    .centerCrop()
                    .into(mBannerImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            mPlaceholderImageView.setVisibility(View.GONE);
                            // Text is filled only after the image arrives, so the headline and the
                            // image appear together.
                            setText(appearance.headline, appearance.dates, appearance.location);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            Picasso.with(getContext())
                    .load(appearance.banner.origin.cropUrl)
                    .fit()
                    .centerCrop()
                    .into(mBannerImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            setText(appearance.headline, appearance.dates, appearance.location);
                            mPlaceholderImageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    public void setTextOnly(Appearance appearance) {
        setMode(Mode.TEXT_ONLY);
        setText(appearance.headline, appearance.dates, appearance.location);
    }

    /**
     * The banner view's background is cast to GradientDrawable, so the icon-colour layout must
     * give that view a shape background. mutate() keeps the stroke change from affecting other
     * views that share the same drawable state.
     */
    public void setIconColor(final Appearance appearance, final int color) {
        setMode(Mode.ICON_COLOR);
        setText(appearance.headline, appearance.dates, appearance.location);
        GradientDrawable drawable = (GradientDrawable) mBannerImageView.getBackground().mutate();
        if (appearance.framed) {
            // A framed appearance gets a stroke of header_icon_border width; otherwise the stroke
            // width is 0.
            drawable.setStroke((int) getResources().getDimension(R.dimen.header_icon_border), Utils.darkerColor(color));
        } else {
            drawable.setStroke(0, Utils.darkerColor(color));
        }

        // The field chain is wrapped in a Func0 and passed to Utils.nullSafe with "" as the second
        // argument. The equals call on the next check assumes the returned value is non-null.
        String nullSafeIcon = Utils.nullSafe(new Func0<String>() {
            @Override
            public String call() {
                return appearance.icon.origin.cropUrl;
            }
        }, "");

        // The builder's stock header URL is mapped to the bundled asset, the same substitution
        // that setBanner makes.
        if(nullSafeIcon.equals(getContext().getString(R.string.builder_header_image_url))){
            nullSafeIcon = "file:///android_asset/header_image.png";
        }

        // An empty URL skips the rounded transform and loads the placeholder drawable directly.
        if (!TextUtils.isEmpty(nullSafeIcon)) {
            // The rounded corners use round_radius. The border passed to the transform is
            // event_icon_border when framed and 0 otherwise.
            Picasso.with(getContext())
                    .load(nullSafeIcon)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_event)
                    .error(R.drawable.placeholder_event)
                    .transform(new RoundedTransformation(getContext().getResources()
                            .getDimensionPixelSize(R.dimen.round_radius), appearance.framed ? getContext().getResources()
                            .getDimensionPixelSize(R.dimen.event_icon_border) : 0))
                    .into(mBannerImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The callback runs after an asynchronous load. A later setMode may
                            // have re-injected this field from a layout without the view, so it
                            // can be null by then.
                            if (mBannerImageView != null) {
                                mBannerImageView.setBackgroundColor(color);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            Picasso.with(getContext()).load(R.drawable.placeholder_event).fit().centerCrop().into(mBannerImageView);
        }
    }

    /**
     * The same icon is loaded twice: once rounded into the banner view and once blurred into
     * mBackgroundHeader. The builder URL check here calls equals on the resource string, so a null
     * result from nullSafe simply fails the comparison.
     */
    public void setBlurredIcon(final Appearance appearance, final int color) {
        setMode(Mode.BLURRED_ICON);
        setText(appearance.headline, appearance.dates, appearance.location);
        GradientDrawable drawable = (GradientDrawable) mBannerImageView.getBackground().mutate();
        if (appearance.framed) {
            drawable.setStroke((int) getResources().getDimension(R.dimen.header_icon_border), Utils.darkerColor(color));
        } else {
            drawable.setStroke(0, Utils.darkerColor(color));
        }

        String nullSafeIcon = Utils.nullSafe(new Func0<String>() {
            @Override
            public String call() {
                return appearance.icon.origin.cropUrl;
            }
        }, "");
        if(getContext().getString(R.string.builder_header_image_url).equals(nullSafeIcon)){
            nullSafeIcon = "file:///android_asset/header_image.png";
        }

        // Picasso rejects an empty path. The non-empty marker "error" lets the rounded load
        // proceed to its placeholder and error drawables, and the check below uses it to skip the
        // blurred load.
        if (TextUtils.isEmpty(nullSafeIcon)) {
            nullSafeIcon = "error";
        }
        Picasso.with(getContext())
                .load(nullSafeIcon)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_event)
                .error(R.drawable.placeholder_event)
                .transform(new RoundedTransformation(getContext().getResources()
                        .getDimensionPixelSize(R.dimen.round_radius), appearance.framed ? getContext().getResources()
                        .getDimensionPixelSize(R.dimen.event_icon_border) : 0))
                .into(mBannerImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (mBannerImageView != null) {
                            // A successful load clears the view's background so only the rounded
                            // icon shows over the blurred backdrop.
                            mBannerImageView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });

        if (!nullSafeIcon.equals("error")) {
            Picasso.with(getContext())
                    .load(nullSafeIcon)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.placeholder_event)
                    .transform(new BlurTransformation())
                    .into(mBackgroundHeader);
        }
    }

    public void setMode(Mode mode) {
        // Removing all children first ensures only one mode's layout is present before the new one
        // is inflated.
        removeAllViews();

        mMode = mode;

        switch (mMode) {
            case BANNER:
                // Inflating with this as the root attaches the layout's children directly to the
                // header.
                LayoutInflater.from(getContext()).inflate(R.layout.widget_header_banner, this);
                break;
            case TEXT_ONLY:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_header_text_only, this);
                break;
            case ICON_COLOR:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_header_icon_color, this);
                break;
            case BLURRED_ICON:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_header_blured_icon, this);

                break;
        }
        // Injection runs after every inflate because the previous fields point at views that were
        // just removed.
        ButterKnife.inject(this, this);
    }

    /**
     * A null header throws a NullPointerException from the String switch, and any unrecognised
     * value throws IllegalStateException. The banner case leaves the current background colour
     * unchanged. mEventsList is not reset here.
     */
    public void setEventCard(EventCard event, int color) {
        switch (event.header) {
            case "text":
                setBackgroundColor(color);
                setTextOnly(event);
                break;
            case "banner":
                setBanner(event);
                break;
            case "icon-color":
                setBackgroundColor(color);
                setIconColor(event, color);
                break;
            case "icon-icon":
                setBackgroundColor(color);
                setBlurredIcon(event, color);
                break;
            default:
                throw new IllegalStateException("unknown type for appConfigDetails.appearance.header: "
                        + event.header);
        }
    }

    /**
     * framed is fixed at false, so the icon stroke and the transform border are always 0. The text
     * comes from the event's name, its start-to-end date span and its venue.
     */
    private void setBlurredIcon(final EventCard event, final int color) {
        setMode(Mode.BLURRED_ICON);
        setText(event.name, Utils.getDateSpan(getContext(), event.startDate, event.endDate), event.venue);
        GradientDrawable drawable = (GradientDrawable) mBannerImageView.getBackground().mutate();
        boolean framed = false;
        if (framed) {
            drawable.setStroke((int) getResources().getDimension(R.dimen.header_icon_border), Utils.darkerColor(color));
        } else {
            drawable.setStroke(0, Utils.darkerColor(color));
        }

        // Unlike the Appearance overloads, nullSafe is called without a fallback argument.
        // TextUtils.isEmpty below covers both a null and an empty result.
        String url = Utils.nullSafe(new Func0<String>() {
            @Override
            public String call() {
                return event.icon.origin.cropUrl;
            }
        });

        if (TextUtils.isEmpty(url)) {
            url = "error";
        }
        Picasso.with(getContext())
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_event)
                .error(R.drawable.placeholder_event)
                .transform(new RoundedTransformation(getContext().getResources()
                        .getDimensionPixelSize(R.dimen.round_radius), framed ? getContext().getResources()
                        .getDimensionPixelSize(R.dimen.event_icon_border) : 0))
                .into(mBannerImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Posting defers the background change to the view's message queue, so it
                        // runs after the current callback returns.
                        HeaderView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBannerImageView != null) {
                                    mBannerImageView.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                });

        if (!url.equals("error")) {
            Picasso.with(getContext())
                    .load(url)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.placeholder_event)
                    .transform(new BlurTransformation())
                    .into(mBackgroundHeader);
        }
    }

    /**
     * Same flow as setIconColor(Appearance, int) but never framed, and with no builder-URL
     * substitution.
     */
    private void setIconColor(final EventCard event, final int color) {
        setMode(Mode.ICON_COLOR);
        setText(event.name, Utils.getDateSpan(getContext(), event.startDate, event.endDate), event.venue);
        GradientDrawable drawable = (GradientDrawable) mBannerImageView.getBackground().mutate();
        boolean framed = false;
        if (framed) {
            drawable.setStroke((int) getResources().getDimension(R.dimen.header_icon_border), Utils.darkerColor(color));
        } else {
            drawable.setStroke(0, Utils.darkerColor(color));
        }

        String url = Utils.nullSafe(new Func0<String>() {
            @Override
            public String call() {
                return event.icon.origin.cropUrl;
            }
        }, null);
        // The load reads event.icon.origin.cropUrl again rather than url. It reaches that read
        // only when url was non-empty.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext())
                    .load(event.icon.origin.cropUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_event)
                    .error(R.drawable.placeholder_event)
                    .transform(new RoundedTransformation(getContext().getResources()
                            .getDimensionPixelSize(R.dimen.round_radius), framed ? getContext().getResources()
                            .getDimensionPixelSize(R.dimen.event_icon_border) : 0))
                    .into(mBannerImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            HeaderView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mBannerImageView != null) {
                                        mBannerImageView.setBackgroundColor(color);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            Picasso.with(getContext()).load(R.drawable.placeholder_event).fit().centerCrop().into(mBannerImageView);
        }
    }

    /**
     * Only the image is loaded: no text is set, and without a callback the placeholder view stays
     * visible.
     */
    private void setBanner(EventCard event) {
        setMode(Mode.BANNER);
        Picasso.with(getContext()).load(event.banner.origin.cropUrl).fit().centerCrop().into(mBannerImageView);
    }

    /**
     * Switches to the banner layout with a white background and loads nothing, so the placeholder
     * image is what shows.
     */
    public void showPlaceholder() {
        setBackgroundColor(Color.WHITE);
        setMode(Mode.BANNER);
    }

    private void setTextOnly(EventCard event) {
        setMode(Mode.TEXT_ONLY);

        setText(event.name, Utils.getDateSpan(getContext(), event.startDate, event.endDate), event.venue);
    }

    public void setAppearance(Appearance appearance) {
        setAppearance(appearance, false);
    }

    /**
     * The list flag and subtitle are stored before the switch because setText, called by every
     * branch except banner, reads them. The banner branch leaves the background untouched, while
     * the other branches go through setColor.
     */
    public void setAppearance(Appearance appearance, boolean eventsList){
        mEventsList = eventsList;
        mSubtitle = appearance.subtitle;
        switch (appearance.header) {
            case "text":
                setColor(appearance.color);
                setTextOnly(appearance);
                break;
            case "banner":
                setBanner(appearance);
                break;
            case "icon-color":
                // setColor returns -1 when Utils.getColor gives -1. In that case the background is
                // left unchanged, but -1 is still passed on as the icon colour.
                setIconColor(appearance, setColor(appearance.color));
                break;
            case "icon-icon":
                setBlurredIcon(appearance, setColor(appearance.color));
                break;
            default:
                throw new IllegalStateException("unknown type for appConfigDetails.appearance.header: "
                        + appearance.header);
        }
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Only a result other than -1 is applied as the background, and the raw result is returned
     * either way so callers can reuse it.
     */
    private int setColor(String color) {
        int colorChecked = Utils.getColor(getContext(), color);
        if (colorChecked != -1) {
            setBackgroundColor(colorChecked);
        }
        return colorChecked;
    }

    private void setText(String headline, String date, String location) {
        // Outside list mode, each of the three values goes to its own view through
        // Utils.setValueOrHide.
        if(!mEventsList){
            Utils.setValueOrHide(headline, mHeadline);
            Utils.setValueOrHide(date, mDate);
            Utils.setValueOrHide(location, mLocation);
        } else{
            // List mode reuses the location view for the subtitle and hides the date. It
            // dereferences mLocation and mDate directly, so the current layout must contain both
            // views.
            Utils.setValueOrHide(headline, mHeadline);
            // The compound drawables are cleared so the location view shows only the subtitle
            // text.
            mLocation.setCompoundDrawables(null, null, null, null);
            Utils.setValueOrHide(mSubtitle, mLocation);
            mDate.setVisibility(GONE);
        }
    }
}
