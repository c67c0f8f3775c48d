/*
 * Maps three light levels to codes (RED 2, YELLOW 1, GREEN 0). fromCode reverses the mapping and
 * returns null on a null or unknown code.
 */
package com.dorlenor.gateway.enums;

public enum TrafficLight {
    /**
     * Declaration order is the reverse of the codes. RED has ordinal 0 but code 2, so ordinal()
     * and getCode() agree only for YELLOW.
     */
    RED(2, "red"), YELLOW(1, "yellow"), GREEN(0, "green");

    private Integer code;
    private String label;

    TrafficLight(Integer code, String label) {
        this.code = code;
        this.label = label;
    }

    public static TrafficLight fromCode(Integer code) {
        if (code != null) {
            for (TrafficLight light : values()) {
                if (light.getCode().equals(code)) {
                    return light;
                }
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
