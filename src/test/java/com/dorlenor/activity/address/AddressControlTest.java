/*
 * Tests the address screens: AddressControlActivity lists a member's addresses in a
 * SwipeMenuListView, and ChangeAddressActivity is the add and edit form. Each test registers its
 * own member with a distinct phone and signs in, so rows from other tests never appear. When the
 * list starts the form for result, the test opens the form from the captured intent and passes its
 * result code and intent back through receiveResult. Only then does the list reload. The region
 * wheel defaults to 浙江省 杭州市 西湖区 when confirmed untouched. text fills an EditText by id.
 */
package com.dorlenor.activity.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.user.UserDataCenterActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.AddressWheelView;
import com.dorlenor.view.swipelistview.SwipeMenuListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressControlTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** From the profile screen: an address added with the region wheel, edited, then swiped away, each shown in the list that follows. */
    @Test
    public void addEditAndDelete() {
        Screens.backend().addMember("13700000081", "123456");
        SignIn.as("13700000081", "123456");
        UserDataCenterActivity center = Screens.open(UserDataCenterActivity.class);
        center.findViewById(R.id.address_control_la).performClick();
        AddressControlActivity control = Screens.follow(AddressControlActivity.class);
        ShadowActivity shadow = Shadows.shadowOf(control);
        SwipeMenuListView list = control.findViewById(R.id.contact_listview);
        // The adapter stays null until the first load, so its presence marks the empty list as
        // loaded.
        Screens.waitFor("the empty list", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        control.findViewById(R.id.btnRight).performClick();
        // The add button starts the form for result; the captured intent both opens the form and
        // later pairs with its result.
        ShadowActivity.IntentForResult adding = shadow.getNextStartedActivityForResult();
        ChangeAddressActivity add = Screens.open(ChangeAddressActivity.class, adding.intent);
        // The title tells the form's mode: "新增地址" for add, "编辑地址" for edit.
        assertEquals("新增地址", add.titleView.getText().toString());
        text(add, R.id.address_name_ed, "张三");
        text(add, R.id.address_phone_ed, "13700000081");
        text(add, R.id.detail_address_ed, "望京街10号");
        add.findViewById(R.id.downtown_re).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AddressWheelView province = dialog.findViewById(R.id.wheelView1);
        AddressWheelView area = dialog.findViewById(R.id.wheelView3);
        assertEquals("浙江省", province.getSeletedItem());
        // Touch slop is the distance a finger must move before a touch becomes a scroll; it is
        // added so the whole intended distance counts as movement.
        int touchSlop = ViewConfiguration.get(add).getScaledTouchSlop();
        // Dragging up by a third of the wheel's height plus the slop moves the province wheel from
        // 浙江省 to 北京市.
        Taps.drag(province, -(province.getHeight() / 3 + touchSlop));
        // The district wheel refills after the province changes, so its first district is polled
        // for.
        Screens.waitFor("the districts of 北京市", () -> "朝阳区".equals(area.getSeletedItem()));
        dialog.findViewById(R.id.comfrim).performClick();
        // The form joins province, city and district with spaces; the list row below joins them
        // without spaces and appends the detail.
        assertEquals("北京市 北京市 朝阳区", ((TextView) add.findViewById(R.id.pro_city_area_ed)).getText().toString());
        add.findViewById(R.id.btnRight).performClick();
        // The form finishes only after the server accepts the save, so finishing marks success.
        Screens.waitFor("the new address", add::isFinishing);
        // Without this hand-back the list activity never hears of the save and would not reload.
        shadow.receiveResult(adding.intent, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        Screens.waitFor("the added row", () -> Taps.rowPosition(list, "北京市北京市朝阳区望京街10号") >= 0);

        Taps.row(list, "北京市北京市朝阳区望京街10号");
        ShadowActivity.IntentForResult editing = shadow.getNextStartedActivityForResult();
        ChangeAddressActivity edit = Screens.open(ChangeAddressActivity.class, editing.intent);
        assertEquals("编辑地址", edit.titleView.getText().toString());
        // Edit mode arrives with the fields filled from the tapped address.
        assertEquals("张三", ((EditText) edit.findViewById(R.id.address_name_ed)).getText().toString());
        text(edit, R.id.detail_address_ed, "望京街12号");
        edit.findViewById(R.id.btnRight).performClick();
        Screens.waitFor("the change", edit::isFinishing);
        shadow.receiveResult(editing.intent, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        Screens.waitFor("the edited row", () -> Taps.rowPosition(list, "北京市北京市朝阳区望京街12号") >= 0);
        // Still one row: the edit replaced the address instead of adding a second one.
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getChildAt(0);
        // The first ImageView in the row is the delete action; tapping it removes the address from
        // the list.
        Screens.find(row, ImageView.class).performClick();
        Screens.waitFor("the row to go", () -> list.getAdapter().getCount() == 0);
    }

    /** The form refuses, in the code's order, a missing or malformed phone, no region, no detail and no name. */
    @Test
    public void refusesEmptyOrInvalidFields() {
        Screens.backend().addMember("13700000082", "123456");
        SignIn.as("13700000082", "123456");
        // The form is opened directly in realAddress mode, without the list in front of it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class)
                .putExtra("type", AddressType.realAddress.getCode());
        ChangeAddressActivity add = Screens.open(ChangeAddressActivity.class, intent);
        View save = add.findViewById(R.id.btnRight);

        // Every click stops at the first failing check and shows its toast, so each step fixes
        // exactly one field.
        save.performClick();
        assertEquals("电话号码不能为空!", ShadowToast.getTextOfLatestToast());
        // Five digits are refused by the phone format check, after the empty check has passed.
        text(add, R.id.address_phone_ed, "12345");
        save.performClick();
        assertEquals("电话号码格式不正确!", ShadowToast.getTextOfLatestToast());
        text(add, R.id.address_phone_ed, "13700000082");
        save.performClick();
        assertEquals("省市区不能为空!", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.downtown_re).performClick();
        // Confirming the wheel without moving it takes its default region.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        assertEquals("浙江省 杭州市 西湖区", ((TextView) add.findViewById(R.id.pro_city_area_ed)).getText().toString());
        save.performClick();
        assertEquals("详细地址不能为空!", ShadowToast.getTextOfLatestToast());
        text(add, R.id.detail_address_ed, "文三路1号");
        save.performClick();
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
        Screens.idle();
        // Idling first lets any delayed finish run, so the form truly stayed open.
        assertFalse(add.isFinishing());
    }

    /** Pick mode, as an on-call order's address picker opens it: the tapped address goes back under "data". */
    @Test
    public void pickModeReturnsTheTappedAddress() {
        Screens.backend().addMember("13700000083", "123456");
        Screens.backend().addAddress("13700000083", AddressType.oncallAddress.getCode(), 9, "8幢1201");
        Screens.backend().addAddress("13700000083", AddressType.oncallAddress.getCode(), 7, "2幢302");
        SignIn.as("13700000083", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressControlActivity.class)
                .putExtra("type", AddressType.oncallAddress.getCode());
        AddressControlActivity picker = Screens.open(AddressControlActivity.class, intent);
        // Opened with the on-call type, the screen acts as a picker: its title changes and the add
        // button is hidden.
        assertEquals("历史地址", picker.titleView.getText().toString());
        assertEquals(View.GONE, picker.rightButton.getVisibility());
        SwipeMenuListView list = picker.findViewById(R.id.contact_listview);
        Screens.waitFor("the addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Row text is province, city and district followed by the detail, with no spaces.
        Taps.row(list, "浙江省杭州市滨江区8幢1201");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        MemberAddressDTO picked = (MemberAddressDTO) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals("8幢1201", picked.getAddress());
        // The backend fills in the member's phone, though addAddress was given none.
        assertEquals("13700000083", picked.getPhone());
    }

    /** A save the server refuses keeps the form and what was typed: an edit of an address deleted meanwhile, an add once the sign-in has lapsed. */
    @Test
    public void refusedSaveKeepsTheForm() {
        Screens.backend().addMember("13700000086", "123456");
        Screens.backend().addAddress("13700000086", AddressType.realAddress.getCode(), 1, "5幢301");
        SignIn.as("13700000086", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressControlActivity.class)
                .putExtra("type", AddressType.realAddress.getCode());
        AddressControlActivity control = Screens.open(AddressControlActivity.class, intent);
        SwipeMenuListView list = control.findViewById(R.id.contact_listview);
        Screens.waitFor("the address", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Tapping the first row starts the edit form; its intent is kept, and the address is then
        // deleted, so the form edits an address that no longer exists.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent editing = Shadows.shadowOf(control).getNextStartedActivityForResult().intent;
        Screens.find(list.getChildAt(0), ImageView.class).performClick();
        Screens.waitFor("the row to go", () -> list.getAdapter().getCount() == 0);

        ChangeAddressActivity edit = Screens.open(ChangeAddressActivity.class, editing);
        text(edit, R.id.address_name_ed, "李四");
        text(edit, R.id.detail_address_ed, "5幢302");
        edit.findViewById(R.id.btnRight).performClick();
        // The save is answered over the network, so the server's refusal toast is polled for.
        Screens.waitFor("the refusal", () -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The dialog shown while saving is closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5幢302", ((EditText) edit.findViewById(R.id.detail_address_ed)).getText().toString());

        // Overwriting the stored member token makes the server treat the next request as signed
        // out.
        AppSettings.getInstance().putString("x-cby-member", "lapsed");
        ChangeAddressActivity add = Screens.open(ChangeAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChangeAddressActivity.class).putExtra("type", AddressType.realAddress.getCode()));
        text(add, R.id.address_name_ed, "李四");
        text(add, R.id.address_phone_ed, "13700000086");
        text(add, R.id.detail_address_ed, "文三路1号");
        add.findViewById(R.id.downtown_re).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfrim).performClick();
        add.findViewById(R.id.btnRight).performClick();
        Screens.waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The typed detail survives the refusal, so nothing has to be re-entered.
        assertEquals("文三路1号", ((EditText) add.findViewById(R.id.detail_address_ed)).getText().toString());
    }

    /**
     * Casts without checking: an id that is not an EditText throws ClassCastException.
     */
    static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
