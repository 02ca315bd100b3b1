/*
 * Drives the mine tab of MainActivity and the screens it opens under Robolectric, with TestServer
 * answering the app's requests: the tab before and after login, profile edits, the points history
 * and the settings page. Each test logs a distinct phone number in through TestServer, builds the
 * main screen with mineTab, clicks views by id, and follows each started intent with next or
 * follow into the target screen. Server replies arrive asynchronously, so any check that depends
 * on one goes through TestServer.waitFor. reloaded pairs an action with a wait for a newer
 * user-info object in GTApplication.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.util.PreferenceUtils;
import com.fenmenix.gameBao.view.activity.BindEmailActivity;
import com.fenmenix.gameBao.view.activity.FeedbackAdviceActivity;
import com.fenmenix.gameBao.view.activity.IntegralDetailActivity;
import com.fenmenix.gameBao.view.activity.MainActivity;
import com.fenmenix.gameBao.view.activity.MyIntegralActivity;
import com.fenmenix.gameBao.view.activity.MyJoinRecordActivity;
import com.fenmenix.gameBao.view.activity.MyLuckRecordActivity;
import com.fenmenix.gameBao.view.activity.PersonInformationActivity;
import com.fenmenix.gameBao.view.activity.PersonSetActivity;
import com.fenmenix.gameBao.view.activity.PersonSignatureActivity;
import com.fenmenix.gameBao.view.activity.PhoneQuickRegisterActivity;
import com.fenmenix.gameBao.view.activity.ShowOrderActivity;
import com.fenmenix.gameBao.view.activity.UpdatePwdActivity;
import com.fenmenix.gameBao.view.activity.WebactivityForNoCommunication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.fenmenix.gameBao.TestServer.follow;
import static com.fenmenix.gameBao.TestServer.next;
import static com.fenmenix.gameBao.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 mine tab, J15 profile, J21 points, J22 settings, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void server() {
        // Runs TestServer.get once before any test in the class, so the first screen built already
        // finds it; the returned value is not kept.
        TestServer.get();
    }

    private static GTApplication app() {
        return GTApplication.getInstance();
    }

    /** The main screen on the mine tab, after its start-up user-info reply. */
    private static ActivityController<MainActivity> mineTab() {
        // Captured before setup so the wait below can tell the reply fetched at start-up from the
        // object already cached. The comparison is by reference, so a new object with equal
        // content still counts as fresh.
        final UserInfoBean cached = app().getUserInfo();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With no cached user info the wait is skipped and the tab opens at once. With cached
        // info, waitFor blocks until getUserInfo returns a different instance.
        if (cached != null) {
            TestServer.waitFor(() -> app().getUserInfo() != cached);
        }
        // The tab is switched only after that reload, so its views are filled from the fresh info.
        main.get().findViewById(R.id.btn_mine_page).performClick();
        return main;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** As the keyboard types: replaces the selection. */
    private static void type(EditText edit, String text) {
        // With a bare cursor, start equals end and the text is inserted at the cursor. After
        // selectAll, the whole content is replaced, which is how the signature is overwritten
        // below.
        edit.getText().replace(edit.getSelectionStart(), edit.getSelectionEnd(), text);
    }

    /** Runs the action, then waits until a fresh user-info reply replaces the cached one. */
    private static UserInfoBean reloaded(Runnable action, Predicate<UserInfoBean> done) {
        // The first user info that is both a new instance and accepted by done ends the wait.
        // Passing user -> true accepts any reload.
        final UserInfoBean cached = app().getUserInfo();
        action.run();
        // an earlier change's reload may land first, so wait for one that holds this change
        TestServer.waitFor(() -> app().getUserInfo() != cached && done.test(app().getUserInfo()));
        return app().getUserInfo();
    }

    @Test
    public void mineTabLoggedOutLeadsToLoginLoggedInShowsAccountAndOpensEntries() {
        // No session exists yet. The login text is visible, and the head image, all-records and
        // points entries each start PhoneQuickRegisterActivity instead of their own screens.
        ActivityController<MainActivity> controller = mineTab();
        MainActivity main = controller.get();
        TextView login = (TextView) main.findViewById(R.id.textview_minepage_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        next(main, PhoneQuickRegisterActivity.class);
        for (int id : new int[] {R.id.imageview_minepage_headimg, R.id.textview_minepage_all, R.id.relativelayout_minepage_integral}) {
            click(main, id);
            next(main, PhoneQuickRegisterActivity.class);
        }

        String phone = "13913130014";
        UserInfoBean user = TestServer.login(phone);
        // The pause/resume cycle is what makes the already-built tab pick up the session that
        // TestServer.login created.
        controller.pause().resume();
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(user.getNickname(), text(main, R.id.textview_minepage_name));
        String uid = TestServer.get().uidOfPhone(phone);
        // Points are compared as integers and the balance as a double within 0.001. Both use the
        // server's figures for the uid of this phone.
        assertEquals(TestServer.get().points(uid), Integer.parseInt(text(main, R.id.tv_integral)));
        assertEquals(TestServer.get().balance(uid), Double.parseDouble(text(main, R.id.tv_gold)), 0.001);

        click(main, R.id.textview_minepage_finished);
        // The finished entry opens the record screen on tab 2 through initIndex. The default of -1
        // makes a missing extra fail the assertion.
        assertEquals(2, next(main, MyJoinRecordActivity.class).getIntExtra("initIndex", -1));
        int[] entries = {R.id.imageview_minepage_headimg, R.id.relativelayout_minepage_luckorder,
                R.id.relativelayout_minepage_integral, R.id.relativelayout_minepage_set};
        Class<?>[] screens = {PersonInformationActivity.class, MyLuckRecordActivity.class, MyIntegralActivity.class, PersonSetActivity.class};
        // entries and screens are parallel arrays. The click at index i must start the screen at
        // the same index.
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            next(main, screens[i]);
        }
        click(main, R.id.relativelayout_minepage_showorder);
        // The show-order entry passes showordertype 2. The default of 0 makes a missing extra
        // fail.
        assertEquals(2, next(main, ShowOrderActivity.class).getIntExtra("showordertype", 0));
        click(main, R.id.relativelayout_minepage_callcenter);
        assertEquals(AppConfig.WebUrl.callCenter, next(main, WebactivityForNoCommunication.class).getStringExtra("weburl"));
    }

    @Test
    public void profileChangesReachTheServerAndShow() throws Exception {
        final String phone = "13913130015";
        TestServer.login(phone);
        MainActivity main = mineTab().get();
        click(main, R.id.imageview_minepage_headimg);
        // The controllers are kept in a final list so the lambda below can store one, and so every
        // profile built here can be destroyed at the end.
        final List<ActivityController<PersonInformationActivity>> opened = new ArrayList<>();
        // The profile is built inside reloaded so the test first waits for the user-info reply
        // that follows its setup, before any field is edited.
        reloaded(() -> opened.add(Robolectric.buildActivity(PersonInformationActivity.class, next(main, PersonInformationActivity.class)).setup()), user -> true);
        final PersonInformationActivity profile = opened.get(0).get();

        // nickname: saved when the keyboard is hidden (the next layout pass)
        UserInfoBean fresh = reloaded(() -> {
            ((EditText) profile.findViewById(R.id.et_personinfo_username)).setText("夺宝新人");
            // This global-layout dispatch is the trigger the test uses for the save. done then
            // holds out for a reply that carries the new nickname.
            profile.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        }, user -> "夺宝新人".equals(user.getNickname()));
        assertEquals("夺宝新人", fresh.getNickname());
        // The main screen, still alive behind the profile, shows the new nickname as well.
        assertEquals("夺宝新人", text(main, R.id.textview_minepage_name));

        // signature, with its 60-character counter
        click(profile, R.id.relativelayout_personinfo_signature);
        // The signature screen is started for a result. The test builds it from that intent and
        // later hands its result back to the profile itself.
        IntentForResult toSignature = shadowOf(profile).getNextStartedActivityForResult();
        final PersonSignatureActivity signature = Robolectric.buildActivity(PersonSignatureActivity.class, toSignature.intent).setup().get();
        EditText signatureEdit = (EditText) signature.findViewById(R.id.edittext_personsignature);
        // Seventy characters typed leave 60 in the field, so input is capped at 60. The counter
        // shows what remains, so 60 used reads 0/60.
        type(signatureEdit, String.join("", Collections.nCopies(70, "好")));
        assertEquals(60, signatureEdit.length());
        assertEquals("0/60", text(signature, R.id.tv_count));
        signatureEdit.selectAll();
        type(signatureEdit, "每天都有好运气");
        // done waits for a reply that carries the new signature, since an earlier reload may
        // arrive first.
        fresh = reloaded(() -> click(signature, R.id.textview_personsignature_submit), user -> "每天都有好运气".equals(user.getSignature()));
        assertEquals("每天都有好运气", fresh.getSignature());
        assertTrue(signature.isFinishing());
        // This passes the signature screen's result code and intent to the profile's
        // onActivityResult, which fills the signature row.
        shadowOf(profile).receiveResult(toSignature.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        assertEquals("每天都有好运气", text(profile, R.id.textview_personinfo_signature));

        // avatar from the gallery: pick, crop (written back to the same picture), upload
        click(profile, R.id.relativelayout_personinfo_headimg);
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.items_ll)).getChildAt(2).performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 600x500 PNG is written under the app's files dir, so the URI returned from the
        // picker points at a decodable image.
        File picture = new File(profile.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result hands back a file URI. The profile answers it by starting a crop.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        final IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries an empty intent, so the profile must read the picture it already
        // knows. done waits for an avatar URL containing /upload/.
        fresh = reloaded(() -> shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()), user -> user.getAvatar() != null && user.getAvatar().contains("/upload/"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.imageview_headimg_pic)).getDrawable()).getBitmap();
        // The shown bitmap is 500 wide while the written picture is 600 wide, so the image was
        // cropped or scaled before display.
        assertEquals(500, shown.getWidth());
        // The avatar URL is passed as the assertion message, so a failure shows it.
        assertTrue(fresh.getAvatar(), fresh.getAvatar().contains("/upload/"));

        // email: the form refuses an empty or malformed address
        click(profile, R.id.relativelayout_personinfo_email);
        // follow yields the started BindEmailActivity instance itself, not just its intent.
        BindEmailActivity bind = follow(profile, BindEmailActivity.class);
        EditText email = (EditText) bind.findViewById(R.id.et_email);
        // An empty submit and then "lucky@", which has no domain, are each refused with a toast
        // before any request. A full address sends the mail and finishes the form.
        click(bind, R.id.btn_submit);
        assertTrue(ShadowToast.showedToast("请输入您的邮箱"));
        email.setText("lucky@");
        click(bind, R.id.btn_submit);
        assertTrue(ShadowToast.showedToast("邮箱格式错误，请重新输入"));
        email.setText("lucky@example.com");
        click(bind, R.id.btn_submit);
        // The success path goes through the server, so the test waits for the finish before
        // checking the toast.
        TestServer.waitFor(bind::isFinishing);
        assertTrue(ShadowToast.showedToast("发送邮件成功"));
        // opened with fromwhere 1, the page reports the binding to its caller
        BindEmailActivity report = TestServer.start(BindEmailActivity.class, new Intent().putExtra("fromwhere", 1));
        ((EditText) report.findViewById(R.id.et_email)).setText("lucky@example.com");
        click(report, R.id.btn_submit);
        TestServer.waitFor(report::isFinishing);
        // The result is RESULT_OK with isBindEmail true. The default of false makes a missing
        // extra fail.
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        assertTrue(shadowOf(report).getResultIntent().getBooleanExtra("isBindEmail", false));

        // password: the new one must differ from the current one, and the server checks the current one
        click(profile, R.id.relativelayout_personinfo_modifypsw);
        UpdatePwdActivity pwd = follow(profile, UpdatePwdActivity.class);
        EditText currentPwd = (EditText) pwd.findViewById(R.id.et_current_pwd);
        currentPwd.setText("pass1234");
        EditText newPwd = (EditText) pwd.findViewById(R.id.et_new_pwd);
        newPwd.setText("pass1234");
        // The same-password check needs no server, so its toast is asserted at once, without
        // waitFor.
        click(pwd, R.id.btn_submit);
        assertTrue(ShadowToast.showedToast("新旧密码不能相同"));
        currentPwd.setText("wrong999");
        newPwd.setText("lucky2024");
        click(pwd, R.id.btn_submit);
        // The wrong current password is caught by the server, so its toast needs a wait, and the
        // screen stays open afterwards.
        TestServer.waitFor(() -> ShadowToast.showedToast("当前密码错误"));
        assertFalse(pwd.isFinishing());
        // Only the current password is corrected. The new one still holds the value set above, so
        // this submit succeeds.
        currentPwd.setText("pass1234");
        click(pwd, R.id.btn_submit);
        TestServer.waitFor(pwd::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));

        // the profile opened again shows the address the server now holds
        click(main, R.id.imageview_minepage_headimg);
        opened.add(Robolectric.buildActivity(PersonInformationActivity.class, next(main, PersonInformationActivity.class)).setup());
        final PersonInformationActivity again = opened.get(1).get();
        // The email row fills from a server reply, so the test waits for the address bound above.
        TestServer.waitFor(() -> "lucky@example.com".equals(text(again, R.id.textview_personinfo_email)));

        // avatar from the camera: the profile recreated while the camera runs still crops the photo
        click(again, R.id.relativelayout_personinfo_headimg);
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.items_ll)).getChildAt(0).performClick();
        // The photo URI is read from EXTRA_OUTPUT before recreation, because the recreated screen
        // must reuse the same URI.
        Uri photo = shadowOf(again).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate keeps this controller but swaps in a new activity instance, so the second entry
        // in opened now drives the recreated screen.
        PersonInformationActivity recreated = opened.get(1).recreate().get();
        // An empty stream is registered so the content resolver can open the photo URI when the
        // result arrives.
        shadowOf(recreated.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[0]));
        // Request code 1 is delivered straight to the recreated instance. The crop started next
        // must target the URI captured before recreation.
        shadowOf(recreated).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(recreated).getNextStartedActivityForResult().intent.getData());
        // the profiles' keyboard listeners must not outlive this test
        for (ActivityController<PersonInformationActivity> screen : opened) {
            // Both controllers are taken through pause, stop and destroy. The second one destroys
            // the recreated instance.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void pointsShowTotalHistoryWithTypesAndRules() {
        String phone = "13800000003";
        TestServer.login(phone);
        MainActivity main = mineTab().get();
        click(main, R.id.relativelayout_minepage_integral);
        final MyIntegralActivity points = follow(main, MyIntegralActivity.class);
        // The server total for this phone, as a string, is what both the points screen and the
        // detail screen must display.
        final String total = String.valueOf(TestServer.get().points(TestServer.get().uidOfPhone(phone)));
        TestServer.waitFor(() -> total.equals(text(points, R.id.tv_integral)));

        click(points, R.id.relative_integral_detail);
        IntegralDetailActivity detail = follow(points, IntegralDetailActivity.class);
        // The detail screen shows the same total as the points screen.
        assertEquals(total, text(detail, R.id.tv_total_popint));
        ListView list = (ListView) detail.findViewById(R.id.lv_integral);
        ListAdapter adapter = list.getAdapter();
        List<String> types = new ArrayList<String>();
        int sum = 0;
        // Every row of the history is checked. A fresh view is built per position, because
        // convertView is null.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            types.add(((TextView) row.findViewById(R.id.tv_type_name)).getText().toString());
            // substring(1) drops the first character before parsing, so a row reading "+10" adds
            // 10. The sum over all rows must equal the total.
            sum += Integer.parseInt(((TextView) row.findViewById(R.id.tv_type_integral)).getText().toString().substring(1));
            // Each date must read as four, two and two digits separated by hyphens.
            assertTrue(((TextView) row.findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        }
        assertEquals(Integer.parseInt(total), sum);
        // The list of types is the failure message. Both of the named types must be present.
        assertTrue(types.toString(), types.contains("注册") && types.contains("交易成功"));

        click(points, R.id.tv_integral_description);
        assertEquals(AppConfig.WebUrl.integralExplain, next(points, WebactivityForNoCommunication.class).getStringExtra("weburl"));
    }

    @Test
    public void settingsShowVersionTakeFeedbackAndLogOut() {
        String phone = "13913130022";
        TestServer.login(phone);
        ActivityController<MainActivity> controller = mineTab();
        MainActivity main = controller.get();
        click(main, R.id.relativelayout_minepage_set);
        final PersonSetActivity settings = follow(main, PersonSetActivity.class);
        // The settings page shows this exact version text.
        assertEquals("v1.0.1 Beta", text(settings, R.id.textview_personset_version));

        click(settings, R.id.relativelayout_personset_advice);
        final FeedbackAdviceActivity feedback = follow(settings, FeedbackAdviceActivity.class);
        click(feedback, R.id.textview_feedbackadvice_submit);
        // An empty submit shows a toast and leaves the feedback page open.
        assertTrue(ShadowToast.showedToast("请输入您的意见和建议"));
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.edittext_feedbackadvice_advice)).setText("希望多上新品");
        ((EditText) feedback.findViewById(R.id.edittext_feedbackadvice_contact)).setText(phone);
        click(feedback, R.id.textview_feedbackadvice_submit);
        TestServer.waitFor(feedback::isFinishing);
        List<Map<String, String>> kept = TestServer.get().feedback();
        // The last stored entry is the one just sent, so its content must match the advice typed.
        assertEquals("希望多上新品", kept.get(kept.size() - 1).get("content"));

        click(settings, R.id.textview_personset_exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Logout happens only after the confirm dialog's ok button.
        confirm.findViewById(R.id.textview_dialog_ok).performClick();
        TestServer.waitFor(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The token is cleared in memory and stored as an empty string in preferences.
        assertNull(app().getTokenId());
        assertEquals("", PreferenceUtils.getString(app(), "tokenId"));

        // Resuming after logout returns the tab to its logged-out state: the login text shows, the
        // name is hidden and points read "0".
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textview_minepage_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.textview_minepage_name).getVisibility());
        assertEquals("0", text(main, R.id.tv_integral));
    }
}
