/*
 * Maps a target string to an enum constant and to the activity class that opens it. Each is-method
 * compares the string with one constant's name, ignoring case, so "ONCALLWASH" and "onCallWash"
 * both match. getActivityClass tries those checks in turn and returns the class for the first
 * match.
 */
package com.dorlenor.gateway.enums;

import com.dorlenor.activity.answer.AnswerDetailActivity;
import com.dorlenor.activity.coupon.CouponListActivity;
import com.dorlenor.activity.merchant.ValidateActivity;
import com.dorlenor.activity.oncalladviser.AdviserReportsActivity;
import com.dorlenor.activity.oncallmaintain.DoorMaintenanceActivity;
import com.dorlenor.activity.oncallmaintain.SelectMaintenanceProjectActivity;
import com.dorlenor.activity.oncalltechnician.TechnicianActivity;
import com.dorlenor.activity.oncalltechnician.TechnicianCheckActivity;
import com.dorlenor.activity.oncallwash.WashCarActivity;
import com.dorlenor.activity.redpacket.UserRedPacketActivity;
import com.dorlenor.activity.user.MessageListActivity;

/**
 * The constant names are the values the is-methods compare against, so renaming a constant changes
 * which strings match.
 */
public enum ActivityTarget {
    onCallWash,
    myCoupon,
    myMsg,
    myOrder,
    myBonus,
    qaActivity,
    qaQuestion,
    oncallMaintain,
    oncallTechnicianOrders,
    oncallTechnicianCheck,
    oncallAdviserReports,
    couponVerify,
    oncallRepair,
    mall,
    service,
    login,
    qaAsk,
    share,
    //定位
    location;

    /**
     * Returns false for null, because equalsIgnoreCase treats a null argument as no match. The
     * same holds for every is-method below.
     */
    public static boolean isOnCallWash(String target) {
        return onCallWash.name().equalsIgnoreCase(target);
    }

    public static boolean isQaActivity(String target) {
        return qaActivity.name().equalsIgnoreCase(target);
    }

    public static boolean isMyCoupon(String target) {
        return myCoupon.name().equalsIgnoreCase(target);
    }

    public static boolean isMall(String target) {
        return mall.name().equalsIgnoreCase(target);
    }

    public static boolean isService(String target) {
        return service.name().equalsIgnoreCase(target);
    }

    public static boolean isMyMsg(String target) {
        return myMsg.name().equalsIgnoreCase(target);
    }

    public static boolean isMyBonus(String target) {
        return myBonus.name().equalsIgnoreCase(target);
    }

    public static boolean isMyOrder(String target) {
        return myOrder.name().equalsIgnoreCase(target);
    }

    public static boolean isQaQuestion(String target) {
        return qaQuestion.name().equalsIgnoreCase(target);
    }

    public static boolean isOncallMaintain(String target) {
        return oncallMaintain.name().equalsIgnoreCase(target);
    }

    public static boolean isLocation(String target) {
        return location.name().equalsIgnoreCase(target);
    }

    public static boolean isOncallRepair(String target) {
        return oncallRepair.name().equalsIgnoreCase(target);
    }

    public static boolean isOncallTechnicianOrders(String target) {
        return oncallTechnicianOrders.name().equalsIgnoreCase(target);
    }

    public static boolean isOncallTechnicianCheck(String target) {
        return oncallTechnicianCheck.name().equalsIgnoreCase(target);
    }

    public static boolean isOncallAdviserReports(String target) {
        return oncallAdviserReports.name().equalsIgnoreCase(target);
    }

    public static boolean isCouponVerify(String target) {
        return couponVerify.name().equalsIgnoreCase(target);
    }

    /**
     * Covers 11 of the 19 constants. myOrder, qaQuestion, mall, service, login, qaAsk, share,
     * location, and any unknown or null string fall through to null. No two constant names are
     * equal ignoring case, so the order of the checks does not change the result.
     */
    public static Class getActivityClass(String target) {
        // For example, "oncallrepair" fails the first five checks, matches isOncallRepair and
        // returns DoorMaintenanceActivity.
        if (isOnCallWash(target))
            return WashCarActivity.class;
        else if (isQaActivity(target))
            return AnswerDetailActivity.class;
        else if (isMyCoupon(target))
            return CouponListActivity.class;
        else if (isMyMsg(target))
            return MessageListActivity.class;
        else if (isOncallMaintain(target))
            return SelectMaintenanceProjectActivity.class;
        else if (isOncallRepair(target))
            return DoorMaintenanceActivity.class;
        else if (isMyBonus(target))
            return UserRedPacketActivity.class;
        else if (isOncallTechnicianCheck(target))
            return TechnicianCheckActivity.class;
        else if (isOncallTechnicianOrders(target))
            return TechnicianActivity.class;
        else if (isOncallAdviserReports(target))
            return AdviserReportsActivity.class;
        else if (isCouponVerify(target))
            return ValidateActivity.class;
        // Null here means either an unmapped constant or an unknown string; the caller cannot tell
        // the two apart.
        return null;
    }
}
