package com.fenmenix.gameBao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import com.fenmenix.gameBao.view.activity.PersonInformationActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import java.io.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineScratchTest {
    @BeforeClass public static void s() { TestServer.get(); }
    @Test public void camera() throws Exception {
        TestServer.login("13913139999");
        final PersonInformationActivity p = Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
        p.findViewById(R.id.relativelayout_personinfo_headimg).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.items_ll)).getChildAt(0).performClick();
        IntentForResult cam = shadowOf(p).getNextStartedActivityForResult();
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        System.out.println("SCRATCH cam " + cam.intent + " " + cam.requestCode + " uri=" + out);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, b);
        final byte[] bytes = b.toByteArray();
        shadowOf(p.getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(bytes));
        shadowOf(p).receiveResult(cam.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        System.out.println("SCRATCH crop " + crop.intent + " " + crop.requestCode);
        final String before = GTApplication.getInstance().getUserInfo().getAvatar();
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null || false);
        System.out.println("SCRATCH toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
