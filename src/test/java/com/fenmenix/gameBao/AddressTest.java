/*
 * Drives the address screens through Robolectric against a TestServer set up once for the class.
 * One test walks the list through add, set-default, delete, edit and the result it returns. One
 * checks the form's input checks, and one walks the region picker's levels. The save helper chains
 * the list, form and picker by hand, reading each started Intent and handing each result back with
 * receiveResult. Lists are read through their adapters rather than through on-screen rows.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmenix.gameBao.bean.AddressBean;
import com.fenmenix.gameBao.bean.Area;
import com.fenmenix.gameBao.view.activity.AddAddressActivity;
import com.fenmenix.gameBao.view.activity.GoodsAddressActivity;
import com.fenmenix.gameBao.view.activity.SelecteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.fenmenix.gameBao.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J16: the address list, the add/edit form and the region picker over the shipped area database. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void addSetDefaultDeleteEditAndHandBackTheDefault() {
        TestServer.login("13916000001");
        // jumpstate 1 opens the list in the mode that hands an address back when the user leaves,
        // which the last asserts check.
        final GoodsAddressActivity list = Robolectric.buildActivity(GoodsAddressActivity.class,
                new Intent().putExtra("jumpstate", 1)).setup().get();
        final View empty = list.findViewById(R.id.layout_no_address);
        // The list starts with no addresses for this login, so the empty-state layout shows first.
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The first address is added from the empty-state button, and the second from the button
        // used once the list has rows.
        list.findViewById(R.id.btn_add_address).performClick();
        save(list, shadowOf(list).getNextStartedActivity(), "张三", "13912345678", "天河路1号", "广东省", "广州市", "天河区");
        TestServer.waitFor(() -> count(list) == 1);
        list.findViewById(R.id.btn_add_new_address).performClick();
        save(list, shadowOf(list).getNextStartedActivity(), "李四", "13987654321", "文三路2号", "浙江省", "杭州市", "西湖区");
        TestServer.waitFor(() -> count(list) == 2);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("张三", text(row(list, 0), R.id.tv_person_name));
        // The first address saved becomes the default.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_cbset_default).getVisibility());
        assertEquals("浙江省-杭州市-西湖区", text(row(list, 1), R.id.tv_goods_city));

        // Setting the second row as default moves it to the top and clears the mark on the other
        // row.
        row(list, 1).findViewById(R.id.tv_set_default).performClick();
        TestServer.waitFor(() -> "李四".equals(text(row(list, 0), R.id.tv_person_name)));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_cbset_default).getVisibility());

        row(list, 1).findViewById(R.id.tv_delete_address).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除地址吗？", text(confirm.getWindow().getDecorView(), R.id.tv_dialog_content));
        confirm.findViewById(R.id.textview_dialog_ok).performClick();
        TestServer.waitFor(() -> count(list) == 1);
        assertTrue(ShadowToast.showedToast("操作成功"));

        row(list, 0).findViewById(R.id.tv_edit_address).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // Name and phone are left null so that the form keeps the edited address's own values,
        // which are checked after the save.
        save(list, edit, null, null, "科技园3号", "广东省", "深圳市", "南山区");
        TestServer.waitFor(() -> "广东省-深圳市-南山区".equals(text(row(list, 0), R.id.tv_goods_city)));
        assertEquals("李四", text(row(list, 0), R.id.tv_person_name));
        assertEquals("科技园3号", text(row(list, 0), R.id.tv_address_detail));

        // Leaving through the back area returns RESULT_OK and the remaining address, with the
        // district picked in the edit.
        list.findViewById(R.id.relativeLayout_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressBean back = (AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("AddressBean");
        assertEquals("南山区", back.getDist());
    }

    @Test
    public void formRefusesMalformedPhoneAndEmptyName() {
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // A seven-digit phone is refused first; then a valid phone with an empty name is refused,
        // with no confirmation dialog shown and the form still open.
        fill(add, "王五", "1391234", "文三路2号");
        add.rightText.performClick();
        assertTrue(ShadowToast.showedToast("手机号格式错误"));
        fill(add, "", "13912345678", "文三路2号");
        add.rightText.performClick();
        assertTrue(ShadowToast.showedToast("请输入收货人姓名"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(add.isFinishing());
    }

    @Test
    public void pickerBackStepsUpAndCityWithoutDistrictsEndsThePick() {
        SelecteActivity pick = Robolectric.buildActivity(SelecteActivity.class).setup().get();
        // Province, then city, then district: each tap moves down a level and the title follows;
        // back moves up one level, and at the province level it does not close the picker.
        tap(pick, "广东省");
        tap(pick, "广州市");
        assertEquals("选择区县", pick.titleText.getText().toString());
        pick.findViewById(R.id.relativeLayout_left).performClick();
        assertEquals("选择城市", pick.titleText.getText().toString());
        pick.findViewById(R.id.relativeLayout_left).performClick();
        assertEquals("选择省份", pick.titleText.getText().toString());
        assertFalse(pick.isFinishing());
        tap(pick, "广东省");
        tap(pick, "广州市");
        pick.findViewById(R.id.relativeLayout_left).performClick();
        // A city with no districts ends the pick at once, returning the province and city names
        // and the city's id from the area database.
        tap(pick, "东莞市");
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(Arrays.asList("广东省", "东莞市"), result.getStringArrayListExtra("address"));
        assertEquals("4419", result.getStringExtra("addressId"));
    }

    /** Runs the form the list started (name/phone null keep an edited address's), picks the region, saves. */
    private static void save(Activity list, Intent intent, String name, String phone, String detail, String... region) {
        // The form is built from the Intent the list started, so an edit carries the address being
        // changed.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        fill(add, name, phone, detail);
        // Opens the picker, which then runs as its own activity from the started Intent; each
        // region level is tapped in order.
        add.findViewById(R.id.relativelayout_personinfo_signature).performClick();
        Intent pickIntent = shadowOf(add).getNextStartedActivity();
        SelecteActivity pick = Robolectric.buildActivity(SelecteActivity.class, pickIntent).setup().get();
        for (String area : region) {
            tap(pick, area);
        }
        // The picker's result is handed to the form, which then shows the names joined with '-',
        // e.g. 广东省-广州市-天河区.
        shadowOf(add).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(String.join("-", region), ((TextView) add.findViewById(R.id.tv_person_address)).getText().toString());
        add.rightText.performClick();
        // Waits until the form finishes, then hands its result to the list under the list's own
        // request Intent.
        TestServer.waitFor(add::isFinishing);
        shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static void fill(Activity add, String name, String phone, String detail) {
        if (name != null) {
            ((EditText) add.findViewById(R.id.et_name)).setText(name);
        }
        if (phone != null) {
            ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        }
        ((EditText) add.findViewById(R.id.et_address_detail)).setText(detail);
    }

    private static void tap(SelecteActivity pick, String name) {
        ListView lv = (ListView) pick.findViewById(R.id.selec_lv);
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((Area) adapter.getItem(i)).getAreaName())) {
                // Clicks position i with a row view built from the adapter, not one taken from the
                // list's layout.
                lv.performItemClick(adapter.getView(i, null, lv), i, i);
                return;
            }
        }
        // A missing name fails the test, with the name in the message.
        fail("no " + name);
    }

    private static int count(Activity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.lv_goods_address)).getAdapter();
        // No adapter yet counts as an empty list, so a wait can poll before the first load.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static View row(Activity list, int i) {
        ListView lv = (ListView) list.findViewById(R.id.lv_goods_address);
        // Builds a new row view from the adapter, so reads reflect the adapter's data at position
        // i whatever is on screen.
        return lv.getAdapter().getView(i, null, lv);
    }
}
