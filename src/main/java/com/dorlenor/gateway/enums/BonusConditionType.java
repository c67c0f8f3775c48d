/*
 * Lists bonus condition kinds, each with a numeric id and a display label; fromId turns a stored
 * id back into its constant.
 */
package com.dorlenor.gateway.enums;

public enum BonusConditionType {
    user_card_id(1, "身份证"), user_mobile(2, "用户手机"),
    user_plate(3, "车牌"), user_car_serial(4, "车架号"),
    time_interval(5, "时间间隔(天)"), kilometrage_interval(6, "里程间隔(公里)");

    private BonusConditionType(Integer id, String label) {
        this.id = id;
        this.label = label;
    }

    private Integer id;
    private String label;

    public Integer getId() {
        return id;
    }

    /**
     * This replaces the id on the shared constant itself, so fromId matches the new value
     * everywhere in the process.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public static BonusConditionType fromId(Integer id) {
        if (id != null) {
            for (BonusConditionType type : values()) {
                // Integer.equals compares by value, so boxed ids match without relying on
                // identity. A null id returns null before the loop runs.
                if (type.getId().equals(id)) {
                    return type;
                }
            }

        }
        return null;

    }


}
