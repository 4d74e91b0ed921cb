/*
 * Walks each of the four registration steps of ProfileActivity through its own screen and checks
 * what Backend's server records for the rider. open logs a rider in, can push that rider's profile
 * forward to a given step with given fields, opens the activity and waits until the stepper
 * fragment shows a child step. The other helpers find that step, type into fields, click, read
 * toasts, answer list and photo pickers, and rebuild a step's view. Each test asserts on the step
 * class shown, the window title and the server's profile fields, read back through profile. The
 * last tests cover steps that refuse incomplete input and steps that pass on without a request
 * when nothing changed.
 */
package com.ralrevik.delivery.profile;

import static com.ralrevik.delivery.Backend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.ui.profile.*;
import com.ralrevik.delivery.ui.profile.base.*;
import com.stepstone.stepper.StepperLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.*;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The four-step registration, each step through its screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** Logs the rider in, sends it to that step with those fields (name, value ...), opens the registration. */
    private static ProfileActivity open(String mobile, int steps, String... fields) {
        Backend.login(mobile);
        // With steps 0 the rider is left as the server already has it. Otherwise the fields are
        // read in pairs, name then value, and the step count is added; an odd number of field
        // strings fails with an index error on the last name. blockingFirst waits for the server
        // to take the form before the activity reads the profile.
        if (steps > 0) {
            HashMap<String, Object> form = new HashMap<>();
            for (int i = 0; i < fields.length; i += 2) {
                form.put(fields[i], fields[i + 1]);
            }
            form.put("steps", steps);
            Backend.rider().addSteps(form).blockingFirst();
        }
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The stepper adds its first child fragment after setup, so open polls for it, and a
        // screen that never shows a step fails here.
        assertTrue(await(() -> step(activity) != null));
        return activity;
    }

    private static ProfileStepsFragment stepper(ProfileActivity activity) {
        // Found by the tag under which the activity adds the stepper, and null until it is added.
        return (ProfileStepsFragment) activity.getSupportFragmentManager().findFragmentByTag("single_fragment");
    }

    private static Fragment step(ProfileActivity activity) {
        // Returns null while the stepper is missing or has no child yet, so step can be polled
        // through await; otherwise the first child fragment counts as the shown step.
        List<Fragment> shown = stepper(activity) == null ? null : stepper(activity).getChildFragmentManager().getFragments();
        return shown == null || shown.isEmpty() ? null : shown.get(0);
    }

    private static boolean titled(Activity activity, int title) {
        // The title changes as steps change, so it is polled rather than read once.
        return await(() -> activity.getString(title).equals(String.valueOf(activity.getTitle())));
    }

    private static String profile(String mobile, String... keys) {
        JsonObject p = Backend.server.rider(mobile).getAsJsonObject("profile");
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            // A key missing from the profile appends the word null, so an absent field reads as
            // "null" in the joined result, which the lastModified check relies on.
            values.append(values.length() > 0 ? "|" : "").append(p.has(key) ? p.get(key).getAsString() : null);
        }
        return values.toString();
    }

    /** Types each text into the field with the id before it. */
    private static void type(Activity activity, Object... idsAndTexts) {
        // Arguments alternate id then text, and each id must name a TextView in the activity or
        // the cast fails.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A click may start background work or post a dialog, so each click gives that a turn
        // before the caller asserts.
        await(() -> true);
    }

    private static String toast() {
        // Reads the message view of the latest toast only, so each check must follow the click
        // that raised it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a list dialog other than the one before, answers its items and picks the one at index. */
    private static String choose(Dialog before, int index) {
        // Waiting for a dialog other than before keeps the test from reading the previous picker
        // again when lists open one after another, as the three area levels do.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> items = new ArrayList<>();
        // Items are gathered before the click, since the click can close this dialog and open the
        // next list.
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i));
        }
        // With a null view the item is picked by position alone, and the id passed equals that
        // index.
        list.performItemClick(null, index, index);
        return items.toString();
    }

    /** Clicks a photo frame and answers the picker it opens with a small image the test writes. */
    private static void pickPhoto(Activity activity, int frameId) throws Exception {
        // An 8x8 RGB PNG is written so the screen gets a real, decodable image file to upload.
        File image = File.createTempFile("photo", ".png", activity.getCacheDir());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        click(activity, frameId);
        // The frame's click starts a picker activity; that intent is answered with RESULT_OK and
        // the file's URI, as a gallery result would be.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Drops the shown step's view and builds it again on the same fragment, as the stepper's pager does. */
    private static void rebuildStep(ProfileActivity activity) {
        Fragment shown = step(activity);
        // Detaching and then attaching on the same manager destroys and recreates the step's view
        // while the fragment instance and its fields stay, which the rebuilt-step test checks.
        stepper(activity).getChildFragmentManager().beginTransaction().detach(shown).commitNow();
        stepper(activity).getChildFragmentManager().beginTransaction().attach(shown).commitNow();
    }

    @Test
    public void personalStep() throws Exception {
        ProfileActivity activity = open("09170000201", 0);
        // A rider with no recorded step starts on the personal step.
        assertTrue(step(activity) instanceof UserProfileStep);
        assertTrue(titled(activity, R.string.profile_title_1));
        type(activity, R.id.first_name, "Dina", R.id.middle_name, "Santos", R.id.last_name, "Uy", R.id.addr, "7 Luna St");

        click(activity, R.id.birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The DatePickerDialog month is zero-based, so month 2 shows up as the third month, 03, in
        // the field's text.
        picker.updateDate(1994, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertEquals("1994-03-05", text(activity, R.id.birthday));

        // The area is chosen in three levels, each a new list dialog. Passing the date picker as
        // before makes the first choose wait for a list rather than the date picker, and the three
        // picked names end up joined by commas.
        click(activity, R.id.city);
        assertEquals("[Metro Manila, Cebu]", choose(picker, 0));
        assertEquals("[Quezon City, Makati]", choose(ShadowDialog.getLatestDialog(), 1));
        assertEquals("[Poblacion]", choose(ShadowDialog.getLatestDialog(), 0));
        assertEquals("Metro Manila,Makati,Poblacion", text(activity, R.id.city));

        pickPhoto(activity, R.id.avatar_container);
        // Next sends the fields and the photo; the server's step count becomes 1 and the screen
        // moves to the vehicle step.
        click(activity, R.id.next_button);
        assertTrue(await(() -> step(activity) instanceof VehicleStepFragment));
        assertTrue(titled(activity, R.string.profile_title_2));
        // The rider name is the three name parts joined by single spaces, and one area code is
        // stored for each of the three picks.
        assertEquals("1|Dina Santos Uy|1994-03-05|7 Luna St|Metro Manila,Makati,Poblacion|P01,C0102,A010201",
                profile("09170000201", "steps", "riderName", "birthday", "addressHome", "city", "cityCode"));
        // The uploaded portrait is fetched back through its URL to check the format the app sent,
        // not the PNG the test picked; the first two bytes are read big-endian, so 0xFF then 0xD8
        // make 0xFFD8.
        try (InputStream in = new URL(profile("09170000201", "portrait")).openStream()) {
            assertEquals(0xFFD8, in.read() << 8 | in.read()); // the compressed JPEG
        }
    }

    @Test
    public void vehicleStep() {
        // Steps 1 puts the rider on the vehicle step, the second of four.
        ProfileActivity activity = open("09170000202", 1);
        type(activity, R.id.vehicle_brand, "Suzuki", R.id.plate_number, "NBC 1234", R.id.driver_license, "N03-11-222333");
        click(activity, R.id.next_button);
        assertTrue(await(() -> step(activity) instanceof LicensePhotosFragment));
        assertTrue(titled(activity, R.string.profile_title_3));
        assertEquals("2|Suzuki|NBC 1234|N03-11-222333",
                profile("09170000202", "steps", "vhicaelBrand", "vhicaelPlateNumber", "driverLicenseNumber"));
    }

    @Test
    public void licencePhotosStep() throws Exception {
        // No step count is sent, so the photo step shown comes from the step count the server
        // already holds for this rider.
        ProfileActivity activity = open("09170000003", 0);
        for (int frame : new int[] {R.id.license_front, R.id.license_back, R.id.group_photo, R.id.vehicle_front, R.id.vehicle_side, R.id.vehicle_back}) {
            pickPhoto(activity, frame);
        }
        click(activity, R.id.next_button);
        assertTrue(await(() -> step(activity) instanceof TrainingStepFragment));
        assertEquals("3", profile("09170000003", "steps"));
        String[] urls = profile("09170000003", "drivingLicenceFront", "drivingLicenceBack", "pictureWithTheVhiecal",
                "frontViewOfTheVhiecal", "sideViewOfTheVhiecal", "backViewOfTheVhiecal").split("\\|");
        // Six distinct URLs show that each frame uploaded its own file.
        assertEquals(6, new HashSet<>(Arrays.asList(urls)).size());
        for (String url : urls) {
            // Each URL must point under the server's files path, and the URL itself serves as the
            // failure message.
            assertTrue(url, url.startsWith(Backend.server.baseUrl() + "files/"));
        }
    }

    @Test
    public void trainingStep() {
        ProfileActivity activity = open("09170000204", 3);
        assertTrue(step(activity) instanceof TrainingStepFragment);
        assertTrue(titled(activity, R.string.profile_title_4));
        click(activity, R.id.training_addr);
        // No dialog precedes the location list, so null is passed as before; each item reads as
        // the name followed by its address in parentheses, and index 1 picks the second.
        assertEquals("[North Hall(Room 2, 50 Quezon Ave), South Office(3F, 8 Ayala Ave)]", choose(null, 1));
        Dialog locations = ShadowDialog.getLatestDialog();
        // The location list is passed as before, so choose waits for the time list that this click
        // opens.
        click(activity, R.id.training_date);
        assertEquals("[2024-07-02 10:00]", choose(locations, 0));
        click(activity, R.id.next_button);
        // The last step ends by starting RegisterSuccessActivity; peek waits without taking the
        // intent, so the next line can still take it.
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(RegisterSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The saved location is the address part of the chosen item, not its name.
        assertEquals("4|2024-07-02 10:00|3F, 8 Ayala Ave", profile("09170000204", "steps", "trainingTime", "trainingLocation"));
    }

    @Test
    public void stepsHoldBackMissingInputAndPassUntouchedOnes() throws Exception {
        ProfileActivity personal = open("09170000205", 0);
        type(personal, R.id.first_name, "Dina");
        // With only the first name typed, the step refuses, shows the missing-information toast
        // and stays.
        click(personal, R.id.next_button);
        assertEquals(personal.getString(R.string.profile_error_information_miss), toast());
        // the stepper asks the step first: an incomplete step stays, with its message
        stepper(personal).goToNextStep();
        await(() -> true);
        // This message differs from the button's, so it comes from the stepper's own check.
        assertEquals(personal.getString(R.string.profile_error_complete_previous_step), toast());
        assertTrue(step(personal) instanceof UserProfileStep);

        ProfileActivity vehicle = open("09170000206", 1);
        type(vehicle, R.id.vehicle_brand, "Suzuki");
        click(vehicle, R.id.next_button);
        assertEquals(vehicle.getString(R.string.profile_error_information_miss), toast());
        assertTrue(step(vehicle) instanceof VehicleStepFragment);

        ProfileActivity photos = open("09170000207", 2);
        click(photos, R.id.next_button);
        // Photos are checked in order: the front licence is asked for first, and once it is
        // picked, the back licence.
        assertEquals(photos.getString(R.string.profile_error_no_front_license), toast());
        pickPhoto(photos, R.id.license_front);
        click(photos, R.id.next_button);
        assertEquals(photos.getString(R.string.profile_error_no_back_license), toast());
        // Refused steps send nothing, so the server's count stays at 2.
        assertEquals("2", profile("09170000207", "steps"));

        ProfileActivity training = open("09170000208", 3);
        click(training, R.id.training_date);
        // The time list needs a location first; without one the click only shows a toast.
        assertEquals(training.getString(R.string.profile_error_training_location_first), toast());
        click(training, R.id.next_button);
        assertEquals(training.getString(R.string.profile_error_training_location_miss), toast());
        click(training, R.id.training_addr);
        choose(null, 0);
        click(training, R.id.next_button);
        assertEquals(training.getString(R.string.profile_error_training_time_miss), toast());
        // With no time chosen, the last step starts no activity.
        assertNull(shadowOf(training).getNextStartedActivity());

        // the approved rider's booked training, untouched, goes straight on without a request
        ProfileActivity booked = open("09170000001", 0);
        assertEquals("2024-05-03 09:00", text(booked, R.id.training_date));
        click(booked, R.id.next_button);
        assertEquals(RegisterSuccessActivity.class.getName(), shadowOf(booked).getNextStartedActivity().getComponent().getClassName());
        // lastModified is absent from the profile, so profile reads it as "null": no request
        // changed the record.
        assertEquals("null", profile("09170000001", "lastModified"));

        // a filled personal step shown again (as the stepper's tabs would) and left unchanged moves on without a request
        ProfileActivity again = open("09170000209", 1, "firstName", "A", "surname", "B", "theName", "C", "birthday", "1990-01-01",
                "addressHome", "D", "city", "E", "cityCode", "F", "portrait", "G");
        // The server's lastModified before the step is shown again; an equal value afterwards
        // means no save was sent.
        String modified = profile("09170000209", "lastModified");
        ((StepperLayout) again.findViewById(R.id.stepperLayout)).a(new ProfileStepperAdapter(stepper(again).getChildFragmentManager(), again), 0);
        // After the adapter is set again at position 0, the personal step is back, filled from the
        // fields that open sent.
        assertTrue(step(again) instanceof UserProfileStep);
        click(again, R.id.next_button);
        assertTrue(await(() -> step(again) instanceof VehicleStepFragment));
        assertEquals(modified, profile("09170000209", "lastModified"));
    }

    @Test
    public void stepsBuiltAgainTrackEditsAndKeepStoredAreaCodes() {
        // Steps 4 with a time and a location gives a rider whose training is already booked.
        ProfileActivity booked = open("09170000210", 4, "trainingTime", "2024-07-01 09:00", "trainingLocation", "Room 2, 50 Quezon Ave");
        // The rebuilt view must refill from the fragment's kept state, as it does when the pager
        // brings a page back.
        rebuildStep(booked);
        assertEquals("2024-07-01 09:00", text(booked, R.id.training_date));
        click(booked, R.id.training_addr);
        choose(null, 1);
        Dialog locations = ShadowDialog.getLatestDialog();
        click(booked, R.id.training_date);
        choose(locations, 0);
        // Both picks differ from the booked values, so Next saves them before leaving.
        click(booked, R.id.next_button);
        assertTrue(await(() -> shadowOf(booked).peekNextStartedActivity() != null));
        // The server now holds the new picks, not the time and location passed to open.
        assertEquals("2024-07-02 10:00|3F, 8 Ayala Ave", profile("09170000210", "trainingTime", "trainingLocation"));

        ProfileActivity personal = open("09170000211", 1, "firstName", "A", "surname", "B", "theName", "C", "birthday", "1990-01-01",
                "addressHome", "D", "city", "E", "cityCode", "F", "portrait", "G");
        ((StepperLayout) personal.findViewById(R.id.stepperLayout)).a(new ProfileStepperAdapter(stepper(personal).getChildFragmentManager(), personal), 0);
        // The view is rebuilt before the edit, so a change typed into a rebuilt field must still
        // be noticed and sent.
        rebuildStep(personal);
        type(personal, R.id.first_name, "Ana");
        click(personal, R.id.next_button);
        assertTrue(await(() -> step(personal) instanceof VehicleStepFragment));
        // The typed first name is saved, while cityCode keeps the stored code because the area was
        // never picked again.
        assertEquals("Ana|F", profile("09170000211", "firstName", "cityCode"));
    }
}
