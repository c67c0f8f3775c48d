/*
 * Tests booking maintenance orders: a mobile workshop order with a package added and the oil
 * swapped, the map's place search and its service area check, a to-store order, and an on-the-spot
 * order made from a technician's scan. Pickers are opened through OrderScreens.forResult, and
 * their results are returned through handBack. Totals are then checked on the calling screen.
 * Booked orders are read back from the backend by the orderId that the success screen receives.
 * member() gives each test a fresh member with a car.
 */
package com.dorlenor.activity.oncallmaintain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.address.SelectStoreAddressActivity;
import com.dorlenor.activity.address.AddressControlActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.dorlenor.util.ScanResultParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.dorlenor.activity.oncallmaintain.OrderScreens.forResult;
import static com.dorlenor.activity.oncallmaintain.OrderScreens.handBack;
import static com.dorlenor.activity.oncallmaintain.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceOrderTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * From the home module: the basic packages for the default car, one more package (the picker hands its choice
     * back on going back by its title bar's arrow), another oil, then the mobile workshop at a place on the map, a phone
     * and the first slot.
     */
    @Test
    public void mobileWorkshopOrder() {
        member("13713000001", "浙A13001");
        SelectMaintenanceProjectActivity projects = OrderScreens.fromHome("上门保养", SelectMaintenanceProjectActivity.class);
        // The basic packages total 463.00. The car must also have loaded before any click, so the
        // test waits for both.
        Screens.waitFor("the basic packages and the car", () -> "463.00".equals(text(projects, R.id.count_price))
                && projects.carSelectInfoView.getMemberCarDTO() != null);

        projects.findViewById(R.id.add_layout).performClick();
        SelectProjectTypeActivity picker = forResult(projects, SelectProjectTypeActivity.class);
        ExpandableListView categories = picker.findViewById(R.id.expandable_listView);
        Screens.waitFor("the packages", () -> Screens.findText(categories, "更换刹车油") != null);
        ((View) Screens.findText(categories, "更换刹车油").getParent()).performClick();
        // The picker hands its choice back when the user goes back with the title bar's arrow;
        // there is no confirm button. The added package raises the total from 463.00 to 611.00.
        picker.leftButton.performClick();
        handBack(projects, picker);
        assertEquals("611.00", text(projects, R.id.count_price));

        ExpandableListView chosen = projects.findViewById(R.id.expandable_listView);
        ((View) Screens.findText(chosen, "机油").getParent().getParent()).performClick();
        SelectCarPartActivity parts = forResult(projects, SelectCarPartActivity.class);
        ListView oils = parts.findViewById(R.id.list_view_select);
        Screens.waitFor("the oils", () -> oils.getCount() == 2);
        Taps.row(oils, "机油 美孚1号 5W-30 全合成 4L");
        handBack(projects, parts);
        // The chosen oil raises the total by 59.00, from 611.00 to 670.00.
        assertEquals("670.00", text(projects, R.id.count_price));

        projects.findViewById(R.id.btn_order_confirm).performClick();
        CarConfirmationOrderActivity confirm = Screens.open(CarConfirmationOrderActivity.class,
                Taps.nextScreen(CarConfirmationOrderActivity.class));
        assertEquals("￥670.00", text(confirm, R.id.count_price));
        confirm.findViewById(R.id.address_detail_ed).performClick();
        ChoiceAddressActivity map = forResult(confirm, ChoiceAddressActivity.class);
        ListView places = map.findViewById(R.id.locations);
        // The places near the map centre load asynchronously, so the named place's row is awaited
        // before it is tapped.
        Screens.waitFor("the places around", () -> Taps.rowPosition(places, "华星科技大厦") >= 0);
        Taps.row(places, "华星科技大厦");
        map.rightButton.performClick();
        handBack(confirm, map);
        // The confirmed place fills the address field with its street address and name.
        assertEquals("文三路477号(华星科技大厦)", text(confirm, R.id.address_detail_ed));
        ((EditText) confirm.findViewById(R.id.address_phone_txt)).setText("13713000001");
        OrderScreens.pickFirstSlot(confirm);
        // The first slot is tomorrow from 10:00 to 12:00. Tomorrow is now plus 86400000 ms,
        // formatted with Locale.ROOT to match the screen's date text.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(System.currentTimeMillis() + 86400000L);
        assertEquals(tomorrow + " 10:00-12:00", text(confirm, R.id.timeof_name_ed));
        OrderScreens.clearStarted();
        confirm.findViewById(R.id.btn_order_confirm).performClick();

        CarMainTainOrderSuccessActivity success = Screens.follow(CarMainTainOrderSuccessActivity.class);
        assertEquals("预约成功", text(success, R.id.success_hit));
        // The success screen's orderId identifies the order on the backend.
        JsonObject order = Screens.backend().orderData(success.getIntent().getIntExtra("orderId", 0));
        assertEquals(670, order.get("price").getAsDouble(), 0);
        // serviceType is 1 for the mobile workshop, against 2 for the to-store order below. time
        // holds the slot's starting hour, 10.
        assertEquals(1, order.get("serviceType").getAsInt());
        assertEquals("浙江省", order.get("province").getAsString());
        assertEquals("文三路477号(华星科技大厦)", order.get("address").getAsString());
        assertEquals(tomorrow, order.get("date").getAsString());
        assertEquals(10, order.get("time").getAsInt());
        JsonArray items = order.getAsJsonArray("serviceItems");
        // The order has three service items: the basic packages and the added one. The first
        // item's first part has id 2.
        assertEquals(3, items.size());
        assertEquals(2, items.get(0).getAsJsonObject().getAsJsonArray("serviceParts").get(0).getAsJsonObject()
                .get("id").getAsInt());
    }

    /** The address on the map: a place found by name (kept in the search history) is refused outside the service areas. */
    @Test
    public void placesFoundBySearchAndServiceAreas() {
        member("13713000002", "浙A13002");
        // The confirmation screen is opened directly, because only the map's address handling is
        // tested here.
        CarConfirmationOrderActivity confirm = Screens.open(CarConfirmationOrderActivity.class);
        confirm.findViewById(R.id.address_detail_ed).performClick();
        ChoiceAddressActivity map = forResult(confirm, ChoiceAddressActivity.class);
        ListView places = map.findViewById(R.id.locations);
        Screens.waitFor("the places around", () -> places.getCount() > 0);

        // The station is searched first. It lies outside the service areas, so confirming shows a
        // toast and the map stays open.
        search(map, "杭州东站", "杭州东站", false);
        Screens.waitFor("the station's places", () -> Taps.rowPosition(places, "杭州东站") >= 0);
        map.rightButton.performClick();
        assertEquals("对不起，您的地址超出了上门服务范围，请更换地址!", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());

        // The second search is expected to list the station at the top of its history. The tower
        // is inside an area, so confirming finishes the map with the picked address as its result.
        AddressSearchActivity history = search(map, "华星时代", "华星时代广场", true);
        Screens.waitFor("the tower's places", () -> Taps.rowPosition(places, "华星时代广场") >= 0);
        map.rightButton.performClick();
        assertTrue(map.isFinishing());
        MemberAddressDTO picked = (MemberAddressDTO) Shadows.shadowOf(map).getResultIntent().getSerializableExtra("data");
        assertEquals("文三路478号(华星时代广场)", picked.getAddress());
        assertEquals("杭州市", picked.getCity());
        // The search screen has also finished after handing its place back.
        assertTrue(history.isFinishing());
    }

    /** Opens the place search from the map (the station picked before in its history or not) and picks a place. */
    private static AddressSearchActivity search(ChoiceAddressActivity map, String keyword, String place, boolean history) {
        // The history flag says whether the previously picked station should be the first row when
        // the search opens, before anything is typed.
        map.findViewById(R.id.search_btn).performClick();
        AddressSearchActivity search = forResult(map, AddressSearchActivity.class);
        ListView results = search.findViewById(R.id.address_poi_lv);
        assertEquals(history, Taps.rowPosition(results, "杭州东站") == 0);
        ((EditText) search.findViewById(R.id.search)).setText(keyword);
        // The results come from the typed keyword, so the place's row is polled for before it is
        // tapped.
        Screens.waitFor("the places found", () -> Taps.rowPosition(results, place) >= 0);
        Taps.row(results, place);
        handBack(map, search);
        return search;
    }

    /** To a store: the store picker, a phone and a day; refused without a store. */
    @Test
    public void toStoreOrder() {
        member("13713000003", "浙A13003");
        SelectMaintenanceProjectActivity projects = OrderScreens.fromHome("上门保养", SelectMaintenanceProjectActivity.class);
        Screens.waitFor("the basic packages and the car", () -> "463.00".equals(text(projects, R.id.count_price))
                && projects.carSelectInfoView.getMemberCarDTO() != null);
        projects.findViewById(R.id.store_radiobtn).performClick();
        projects.findViewById(R.id.btn_order_confirm).performClick();
        CarConfirmArriveOrderActivity confirm = Screens.open(CarConfirmArriveOrderActivity.class,
                Taps.nextScreen(CarConfirmArriveOrderActivity.class));
        // The to-store path keeps the basic total of 463.00. Buying before choosing a store is
        // refused with a toast.
        assertEquals("463.00", text(confirm, R.id.price));
        confirm.findViewById(R.id.btn_buy).performClick();
        assertEquals("请选择门店地址!", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.select_store_layout).performClick();
        SelectStoreAddressActivity stores = forResult(confirm, SelectStoreAddressActivity.class);
        // The store picker's list is taken from its pull-to-refresh view.
        ListView list = (ListView) stores.pullToRefreshView.getAbsListView();
        Screens.waitFor("the stores", () -> Taps.rowPosition(list, "西溪汽修快保店") >= 0);
        Taps.row(list, "西溪汽修快保店");
        handBack(confirm, stores);
        // The picked store's address fills the confirmation screen's sub_name field.
        assertEquals("浙江省杭州市西湖区紫金港路21号", text(confirm, R.id.sub_name));
        ((EditText) confirm.findViewById(R.id.phone_ed)).setText("13713000003");
        OrderScreens.pickFirstSlot(confirm);
        OrderScreens.clearStarted();
        confirm.findViewById(R.id.btn_buy).performClick();

        CarMainTainOrderSuccessActivity success = Screens.follow(CarMainTainOrderSuccessActivity.class);
        JsonObject order = Screens.backend().orderData(success.getIntent().getIntExtra("orderId", 0));
        assertEquals(2, order.get("serviceType").getAsInt());
        // The to-store order records serviceType 2 and the picked store's id 2. Its price stays
        // 463, and time 10 is again the first slot's starting hour.
        assertEquals(2, order.get("dealerStoreId").getAsInt());
        assertEquals(463, order.get("price").getAsDouble(), 0);
        assertEquals(10, order.get("time").getAsInt());
    }

    /** A technician's code makes an on-the-spot order, without a time, only within ten minutes of the scan. */
    @Test
    public void onTheSpotOrderWithAFreshScan() {
        member("13713000004", "浙A13004");
        // The stored technician key has a scanTime eleven minutes old (11 * 60000 ms). That is
        // past the ten minutes allowed, so the confirmation still shows the address section of an
        // ordinary order.
        AppSettings.getInstance().putString("technicianKey",
                "{\"technicianId\":\"1\",\"timeType\":\"live\",\"scanTime\":" + (System.currentTimeMillis() - 11 * 60000L) + "}");
        CarConfirmationOrderActivity stale = confirmFromScan();
        assertEquals(View.VISIBLE, stale.findViewById(R.id.detail_address_re).getVisibility());

        // A scan link parsed now makes the next confirmation treat the order as on the spot and
        // hide the address section.
        ScanResultParser.parse("module://oncallMaintain?technicianId=1&timeType=live&init=basic");
        CarConfirmationOrderActivity confirm = confirmFromScan();
        assertEquals(View.GONE, confirm.findViewById(R.id.detail_address_re).getVisibility());
        confirm.rightButton.performClick();
        AddressControlActivity addresses = forResult(confirm, AddressControlActivity.class);
        MemberAddressDTO address = new Gson().fromJson("{\"address\":\"文三路477号\",\"phone\":\"13713000004\"}",
                MemberAddressDTO.class);
        // The address list's result is set directly with an address built by Gson, instead of
        // picking a row.
        addresses.setResult(Activity.RESULT_OK, new Intent().putExtra("data", address));
        handBack(confirm, addresses);
        OrderScreens.clearStarted();
        confirm.findViewById(R.id.btn_order_confirm).performClick();

        CarMainTainOrderSuccessActivity success = Screens.follow(CarMainTainOrderSuccessActivity.class);
        assertEquals("下单成功", text(success, R.id.success_hit));
        JsonObject order = Screens.backend().orderData(success.getIntent().getIntExtra("orderId", 0));
        // The on-the-spot order is already assigned to the scanned technician, with timeType live
        // and no time slot.
        assertEquals("assigned", order.get("orderStatus").getAsString());
        assertEquals(1, order.get("technicianId").getAsInt());
        assertEquals("live", order.get("timeType").getAsString());
    }

    /** The project screen as the scanner opens it, then its confirmation for the mobile workshop. */
    private static CarConfirmationOrderActivity confirmFromScan() {
        // The intent passes init=basic, the same value the scanned link carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMaintenanceProjectActivity.class)
                .putExtra("init", "basic");
        SelectMaintenanceProjectActivity projects = Screens.open(SelectMaintenanceProjectActivity.class, intent);
        Screens.waitFor("the basic packages and the car", () -> "463.00".equals(text(projects, R.id.count_price))
                && projects.carSelectInfoView.getMemberCarDTO() != null);
        OrderScreens.clearStarted();
        projects.findViewById(R.id.btn_order_confirm).performClick();
        return Screens.open(CarConfirmationOrderActivity.class, Taps.nextScreen(CarConfirmationOrderActivity.class));
    }

    /** A new member with a complete car, signed in. */
    static void member(String mobile, String plate) {
        // Every member gets the same password and the same car model and details; only the mobile
        // number and plate differ.
        Screens.backend().addMember(mobile, "123456");
        Screens.backend().addCar(mobile, plate, 101, 10102, "2016-05-01", 12000);
        SignIn.as(mobile, "123456");
    }
}
