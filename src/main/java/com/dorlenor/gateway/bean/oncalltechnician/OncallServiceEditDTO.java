/*
 * Carries an edit of on-call service choices: selected service item ids, part ids, and custom
 * items posted as objects. Each setter keeps the array it is given rather than a copy, so later
 * changes by the caller show through the getter.
 */
package com.dorlenor.gateway.bean.oncalltechnician;

public class OncallServiceEditDTO {
    private String[] serviceItemIds;// 服务项
    private String[] servicePartIds;// 零件
    private CustomServiceItemPostDTO[] customServiceItems; // 自定义服务项

    public String[] getServiceItemIds() {
        return serviceItemIds;
    }

    public void setServiceItemIds(String[] serviceItemIds) {
        this.serviceItemIds = serviceItemIds;
    }

    public String[] getServicePartIds() {
        return servicePartIds;
    }

    public void setServicePartIds(String[] servicePartIds) {
        this.servicePartIds = servicePartIds;
    }

    public CustomServiceItemPostDTO[] getCustomServiceItems() {
        return customServiceItems;
    }

    public void setCustomServiceItems(CustomServiceItemPostDTO[] customServiceItems) {
        this.customServiceItems = customServiceItems;
    }
}
