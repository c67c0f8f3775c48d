/*
 * Wraps a single TechnicianDTO in the info field, with a getter and a setter.
 */
package com.dorlenor.gateway.bean.oncalltechnician;

public class TechnicianUserInfoDto {
    private TechnicianDTO info;

    public TechnicianDTO getInfo() {

        return info;
    }

    public void setInfo(TechnicianDTO info) {
        this.info = info;
    }
}
