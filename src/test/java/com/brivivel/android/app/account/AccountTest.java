/*
 * Robolectric tests for the account screens: login, sign-up, social sign-in, password reset and
 * change, profile and app settings, badge editing, photo capture and crop, and logout. Most
 * screens are opened in a ModalEventActivity through the base class's open, or switched into a
 * MainActivity, then driven through their views. Results are checked both on screen and against
 * the server, by reading the profile or badges through a SocialProvider from the dependency graph.
 * Tests that need a signed-in user log in through the provider before opening a screen, so the
 * screen starts with that session. Small helpers read field errors, string resources and the app's
 * preference file.
 */
package com.brivivel.android.app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.events.EventsTestCase;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.LoginFragmentBuilder;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.camera.DisplayPhotoFragment;
import com.brivivel.android.app.fragments.camera.TakePhotoFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.SocialProvider;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens, opened as the app opens them, against the backend stand-in.
 */
public class AccountTest extends EventsTestCase {

    private static SocialProvider provider() {
        // graph(null) is called without an event id; event-scoped reads elsewhere pass "ev-summit"
        // instead.
        return graph(null).get(SocialProvider.class);
    }

    private static Profile me() {
        // Blocks the test thread on the first emission of myProfile; once signed out this errors,
        // which the logout test checks through materialize.
        return provider().myProfile().toBlocking().first();
    }

