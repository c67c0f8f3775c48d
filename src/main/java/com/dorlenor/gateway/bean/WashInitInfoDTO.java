/*
 * Bundles a list of time blocks with one wash service object, as a plain holder used only through
 * its getters and setters.
 */
package com.dorlenor.gateway.bean;

import java.util.List;

public class WashInitInfoDTO {
    private List<OnCallWashBlockDTO> blocks;// 时间段
    private OnCallWashDTO dto; // 洗车服务

    public List<OnCallWashBlockDTO> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<OnCallWashBlockDTO> blocks) {
        this.blocks = blocks;
    }

    public OnCallWashDTO getDto() {
        return dto;
    }

    public void setDto(OnCallWashDTO dto) {
        this.dto = dto;
    }
}
