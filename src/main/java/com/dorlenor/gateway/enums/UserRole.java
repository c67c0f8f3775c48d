/*
 * Lists the user roles, member and dealer.
 */
package com.dorlenor.gateway.enums;

public enum UserRole {
    member,// 会员
    dealer;// 商家

    /**
     * Matches the name exactly and case-sensitively; null or an unknown name returns null.
     */
    public static UserRole fromName(String name) {
        UserRole[] roles = values();
        for (UserRole item : roles) {
            if (item.name().equals(name))
                return item;
        }
        return null;
    }
}