    private static String error(View root, int id) {
        CharSequence error = ((EditText) root.findViewById(id)).getError();
        // Gives null when the field has no error, so assertEquals can compare against an expected
        // message or null alike.
        return error == null ? null : error.toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static android.content.SharedPreferences prefs() {
        // The file name is the prefix joined to builder_app_id; the logout test expects this exact
        // file to be emptied.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "storate_" + string(R.string.builder_app_id), android.content.Context.MODE_PRIVATE);
    }

    @Test
    public void loginByEmailShowsErrorsThenGoesOnToTheEvent() {
        // The next event id makes a successful login go on to that event's card.
        ModalEventActivity activity = open(null, new LoginFragmentBuilder().nextEventId("ev-summit").build());
        View login = awaitScreen(activity, LoginFragment.class).getView();
        // Submitting the empty form first must put the email prompt on the email field.
        click(login, R.id.sign_up_button);
        assertEquals(string(R.string.please_enter_your_email_here), error(login, R.id.email_edit_text));
        type(login, R.id.email_edit_text, "anna@example.com");
        type(login, R.id.password_edit_text, "wrong");
        click(login, R.id.sign_up_button);
        // A wrong password is refused with a dialog rather than a field error.
        assertEquals(string(R.string.wrong_email_or_password), alert());

        type(login, R.id.password_edit_text, "anna-pass");
        click(login, R.id.sign_up_button);
        awaitScreen(activity, EventCardFragment.class);
        // The profile id proves the session now belongs to the account just entered.
        assertEquals("p-anna", me().id);
    }

    @Test
    public void socialButtonsFollowTheSettingsAndSignIn() {
        ModalEventActivity activity = open(null, new SignupFragmentBuilder().build());
        View signup = awaitScreen(activity, SignupFragment.class).getView();
        View some = signup.findViewById(R.id.some_social_buttons_container);
        // The container turns visible only once the settings arrive; Google+ then stays hidden
        // while Twitter shows.
        await(() -> some.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, some.findViewById(R.id.google_plus_button).getVisibility());
        assertEquals(View.VISIBLE, some.findViewById(R.id.twitter_button).getVisibility());

        // Twitter sign-in leads to the events list and links a twitter entry on the profile.
        click(some, R.id.twitter_button);
        awaitScreen(activity, EventsListFragment.class);
        assertNotNull(me().social.get("twitter"));
    }

    @Test
    public void signUpCreatesTheProfile() {
        ModalEventActivity activity = open(null, new SignupFragmentBuilder().build());
        View signup = awaitScreen(activity, SignupFragment.class).getView();
        type(signup, R.id.email_edit_text, "dora@example.com");
        type(signup, R.id.password_edit_text, "dora-pass");
        click(signup, R.id.sign_up_button);
        awaitScreen(activity, EventsListFragment.class);
        // For an email account, the "brivivel" social key holds the address.
        assertEquals("dora@example.com", me().social.get("brivivel"));

        // the same e-mail again is refused
        activity = open(null, new SignupFragmentBuilder().build());
        signup = awaitScreen(activity, SignupFragment.class).getView();
        type(signup, R.id.email_edit_text, "dora@example.com");
        type(signup, R.id.password_edit_text, "other");
        click(signup, R.id.sign_up_button);
        // A second sign-up with an address already taken gets the same refusal as a wrong login.
        assertEquals(string(R.string.wrong_email_or_password), alert());
    }

    @Test
    public void passwordResetNeedsTheRightCode() {
        ModalEventActivity activity = open(null, ResetPasswordStep1Fragment.newInstance());
        View step1 = awaitScreen(activity, ResetPasswordStep1Fragment.class).getView();
        type(step1, R.id.email_edit_text, "ben@example.com");
        click(step1, R.id.request_reset_code);
        View step2 = awaitScreen(activity, ResetPasswordStep2Fragment.class).getView();

        type(step2, R.id.reset_code, "wrong");
        type(step2, R.id.new_password, "ben-new");
        type(step2, R.id.repeat, "ben-new");
        click(step2, R.id.reset_password);
        assertEquals(string(R.string.invalid_pin_please_try_again), alert());

        // The code the backend sent to that address; the new password and repeat typed earlier are
        // still in their fields, so only the code is retyped.
        type(step2, R.id.reset_code, backend.sentPin("ben@example.com"));
        click(step2, R.id.reset_password);
        awaitScreen(activity, SignupFragment.class);
        // Logging in with the new password proves the reset took effect.
        provider().login("ben@example.com", "ben-new").toBlocking().first();
        assertEquals("p-ben", me().id);
    }

    @Test
    public void changePasswordChecksTheCurrentOne() {
        provider().login("carla@example.com", "carla-pass").toBlocking().first();
        ModalEventActivity activity = open(null, ChangePasswordFragment.newInstance());
        View screen = awaitScreen(activity, ChangePasswordFragment.class).getView();
        type(screen, R.id.old_password, "nope");
        type(screen, R.id.new_password, "carla-new");
        type(screen, R.id.repeat, "carla-new");
        click(screen, R.id.change_password);
        assertEquals(string(R.string.wrong_password), alert());

        type(screen, R.id.old_password, "carla-pass");
        click(screen, R.id.change_password);
        // Success may either finish the activity or replace the screen; either is accepted before
        // the new password is tried.
        await(() -> activity.isFinishing() || !(content(activity) instanceof ChangePasswordFragment));
        provider().login("carla@example.com", "carla-new").toBlocking().first();
    }

    @Test
    public void profileSettingsTurnMessagesOffShowBadgesAndPolicy() {
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        ModalEventActivity activity = open(null, ProfileSettingsFragment.newInstance(true));
        View settings = awaitScreen(activity, ProfileSettingsFragment.class).getView();
        TextView count = (TextView) settings.findViewById(R.id.badges_count_textview);
        await(() -> "1".equals(count.getText().toString()));

        // The messaging switch is the second child of its container.
        CompoundButton messages = (CompoundButton) ((ViewGroup) settings.findViewById(R.id.private_messages_container)).getChildAt(1);
        await(messages::isChecked);
        messages.setChecked(false);
        // The server stores the setting as the string "true", not a boolean.
        await(() -> "true".equals(me().settings.get("disable_messaging")));

        click(settings, R.id.badges_button);
        ListView list = (ListView) awaitScreen(activity, BadgesListFragment.class).getView().findViewById(R.id.list);
        // getView(0, null, list) builds a fresh first row just to read its texts.
        await(() -> list.getAdapter().getCount() > 1
                && texts(list.getAdapter().getView(0, null, list)).contains("Anna Lima"));

        activity.onBackPressed();
        // The settings view is looked up again rather than reusing the reference from before the
        // badges screen.
        settings = awaitScreen(activity, ProfileSettingsFragment.class).getView();
        click(settings, R.id.private_policy);
        assertEquals(string(R.string.private_policy),
                awaitScreen(activity, WebViewFragment.class).getTitle(activity));
    }

    @Test
    public void badgeEditorSavesTheBadgeWithTheEditsKeptOverARotation() {
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        // Built through a controller rather than open, so recreate() can stand for a rotation.
        ActivityController<ModalEventActivity> controller = Robolectric.buildActivity(ModalEventActivity.class, ModalEventActivity.intent(
                RuntimeEnvironment.getApplication(), string(R.string.builder_app_id), "ev-summit", EventBadgeSettings.newInstance("b-anna"))).setup();
        // The editing panel is a child fragment of the badge editor, held in badge_edit_panel.
        BadgePanelFragment first = (BadgePanelFragment) awaitScreen(controller.get(), EventBadgeSettings.class)
                .getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
        // Waits until the badge and its name are shown, so the company typed next is not
        // overwritten by a late load.
        await(() -> first.isBadgeLoaded()
                && "Anna Lima".equals(((TextView) first.getView().findViewById(R.id.name_edit_text)).getText().toString()));
        type(first.getView(), R.id.company_edit_text, "Lima Robotics");

        controller.recreate();
        EventBadgeSettings editor = awaitScreen(controller.get(), EventBadgeSettings.class);
        // After recreate the panel is a new fragment and is fetched again from the rebuilt editor.
        BadgePanelFragment panel = (BadgePanelFragment) editor.getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
        await(panel::isBadgeLoaded);
        // A RoboMenuItem with the submit id stands for tapping the save action.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.submit));
        // The event-scoped graph reads the badges back; the first badge's company must be the edit
        // made before the rotation.
        await(() -> "Lima Robotics".equals(graph("ev-summit").get(SocialProvider.class).badgesList()
                .toBlocking().first().items.get(0).attrs.company));
    }

    @Test
    public void photoCropReturnsTheSavedPath() throws Exception {
        File picked = picture("picked.png");
        // Crop mode with the picked file as input; the extra keys are plain strings the activity
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("PhotoActivity.PARAM_CROP", true)
                .putExtra("PhotoActivity.PARAM_CROP_URI", Uri.fromFile(picked));
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        PhotoActivity activity = controller.get();
        DisplayPhotoFragment display = (DisplayPhotoFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        ImageView image = (ImageView) display.getView().findViewById(R.id.image_view);
        // Picasso's dispatcher batches results for 200 ms by the looper clock, which only the main looper moves
        await(() -> {
            // Each poll advances the main looper 250 ms, more than the 200 ms batch, so a finished
            // load gets delivered.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return image.getDrawable() != null;
        });

        // Confirming must return RESULT_OK with the path of a written, non-empty file.
        display.getView().findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("PhotoActivity.RESULT_IMAGE_PATH");
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void photoSavedAfterTheCameraIsLeftShowsWhenItIsBack() throws Exception {
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class).setup();
        // Reflection reads the fragment's private camera host, so saving a picture can be
        // triggered without a camera.
        Field host = TakePhotoFragment.class.getDeclaredField("mBrivivelCameraHost");
        host.setAccessible(true);
        // the camera saves in the background: the picture arrives after the screen rotated, then after it stopped
        SimpleCameraHost camera = (SimpleCameraHost) host.get(controller.get().getFragmentManager().findFragmentById(R.id.content_frame));
        controller.recreate();
        // The save runs through the host of the fragment that existed before the rotation.
        camera.saveImage(new PictureTransaction(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        await(() -> true);

        // The host is read again from the rebuilt fragment for the second save.
        camera = (SimpleCameraHost) host.get(controller.get().getFragmentManager().findFragmentById(R.id.content_frame));
        // The second picture arrives while the activity is stopped with its state saved; after
        // restart the display screen must still appear.
        controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        camera.saveImage(new PictureTransaction(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        controller.restart().resume();
        await(() -> controller.get().getFragmentManager().findFragmentById(R.id.content_frame) instanceof DisplayPhotoFragment);
    }

    @Test
    public void logoutAsksThenClearsAndRestartsTheApp() {
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        // A leftover value in the app's preference file that logout must clear.
        prefs().edit().putString("left", "over").commit();
        // the event's guide, stored as the event's screens store it
        graph("ev-summit").get(HoustonProvider.class).pullAndCache().toBlocking().first();
        android.content.SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences(
                "storate_" + string(R.string.builder_app_id) + "_ev-summit", android.content.Context.MODE_PRIVATE);
        // The event's cached config is stored in its own file, the app file name plus the event
        // id, and must exist so its clearing later means something.
        assertTrue(stored.contains("app_config"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchContent(AppSettingsFragment.newInstance());
        View settings = awaitScreen(activity, AppSettingsFragment.class).getView();
        await(() -> settings.findViewById(R.id.logout) != null);
        click(settings, R.id.logout);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.are_you_sure_you_want_to_log_out), shadowOf(confirm).getMessage().toString());
        // The positive button confirms the logout.
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        // Logout restarts the app by starting a new MainActivity and finishing this one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        assertTrue("what the event stored is cleared", stored.getAll().isEmpty());
        // materialize turns a failed profile fetch into a value, so isOnError tests being signed
        // out without throwing.
        assertTrue(provider().myProfile().materialize().toBlocking().first().isOnError());
    }

    @Test
    public void badgesListAddsANewBadgeAfterARefreshLeftUnfinished() throws Exception {
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        ModalEventActivity activity = open(null, BadgesListFragment.newInstance());
        ListView list = (ListView) awaitScreen(activity, BadgesListFragment.class).getView().findViewById(R.id.list);
        // Two rows: the one badge and the add-new footer.
        await(() -> list.getAdapter().getCount() == 2);
        // pulled to refresh, then left before the update is back
        pull((SwipeRefreshLayout) list.getParent());
        list.getAdapter().getView(1, null, list).performClick(); // the "add new" footer
        activity.getSupportFragmentManager().executePendingTransactions();

        EventBadgeSettings editor = awaitScreen(activity, EventBadgeSettings.class);
        BadgePanelFragment panel = (BadgePanelFragment) editor.getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
        await(panel::isBadgeLoaded);
        type(panel.getView(), R.id.name_edit_text, "Anna at Work");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.submit));
        ListView again = (ListView) awaitScreen(activity, BadgesListFragment.class).getView().findViewById(R.id.list);
        // After saving, the list has three rows, with the new badge first.
        await(() -> again.getAdapter().getCount() == 3
                && texts(again.getAdapter().getView(0, null, again)).contains("Anna at Work"));
    }

    @Test
    public void socialPanelConnectsAndDisconnectsANetwork() {
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        ModalEventActivity activity = open(null, AppSettingsFragment.newInstance());
        View settings = awaitScreen(activity, AppSettingsFragment.class).getView();
        // The social panel appears only once it has loaded, so its button is looked up after this
        // wait.
        await(() -> settings.findViewById(R.id.twitter_switch) != null
                && settings.findViewById(R.id.twitter_switch).isShown());
        TextView twitter = (TextView) settings.findViewById(R.id.twitter_switch).findViewById(R.id.connect_button);
        assertEquals(string(R.string.connect), twitter.getText().toString());

        // The first click connects Twitter and changes the button text; the second disconnects and
        // brings the connect text back.
        twitter.performClick();
        await(() -> me().social.get("twitter") != null && !string(R.string.connect).equals(twitter.getText().toString()));
        twitter.performClick();
        await(() -> me().social.get("twitter") == null && string(R.string.connect).equals(twitter.getText().toString()));
    }

    @Test
    public void accountSettingsConnectTheEmailAccountAndShowEachPanelOnceAfterThePolicy() {
        // MainActivity is used so switchContent and its back stack apply.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchContent(new SignupFragmentBuilder().build());
        View some = awaitScreen(activity, SignupFragment.class).getView().findViewById(R.id.some_social_buttons_container);
        await(() -> some.getVisibility() == View.VISIBLE);
        // Signs in with Twitter first, so the email account is connected to an existing profile.
        click(some, R.id.twitter_button);
        awaitScreen(activity, EventsListFragment.class);

        activity.switchContent(AppSettingsFragment.newInstance());
        View settings = awaitScreen(activity, AppSettingsFragment.class).getView();
        await(() -> settings.findViewById(R.id.brivivel_switch).isShown());
        settings.findViewById(R.id.brivivel_switch).findViewById(R.id.connect_button).performClick();
        View connect = awaitScreen(activity, SignupFragment.class).getView();
        // The sign-up screen is reused, titled as connecting an account.
        assertEquals(string(R.string.connect_account), activity.getSupportActionBar().getTitle());
        type(connect, R.id.email_edit_text, "tom@example.com");
        type(connect, R.id.password_edit_text, "tom-pass");
        click(connect, R.id.sign_up_button);
        View back = awaitScreen(activity, AppSettingsFragment.class).getView();
        await(() -> texts(back).contains("tom@example.com"));

        // Opening the policy and coming back rebuilds settings; exactly one SocialPanelFragment
        // must remain among its children, not a second one added.
        click(back, R.id.private_policy);
        awaitScreen(activity, WebViewFragment.class);
        activity.onBackPressed();
        AppSettingsFragment again = awaitScreen(activity, AppSettingsFragment.class);
        await(() -> again.getView().findViewById(R.id.brivivel_switch).isShown());
        assertEquals(1, again.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof SocialPanelFragment).count());
    }

    @Test
    public void badgeEditorConnectsANetwork() {
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        ModalEventActivity activity = open("ev-summit", EventBadgeSettings.newInstance("b-anna"));
        View editor = awaitScreen(activity, EventBadgeSettings.class).getView();
        await(() -> editor.findViewById(R.id.linkedin_switch) != null && editor.findViewById(R.id.linkedin_switch).isShown());
        editor.findViewById(R.id.linkedin_switch).findViewById(R.id.connect_button).performClick();
        await(() -> me().social.get("linkedin") != null);
        // The editor's view is fetched again after connecting before its button text is read.
        View shown = awaitScreen(activity, EventBadgeSettings.class).getView();
        await(() -> !string(R.string.connect).equals(((TextView) shown.findViewById(R.id.linkedin_switch)
                .findViewById(R.id.connect_button)).getText().toString()));
    }

    @Test
    public void badgeEditorKeepsAnUnsavedToggleWhenAnotherNetworkConnects() {
        provider().login("ben@example.com", "ben-pass").toBlocking().first();
        // Clearing disable_twitter on the badge first makes the Twitter toggle start checked.
        graph("ev-summit").get(SocialProvider.class).badgeSettings("b-ben", "disable_twitter", false).toBlocking().first();
        ModalEventActivity activity = open("ev-summit", EventBadgeSettings.newInstance("b-ben"));
        View editor = awaitScreen(activity, EventBadgeSettings.class).getView();
        ViewGroup twitter = (ViewGroup) editor.findViewById(R.id.twitter_switch);
        // The toggle is the last child of the Twitter panel.
        CompoundButton toggle = (CompoundButton) twitter.getChildAt(twitter.getChildCount() - 1);
        await(() -> toggle.isShown() && toggle.isChecked());
        // Turned off but not saved.
        toggle.setChecked(false);

        ViewGroup linkedin = (ViewGroup) editor.findViewById(R.id.linkedin_switch);
        linkedin.findViewById(R.id.connect_button).performClick();
        // Connecting LinkedIn refreshes the panels; the unsaved Twitter toggle must stay off
        // afterwards.
        await(() -> linkedin.getChildAt(linkedin.getChildCount() - 1).isShown());
        assertFalse(toggle.isChecked());
    }

    @Test
    public void loggingInFromACardLeavesTheEventsUnderItAndGoesToTheEvent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) awaitScreen(activity, EventsListFragment.class).getView().findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (!texts(list.getAdapter().getView(row, null, list)).contains("Mobile Summit 2015")) row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        click(awaitScreen(activity, EventCardFragment.class).getView(), R.id.check_in_button);
        TextView link = (TextView) awaitScreen(activity, SignupFragment.class).getView().findViewById(R.id.login_text_view);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        View login = awaitScreen(activity, LoginFragment.class).getView();
        type(login, R.id.email_edit_text, "anna@example.com");
        type(login, R.id.password_edit_text, "anna-pass");
        click(login, R.id.sign_up_button);

        TextView go = (TextView) awaitScreen(activity, EventCardFragment.class).getView().findViewById(R.id.check_in_button);
        // After login the card's button reads "Go to event".
        await(() -> go.getText().toString().equals("Go to event"));
        go.performClick();
        // Going to the event starts a new MainActivity; this one stays on the events list and is
        // not finishing, so back returns to it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        awaitScreen(activity, EventsListFragment.class);
        assertTrue("back from the event returns to the events", !activity.isFinishing());
    }

    @Test
    public void avatarIsUploadedToTheBackend() throws Exception {
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        ModalEventActivity activity = open("ev-summit", EventBadgeSettings.newInstance("b-anna"));
        EventBadgeSettings editor = awaitScreen(activity, EventBadgeSettings.class);
        BadgePanelFragment panel = (BadgePanelFragment) editor.getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
        await(panel::isBadgeLoaded);
        // A picker error with no message still shows the generic image error.
        panel.onImagePickError(new RuntimeException()); // a picker error without a message
        assertEquals(string(R.string.sorry_image_processing_error), alert());
        click(panel.getView(), R.id.avatar_image_view);
        // Item 0 of the chooser is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // camera
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), photo.intent.getComponent().getClassName());
        File taken = picture("taken.png");
        // Feeds back the taken picture's path as PhotoActivity's result would.
        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK,
                new Intent().putExtra("PhotoActivity.RESULT_IMAGE_PATH", taken.getPath()));

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.submit));
        String[] icon = new String[1];
        // A one-slot array lets the lambda keep the icon; polling goes on until it is non-empty.
        await(() -> !(icon[0] = graph("ev-summit").get(SocialProvider.class).badgesList()
                .toBlocking().first().items.get(0).attrs.icon).isEmpty());
        // The icon must point into the backend's uploads path, showing the file was uploaded.
        assertTrue(icon[0].startsWith(backend.url() + "/uploads/"));
    }

}
