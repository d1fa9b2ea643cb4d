package com.galbevio.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** A fragment that hands its results to the picker, as a host must. */
    public static class PickerFragment extends Fragment {
        final List<Object> results = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            EasyImagePicker.handleActivityResult(requestCode, resultCode, data, getActivity(), new SimplePickerCallback() {
                @Override
                public void onImagePicked(File file, int type) {
                    results.add(file);
                    results.add(type);
                }

                @Override
                public void onCanceled(int source) {
                    results.add("canceled " + source);
                }
            });
        }
    }

    /**
     * The camera writes into the picker's file and the callback gets that file; a gallery pick
     * arrives as a copy of the chosen image with the stored picker type; a cancelled camera says so.
     */
    @Test
    public void capturedAndPickedImagesReachTheCallback() throws Exception {
        Start.hostMainLoop();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickerFragment fragment = new PickerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();

        EasyImagePicker.pickImage(fragment);
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        File shot = new File(activity.getCacheDir(), "EasyImage").listFiles()[0];
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot, fragment.results.get(0));
        assertEquals(1000, fragment.results.get(1));

        Intent gallery = EasyImagePicker.createPickIntent(activity, 7457);
        fragment.startActivityForResult(gallery, 7457);
        File chosen = new File(activity.getFilesDir(), "chosen.jpg");
        Files.write(chosen.toPath(), new byte[]{4, 5, 6});
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(((File) fragment.results.get(2)).toPath()));
        assertEquals(7457, fragment.results.get(3));

        EasyImagePicker.pickImage(fragment);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("canceled " + EasyImagePicker.PickerSource.CAMERA, fragment.results.get(4));
    }
}
