package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.master.keyboard.home.HomeActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Installing a known sticker app imports its sticker group from the app's assets; the home sticker tab lists it. */
@RunWith(RobolectricTestRunner.class)
public class StickerPackageReceiverTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void installingAStickerAppImportsItsGroupFromItsAssets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sticker app of the shipped group "owl" (stand-in: its Sticker/owl assets).
        File apk = new File("stubs/sticker-app/com.galbevio.sticker.owl.apk");
        PackageInfo info = new PackageInfo();
        info.packageName = StickerDataManager.getInstance().getGroup("owl").getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);

        // The manifest routes PACKAGE_ADDED with its package: data to the receiver (Robolectric's own
        // broadcast delivery drops data filters of manifest receivers, so it is called as resolved).
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName));
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(StickerPackageReceiver.class.getName(), found.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).newInstance()).onReceive(app, added);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, new File(StickerUtils.getStickerDir(), "owl").list().length);
        assertTrue(StickerApkManager.loadPendingStickerNames().contains("owl"));
        assertEquals("owl", PreferenceStore.getInstance().getString("show_sticker_panel_group", ""));

        // The home sticker tab lists the imported (pending, installed) group first.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Start.layout(home.getWindow().getDecorView(), 720, 1280);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.a0v);
        assertEquals("Owls", Start.visibleTexts(list).get(0));
    }
}
