/*
 * fromName matches a constant's name exactly and case-sensitively. It returns null for unknown or
 * null names instead of throwing as valueOf does.
 */
package com.dorlenor.gateway.enums;

public enum  AppParamKey {
    appOS, appType, appVer, appVerName, apiVer, lon, lat;

    public static AppParamKey fromName(String name){
        for (AppParamKey key: AppParamKey.values()){
            if (key.name().equals(name)){
                return key;
            }
        }
        return null;
    }

}
