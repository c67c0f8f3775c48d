/*
 * Immutable custom service item request, fixed at construction with a name and a double price that
 * is neither rounded nor range-checked.
 */
package com.dorlenor.gateway.bean.oncalltechnician;

/**
 * 提交的自定义服务项
 */
public class CustomServiceItemPostDTO {
    private String name;
    private double price;

    public CustomServiceItemPostDTO(String name, double price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
