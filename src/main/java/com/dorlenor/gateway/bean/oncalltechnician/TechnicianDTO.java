package com.dorlenor.gateway.bean.oncalltechnician;

/**
 * 技师信息
 */
public class TechnicianDTO {
    private String nick;
    private String mobile;
    private Double averageCommentStar;
    private Integer finishedOrders;

    public String getNick() {
        return nick;
    }

    public String getMobile() {
        return mobile;
    }

    public Double getAverageCommentStar() {
        return averageCommentStar;
    }

    public Integer getFinishedOrders() {
        return finishedOrders;
    }
}
