/*
 * Holds the single API version, v1.
 */
package com.dorlenor.gateway.enums;

public enum ApiVersion {
    v1;

    /**
     * Matches the name exactly and case-sensitively; "V1", null or any unknown name returns null.
     */
    public static ApiVersion fromName(String name) {
        ApiVersion[] apiVersions = values();
        for (ApiVersion item : apiVersions) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
