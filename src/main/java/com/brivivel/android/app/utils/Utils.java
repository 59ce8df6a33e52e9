/*
 * Static helpers shared across the app. They cover null-tolerant evaluation, ordering and search
 * matching, and mapping bookmarked items to note tags and detail screens. They also cover
 * formatting of text, colours and dates, view setup and crossfades, alerts, browser intents and
 * bitmap files, and translation between the app's social network enum and the library's numeric
 * network ids. The nested builder collects map settings and turns them into a Static Maps URL. The
 * class has no mutable static state.
 */
package com.brivivel.android.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.EventTag;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import butterknife.ButterKnife;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import timber.log.Timber;

public final class Utils {

    /**
     * Network ids of the AndroidSocialNetworks library.
     */
    private static final int SN_ID_TWITTER = 1;
    private static final int SN_ID_LINKEDIN = 2;
    private static final int SN_ID_GOOGLE_PLUS = 3;
    private static final int SN_ID_FACEBOOK = 4;

    /**
     * Not instantiable; every member is static.
     */
    private Utils() {
    }

    // == null safety ==

    /**
     * @return f's value, or null when evaluating it throws a NullPointerException
     */
    public static <T> T nullSafe(Func0<T> f) {
        // Only a NullPointerException is caught; other exceptions propagate. This lets a lambda
        // read a chain such as a.b.c without checking each link.
        try {
            return f.call();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Runs the action; a NullPointerException it throws is swallowed.
     */
    public static void nullSafe(Action0 action) {
        try {
            action.call();
        } catch (NullPointerException e) {
            // The swallowed exception is logged at debug level only.
            Timber.d("nullSafe: %s", e.toString());
        }
    }

    /**
     * @return f's value, or defaultValue when it is null or evaluating it throws a NullPointerException
     */
    public static <T> T nullSafe(Func0<T> f, T defaultValue) {
        // A null result and a NullPointerException both end in defaultValue, which may itself be
        // null.
        T value = nullSafe(f);
        return value != null ? value : defaultValue;
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        // For a null input the result is the shared immutable empty list, so callers must not add
        // to it.
        return list != null ? list : Collections.<T>emptyList();
    }

    /**
     * Removes the null elements in place.
     *
     * @return the same list
     */
    public static <T> List<T> filterNotNull(List<T> list) {
        if (list != null) {
            // removeAll with a singleton of null removes every null occurrence. The list must
            // support removal, or the call throws once there is something to remove.
            list.removeAll(Collections.singleton(null));
        }
        return list;
    }

    public static String nullIfEmptyString(String s) {
        // Both null and "" become null.
        return TextUtils.isEmpty(s) ? null : s;
    }

    // == comparing ==

    /**
     * An ascending comparator by the key; null keys come first.
     */
    @SuppressWarnings("unchecked")
    public static <T> Comparator<T> compareBy(Func1<T, ? extends Comparable> key) {
        // The key is computed twice per comparison. A null key sorts before any non-null key, and
        // two null keys compare equal. For example, keys (null, "a") give -1. Keys of incompatible
        // Comparable types throw ClassCastException from compareTo.
        return (lhs, rhs) -> {
            Comparable l = key.call(lhs);
            Comparable r = key.call(rhs);
            if (l == null || r == null) {
                return l == r ? 0 : (l == null ? -1 : 1);
            }
            return l.compareTo(r);
        };
    }

    /**
     * The same ordering as {@link #compareBy}, as a function for Observable.toSortedList.
     */
    public static <T> Func2<T, T, Integer> compareFuncBy(Func1<T, ? extends Comparable> key) {
        // Reuses compareBy, so both forms always order alike. The int result is boxed to Integer.
        Comparator<T> comparator = compareBy(key);
        return comparator::compare;
    }

    /**
     * Only the item's text is lower-cased, so the pattern must already be lower case. "acme"
     * matches a company "ACME Corp", but "Acme" never matches. An empty or null pattern matches
     * everything.
     */
    public static boolean match(String lowerCasePattern, Object item) {
        if (TextUtils.isEmpty(lowerCasePattern)) {
            return true;
        }
        // SearchableItem is tested first, so a type that is also one of the later types uses its
        // own matches method.
        if (item instanceof SearchableItem) {
            return ((SearchableItem) item).matches(lowerCasePattern);
        }
        if (item instanceof Attendee) {
            Attendee attendee = (Attendee) item;
            // Matches on either the badge name or the company. nullSafe turns a missing badge or
            // attrs into a null text, which never matches.
            return contains(nullSafe(() -> attendee.badge.attrs.name), lowerCasePattern)
                    || contains(nullSafe(() -> attendee.badge.attrs.company), lowerCasePattern);
        }
        if (item instanceof ReactiveDataFacade.EventCardTuple) {
            // Only the tuple's card is searched, by its name or venue.
            EventCard card = ((ReactiveDataFacade.EventCardTuple) item).second;
            return card != null && (contains(card.name, lowerCasePattern) || contains(card.venue, lowerCasePattern));
        }
        // Any other type never matches a non-empty pattern.
        return false;
    }

    private static boolean contains(String text, String lowerCasePattern) {
        return text != null && text.toLowerCase().contains(lowerCasePattern);
    }

    // == items and notes ==

    /**
     * A note tag for a picked suggestion: an event tag for an event, an object tag for any taggable item, else null.
     */
    public static NoteTag getItemAsTag(String briefcaseEventId, Object item) {
        // Event tuples are tested before Taggable. Event tags take their id from the tuple and
        // ignore briefcaseEventId.
        if (item instanceof ReactiveDataFacade.EventCardTuple) {
            ReactiveDataFacade.EventCardTuple tuple = (ReactiveDataFacade.EventCardTuple) item;
            // The icon URL falls back to "" when any link of icon.origin.cropUrl is missing.
            return new EventTag(tuple.first.id, tuple.second.name,
                    nullSafe(() -> tuple.second.icon.origin.cropUrl, ""));
        }
        if (item instanceof Taggable) {
            return new ObjectTag(briefcaseEventId, (Taggable) item);
        }
        return null;
    }

    /**
     * The details screen of a bookmarked item, or null when the item has none.
     */
    public static BaseAppFragment getItemDetailsFragment(String featureName, Object item) {
        // Guide items open with the feature name plus their id. Attendees open by id alone.
        if (item instanceof Speaker) {
            return (BaseAppFragment) SpeakerDetailsFragment.newInstance(featureName, ((Speaker) item).id);
        }
        if (item instanceof Session) {
            return (BaseAppFragment) SessionFragment.newInstance(featureName, ((Session) item).id);
        }
        if (item instanceof Sponsor) {
            return (BaseAppFragment) SponsorDetailsFragment.newInstance(featureName, ((Sponsor) item).id);
        }
        if (item instanceof Exhibitor) {
            return (BaseAppFragment) ExhibitorDetailsFragment.newInstance(featureName, ((Exhibitor) item).id);
        }
        if (item instanceof Attendee) {
            return AttendeeActivityFragment.newInstance(((Attendee) item).id);
        }
        // Any other type gets null, so callers must check before showing it.
        return null;
    }

    /**
     * Emits whether a visible note is tagged with the item.
     */
    public static Observable<Boolean> hasNotes(BriefcaseHelper briefcaseHelper, String itemId) {
        // defer reads the briefcase at subscription time, not when hasNotes is called, so each
        // subscription sees the current notes.
        return Observable.defer(() -> {
            for (NoteBriefcase note : briefcaseHelper.getBriefcasesByType(NoteBriefcase.class)) {
                // Hidden notes and notes without attrs are skipped. The attrs check must come
                // first, because isTaggedWith reads note.attrs.tags without checking. The loop
                // stops at the first match.
                if (!(note.hidden != null && note.hidden.status) && note.attrs != null && isTaggedWith(note, itemId)) {
                    return Observable.just(true);
                }
            }
            return Observable.just(false);
        });
    }

    /**
     * Whether one of the note's tags names the item.
     */
    public static boolean isTaggedWith(NoteBriefcase note, String itemId) {
        // Precondition: note.attrs is non-null and itemId is non-null. A null tag list counts as
        // empty. Only ObjectTags are compared, so event tags never match.
        for (NoteTag tag : emptyIfNull(note.attrs.tags)) {
            if (tag instanceof ObjectTag && ((ObjectTag) tag).object != null
                    && itemId.equals(((ObjectTag) tag).object.getId())) {
                return true;
            }
        }
        return false;
    }

    // == texts and formatting ==

    public static Bundle fromStringPair(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static String hashPassword(String password) {
        try {
            // Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes with a charset name declares UnsupportedEncodingException, a subclass of
            // IOException, hence the IOException catch.
            byte[] hash = digest.digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xFF maps the signed byte into 0..255. For example, byte -1 prints as "ff"
                // rather than a negative number.
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Both checked exceptions are rethrown unchecked, so callers handle nothing.
            throw new RuntimeException(e);
        }
    }

    /**
     * The event's date range, e.g. "May 4 – 6, 2015"; null without a start date.
     */
    public static String getDateSpan(Context context, Date startDate, Date endDate) {
        if (startDate == null) {
            return null;
        }
        // Without an end date the range collapses to the start day, which prints as a single date.
        long end = endDate != null ? endDate.getTime() : startDate.getTime();
        // Shows dates with the year and abbreviated months, and no times of day.
        return DateUtils.formatDateRange(context, startDate.getTime(), end,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * "5 minutes ago", "in 2 days" and the like.
     */
    public static CharSequence getRelativeTimeSpanString(long timeMillis, Context context) {
        // Measured against the current clock, with minutes as the smallest unit, so differences
        // under a minute are not shown in seconds.
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * A colour of the app's palette by name ("light_blue", "green" ... as R.color.appearance_*), or a colour
     * code ("#249CDD" or "249CDD"); -1 when the value is empty or unknown.
     */
    public static int getColor(Context context, String color) {
        if (TextUtils.isEmpty(color)) {
            return -1;
        }
        // The name is normalised before lookup. For example, " Light-Blue " becomes
        // "appearance_light_blue".
        String name = "appearance_" + color.trim().toLowerCase(Locale.US).replace('-', '_');
        // getIdentifier returns 0 when the package has no colour resource by that name.
        int resId = context.getResources().getIdentifier(name, "color", context.getPackageName());
        if (resId != 0) {
            return context.getResources().getColor(resId);
        }
        try {
            // Uses the untrimmed input. "249CDD" becomes "#249CDD". A word outside the palette
            // such as "red" becomes "#red", which parseColor rejects, so it ends as -1.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static int darkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Keeps hue and saturation and cuts brightness by a fifth; for example, value 1.0 becomes
        // 0.8. The original alpha is kept.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static int dipToPixels(Context context, float dp) {
        // The int cast truncates. At density 1.5, 10dp gives 15 px but 1dp gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    // == views ==

    /**
     * Shows the value, or hides the view when the value is empty. A missing (null) view is ignored.
     */
    public static void setValueOrHide(CharSequence value, TextView view) {
        if (view == null) {
            return;
        }
        // Empty text means GONE rather than INVISIBLE, so the view takes no layout space. Its old
        // text is left in place.
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setImageViewOverrideColor(ImageView imageView, int color) {
        // SRC_ATOP paints the colour only over the image's opaque pixels, so the shape is kept.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sets the background, keeping the view's padding (a nine-patch background would replace it).
     */
    public static void setupBackgroundResource(View view, int drawableRes) {
        // The padding must be read before the background changes, because afterwards the old
        // values are gone.
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(drawableRes);
        view.setPadding(left, top, right, bottom);
    }

    public static ButterKnife.Action<View> visibilityAction(int visibility) {
        // Meant for ButterKnife.apply over a list of views. The index is ignored.
        return (view, index) -> view.setVisibility(visibility);
    }

    public static void crossfade(View fadeIn, View fadeOut) {
        crossfade(fadeIn, fadeOut, null);
    }

    /**
     * Fades the first view in and the second out; the second ends GONE, and then the listener hears onAnimationEnd.
     */
    public static void crossfade(View fadeIn, View fadeOut, Animator.AnimatorListener listener) {
        // Both fades use the platform's short animation duration.
        int duration = fadeIn.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Stops a running animation on this view before its alpha is reset.
        fadeIn.animate().cancel();
        // Starts from transparent and visible, so the fade-in is actually seen.
        fadeIn.setAlpha(0f);
        fadeIn.setVisibility(View.VISIBLE);
        // A view's animator keeps its listener between animations. Without setListener(null), a
        // listener from an earlier crossfade that faded this view out would hide it again at the
        // end.
        fadeIn.animate().alpha(1f).setDuration(duration).setListener(null);

        fadeOut.animate().cancel();
        // Fades out from the view's current alpha.
        fadeOut.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears itself so the view's next animation does not run this cleanup again.
                fadeOut.animate().setListener(null);
                fadeOut.setVisibility(View.GONE);
                // Alpha returns to 1 while the view is GONE, so a later plain
                // setVisibility(VISIBLE) shows it fully opaque.
                fadeOut.setAlpha(1f);
                if (listener != null) {
                    // The caller's listener hears only the end, not the start or a cancel.
                    listener.onAnimationEnd(animation);
                }
            }
        });
    }

    /**
     * Makes the given part of the view's text clickable.
     */
    public static void clickify(TextView view, String clickableText, Action0 onClick) {
        CharSequence text = view.getText();
        // Only the first, case-sensitive occurrence becomes clickable. If the text is absent, the
        // view is left unchanged.
        int start = text.toString().indexOf(clickableText);
        if (start < 0) {
            return;
        }
        // Copying into a SpannableString keeps any spans the text already had.
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.call();
            }
        }, start, start + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        // Without LinkMovementMethod, touches never reach the ClickableSpan.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the view must be attached for the keyboard to
        // close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void loadAvatarOrDefault(Context context, String url, ImageView imageView) {
        // An empty or null URL shows the default avatar at once without starting a load. The same
        // image is also the placeholder while loading and the fallback on failure.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.no_avatar);
            return;
        }
        // fit() waits until the view is measured, and centerCrop fills its bounds by cropping the
        // overflow.
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.no_avatar)
                .error(R.drawable.no_avatar)
                .fit()
                .centerCrop()
                .into(imageView);
    }

    // == dialogs ==

    public static void showAlert(Context context, String message) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Logs the error with the log message and shows the user message; an ExplainedException shows its own text.
     * Without a context (the screen is gone) it only logs.
     */
    public static void userError(Context context, Throwable throwable, String userMessage, String logMessage) {
        // The error is always logged, even when no dialog can be shown.
        Timber.e(throwable, logMessage);
        if (context == null) {
            return;
        }
        showAlert(context, throwable instanceof ExplainedException ? throwable.getMessage() : userMessage);
    }

    // == outside apps and files ==

    public static boolean isNetworkAvailable(Context context) {
        // Returns true only for a network that is connected, not one still connecting; no active
        // network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openBrowser(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the event's Eventbrite page (where tickets are sold), or Eventbrite itself without an event id.
     */
    public static void openEventbriteBuyTicketsPage(Context context, String eventbriteEventId) {
        openBrowser(context, TextUtils.isEmpty(eventbriteEventId)
                ? "https://www.eventbrite.com"
                : "https://www.eventbrite.com/e/" + eventbriteEventId);
    }

    /**
     * Writes the bitmap to the file as a JPEG.
     */
    public static void saveBitmapToFile(String path, Bitmap bitmap) throws IOException {
        // Opening the stream truncates an existing file. The finally block closes the stream even
        // when encoding fails.
        FileOutputStream out = new FileOutputStream(path);
        try {
            // The quality is 80 of 100. compress reports failure by returning false, which is
            // turned into an IOException here.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                throw new IOException("can not encode bitmap to " + path);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    // == social networks ==

    public static String getSocialNetworkName(String netKey, Context context) {
        // A switch on a null String throws NullPointerException. An unknown key is shown as the
        // raw key.
        switch (netKey) {
            case "twitter":
                return context.getString(R.string.social_network_twitter);
            case "facebook":
                return context.getString(R.string.social_network_facebook);
            case "google":
                return context.getString(R.string.social_network_google);
            case "linkedin":
                return context.getString(R.string.social_network_linkedin);
            default:
                return netKey;
        }
    }

    /**
     * @return the network's icon, 0 (none) for an unknown key
     */
    public static int getSocialNetworkIconResource(String netKey) {
        // A null key throws NullPointerException here as well.
        switch (netKey) {
            case "twitter":
                return R.drawable.ic_social_twitter;
            case "facebook":
                return R.drawable.ic_social_facebook;
            case "google":
                return R.drawable.ic_social_google;
            case "linkedin":
                return R.drawable.ic_social_linkedin;
            default:
                return 0;
        }
    }

    /**
     * The library's network for the app's one; null for the brivivel account, which is no outside network.
     */
    public static com.androidsocialnetworks.lib.SocialNetwork getSocialNetworkByBrivivelSn(
            SocialNetworkManager socialNetworkManager, SocialNetwork sn) {
        // A null enum value throws NullPointerException in the switch.
        switch (sn) {
            case twitter:
                return socialNetworkManager.getSocialNetwork(SN_ID_TWITTER);
            case linkedin:
                return socialNetworkManager.getSocialNetwork(SN_ID_LINKEDIN);
            case google:
                return socialNetworkManager.getSocialNetwork(SN_ID_GOOGLE_PLUS);
            case facebook:
                return socialNetworkManager.getSocialNetwork(SN_ID_FACEBOOK);
            default:
                return null;
        }
    }

    /**
     * The app's network for the library's one.
     */
    public static SocialNetwork getBrivivelSn(com.androidsocialnetworks.lib.SocialNetwork socialNetwork) {
        // This is the inverse of getSocialNetworkByBrivivelSn, so the two switches and the SN_ID
        // constants must agree. An unknown id throws here instead of returning null.
        switch (socialNetwork.getID()) {
            case SN_ID_TWITTER:
                return SocialNetwork.twitter;
            case SN_ID_LINKEDIN:
                return SocialNetwork.linkedin;
            case SN_ID_GOOGLE_PLUS:
                return SocialNetwork.google;
            case SN_ID_FACEBOOK:
                return SocialNetwork.facebook;
            default:
                throw new IllegalArgumentException("unknown social network " + socialNetwork);
        }
    }

    /**
     * Connects the signed-in network account to the profile (with the network's access token), then stores the
     * account's metadata in the profile setting "&lt;network&gt;_metadata": a JSON object with "nickname" and
     * "profileURL".
     */
    public static Observable<String> profileConnectAndFill(SocialPerson person,
                                                           com.androidsocialnetworks.lib.SocialNetwork socialNetwork,
                                                           SocialProvider socialProvider,
                                                           ObjectMapper mapper) {
        // Resolving the network first means an unsupported network throws before any request is
        // made.
        final SocialNetwork sn = getBrivivelSn(socialNetwork);
        final String metadata;
        try {
            // LinkedHashMap keeps "nickname" before "profileURL" in the written JSON.
            Map<String, String> values = new LinkedHashMap<>();
            values.put("nickname", person.name);
            values.put("profileURL", person.profileURL);
            metadata = mapper.writeValueAsString(values);
        } catch (IOException e) {
            // A serialization failure comes back as an error stream rather than a thrown
            // exception.
            return Observable.error(e);
        }
        // The setting is written only after the connect call emits, and the connect value is
        // ignored. The key is built from the enum name, so twitter gives "twitter_metadata". The
        // stream emits profileSettings' result.
        return socialProvider.profileConnect(sn, socialNetwork.getAccessToken())
                .flatMap(ok -> socialProvider.profileSettings(sn.name() + "_metadata", metadata));
    }

    /**
     * Builds a Google Static Maps image URL. The size is given in pixels; with scale 2 the map is asked at half
     * that size and twice the resolution.
     */
    public static class StaticGoogleMapBuilder {
        private final int width;
        private final int height;
        private final int scale;
        /**
         * -1 means no zoom was set.
         */
        private int zoom = -1;
        private String center;
        private final List<String> markers = new ArrayList<>();

        private StaticGoogleMapBuilder(int width, int height, int scale) {
            this.width = width;
            this.height = height;
            this.scale = scale;
        }

        public static StaticGoogleMapBuilder create(int width, int height, int scale) {
            return new StaticGoogleMapBuilder(width, height, scale);
        }

        public StaticGoogleMapBuilder zoom(int zoom) {
            this.zoom = zoom;
            return this;
        }

        public StaticGoogleMapBuilder center(double lat, double lng) {
            this.center = latLng(lat, lng);
            return this;
        }

        public StaticGoogleMapBuilder addMarker(double lat, double lng, String iconUrl) {
            // A marker is "lat,lng", or "icon:URL|lat,lng" when an icon is given. Each marker
            // becomes its own markers parameter, and appendQueryParameter percent-encodes the ':'
            // and '|'.
            markers.add(TextUtils.isEmpty(iconUrl)
                    ? latLng(lat, lng)
                    : "icon:" + iconUrl + "|" + latLng(lat, lng));
            return this;
        }

        private static String latLng(double lat, double lng) {
            // Locale.US keeps '.' as the decimal point, and %f prints six decimals. For example,
            // (52.5, 13.4) gives "52.500000,13.400000".
            return String.format(Locale.US, "%f,%f", lat, lng);
        }

        public String build() {
            // The size uses integer division with a floor of 1. Width 640, height 400 and scale 2
            // give "320x200". Width 1 at scale 2 gives 0, which becomes 1.
            Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/staticmap").buildUpon()
                    .appendQueryParameter("size", Math.max(1, width / scale) + "x" + Math.max(1, height / scale))
                    .appendQueryParameter("scale", String.valueOf(scale));
            // With zoom unset, no zoom parameter is sent.
            if (zoom >= 0) {
                builder.appendQueryParameter("zoom", String.valueOf(zoom));
            }
            // With no center set, no center parameter is sent.
            if (center != null) {
                builder.appendQueryParameter("center", center);
            }
            for (String marker : markers) {
                builder.appendQueryParameter("markers", marker);
            }
            return builder.build().toString();
        }
    }
}
