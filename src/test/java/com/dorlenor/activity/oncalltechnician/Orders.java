package com.dorlenor.activity.oncalltechnician;

import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Members' orders for the technician tests, made in the stand-in backend as the ordering screens make them. */
final class Orders {

    /** The catalogue's oil change with one oil and the filter (60 + 299 + 39). */
    static final String OIL_CHANGE = "[{\"id\":1,\"name\":\"更换机油机滤\",\"timeFeePrice\":60.0,\"timeFeeOriginalPrice\":80.0,"
            + "\"serviceParts\":[{\"id\":1,\"name\":\"嘉实多极护 5W-40 全合成 4L\",\"groupId\":1,\"groupName\":\"机油\","
            + "\"price\":299.0,\"originalPrice\":359.0},{\"id\":3,\"name\":\"曼牌 机油滤清器\",\"groupId\":2,"
            + "\"groupName\":\"机滤\",\"price\":39.0,\"originalPrice\":49.0}]}]";

    /**
     * Static helpers only.
     */
    private Orders() {
    }

    /** A new member with a car (大众 朗逸) orders an on-call oil change; answers the order's serial number. */
    static String maintenance(String mobile, String plate) {
        return serial(order(mobile, plate, "oncallmaintain", OIL_CHANGE));
    }

    /** A new member with a car books an on-call order of that type with these service items; answers its id. */
    static int order(String mobile, String plate, String orderType, String serviceItems) {
        // Adds the member on every call, so each order needs a fresh mobile; a second order for
        // the same member goes to the backend directly.
        Screens.backend().addMember(mobile, "123456");
        int carId = Screens.backend().addCar(mobile, plate, 101, 10102, "2016-05-01", 20000);
        JsonObject data = new JsonObject();
        data.addProperty("memberCarId", carId);
        data.addProperty("mobile", mobile);
        data.addProperty("province", "浙江省");
        data.addProperty("city", "杭州市");
        data.addProperty("district", "西湖区");
        data.addProperty("address", "文三路90号");
        data.addProperty("date", "2017-08-01");
        data.addProperty("time", 10);
        // The items are parsed from JSON text, so an order without items passes "[]".
        data.add("serviceItems", JsonParser.parseString(serviceItems));
        return Screens.backend().addOrder(mobile, orderType, 1, data);
    }

    /**
     * The serial as the order rows show it after "订单编号 ".
     */
    static String serial(int orderId) {
        return Screens.backend().order(orderId).get("orderSerNum").getAsString();
    }

    /** The order list of that tab (0 current, 1 finished, 2 cancelled) on the technician's home. */
    static ListView list(TechnicianActivity technician, int tab) {
        // Takes the pager's child at that index, so that page must already have been built.
        return Screens.find(((android.view.ViewGroup) technician.findViewById(R.id.view_pager)).getChildAt(tab),
                ListView.class);
    }
}
