/*
 * Tests role strings against technician and cs case-insensitively, so "CS" matches and null
 * returns false.
 */
package com.dorlenor.gateway.enums;

public enum StaffRole {
    technician, cs;

    public static boolean isTechnician(String role){
        return StaffRole.technician.toString().equalsIgnoreCase(role);
    }

    public static boolean isCs(String role){
        return StaffRole.cs.toString().equalsIgnoreCase(role);
    }
}
