/*
 * Holds one bonus configuration record as plain mutable fields, each read and written through a
 * getter and setter pair with no logic in between. Nothing is validated or derived, because a
 * setter stores exactly what it receives. Ranges such as a minimum price above a maximum, or a
 * valid-at time after the invalid-at time, therefore pass through unchanged and must be checked by
 * callers. Only the implicit no-argument constructor exists, so unset numeric fields read as 0 and
 * unset strings as null.
 */
package com.dorlenor.gateway.bean;

public class BonusConfigDO {
    private int id;
    /**
     * The timestamps are kept as long, while the day counts below are int; the code fixes no unit
     * for any of them.
     */
    private long createdAt;
    private long updatedAt;
    private int status;
    private String born;
    private String title;
    private String frames;
    private int makeSourceValidDays;
    private int sourceValidDays;
    private int sourceInitQuantity;
    /**
     * Scope text is kept as one String, and any structure inside it is left unparsed here.
     */
    private String bonusScopes;
    /**
     * Absolute bounds (long) sit beside a relative day count (int). All three are stored
     * independently, and nothing here decides which one applies.
     */
    private long bonusValidAt;
    private long bonusInvalidAt;
    private int bonusValidDays;
    /**
     * Prices are int in this record, while BonusDTO carries its price as a double.
     */
    private int bonusMinPrice;
    private int bonusMaxPrice;
    private int bonusAbovePrice;
    private String detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBorn() {
        return born;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrames() {
        return frames;
    }

    public void setFrames(String frames) {
        this.frames = frames;
    }

    public int getMakeSourceValidDays() {
        return makeSourceValidDays;
    }

    public void setMakeSourceValidDays(int makeSourceValidDays) {
        this.makeSourceValidDays = makeSourceValidDays;
    }

    public int getSourceValidDays() {
        return sourceValidDays;
    }

    public void setSourceValidDays(int sourceValidDays) {
        this.sourceValidDays = sourceValidDays;
    }

    public int getSourceInitQuantity() {
        return sourceInitQuantity;
    }

    public void setSourceInitQuantity(int sourceInitQuantity) {
        this.sourceInitQuantity = sourceInitQuantity;
    }

    public String getBonusScopes() {
        return bonusScopes;
    }

    public void setBonusScopes(String bonusScopes) {
        this.bonusScopes = bonusScopes;
    }

    public long getBonusValidAt() {
        return bonusValidAt;
    }

    public void setBonusValidAt(long bonusValidAt) {
        this.bonusValidAt = bonusValidAt;
    }

    public long getBonusInvalidAt() {
        return bonusInvalidAt;
    }

    public void setBonusInvalidAt(long bonusInvalidAt) {
        this.bonusInvalidAt = bonusInvalidAt;
    }

    public int getBonusValidDays() {
        return bonusValidDays;
    }

    public void setBonusValidDays(int bonusValidDays) {
        this.bonusValidDays = bonusValidDays;
    }

    public int getBonusMinPrice() {
        return bonusMinPrice;
    }

    public void setBonusMinPrice(int bonusMinPrice) {
        this.bonusMinPrice = bonusMinPrice;
    }

    public int getBonusMaxPrice() {
        return bonusMaxPrice;
    }

    public void setBonusMaxPrice(int bonusMaxPrice) {
        this.bonusMaxPrice = bonusMaxPrice;
    }

    public int getBonusAbovePrice() {
        return bonusAbovePrice;
    }

    public void setBonusAbovePrice(int bonusAbovePrice) {
        this.bonusAbovePrice = bonusAbovePrice;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
