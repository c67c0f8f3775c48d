/*
 * Carries one bonus as an Android Parcelable value so it can be passed between components, for
 * example in an Intent extra or a Bundle. The public constructor sets all ten fields at once. The
 * Parcel constructor, reached through CREATOR, rebuilds an instance by reading the fields back in
 * exactly the order writeToParcel wrote them. Every field also has a setter, so instances stay
 * mutable after either kind of construction.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusDTO implements Parcelable {

    private int id;
    private String title;
    private String pathway;
    private String detail;
    private String bonusScopes;
    private long validAt;
    private long invalidAt;
    private double price;
    private String bonusStatus;
    private boolean selected;

    public BonusDTO(int id, String title, String pathway, String detail, String bonusScopes, long validAt, long invalidAt, double price, String bonusStatus, boolean selected) {
        this.id = id;
        this.title = title;
        this.pathway = pathway;
        this.detail = detail;
        this.bonusScopes = bonusScopes;
        this.validAt = validAt;
        this.invalidAt = invalidAt;
        this.price = price;
        this.bonusStatus = bonusStatus;
        this.selected = selected;
    }

    /**
     * Reads must mirror writeToParcel field for field and type for type. Reordering or adding a
     * field on one side only shifts every later read and corrupts the rebuilt object.
     */
    protected BonusDTO(Parcel in) {
        id = in.readInt();
        title = in.readString();
        pathway = in.readString();
        detail = in.readString();
        bonusScopes = in.readString();
        validAt = in.readLong();
        invalidAt = in.readLong();
        price = in.readDouble();
        bonusStatus = in.readString();
        // The boolean travels as a byte: any non-zero byte reads back as true, matching the 1 or 0
        // written in writeToParcel.
        selected = in.readByte() != 0;
    }

    /**
     * Android looks up this field by name when unmarshalling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<BonusDTO> CREATOR = new Creator<BonusDTO>() {
        @Override
        public BonusDTO createFromParcel(Parcel in) {
            return new BonusDTO(in);
        }

        @Override
        public BonusDTO[] newArray(int size) {
            return new BonusDTO[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBonusStatus() {
        return bonusStatus;
    }

    public void setBonusStatus(String bonusStatus) {
        this.bonusStatus = bonusStatus;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getInvalidAt() {
        return invalidAt;
    }

    public void setInvalidAt(long invalidAt) {
        this.invalidAt = invalidAt;
    }

    public long getValidAt() {
        return validAt;
    }

    public void setValidAt(long validAt) {
        this.validAt = validAt;
    }

    public String getBonusScopes() {
        return bonusScopes;
    }

    public void setBonusScopes(String bonusScopes) {
        this.bonusScopes = bonusScopes;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPathway() {
        return pathway;
    }

    public void setPathway(String pathway) {
        this.pathway = pathway;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // 0 means no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeString and readString carry null through, so title, pathway, detail, scopes or
        // status can round-trip as null.
        dest.writeString(title);
        dest.writeString(pathway);
        dest.writeString(detail);
        dest.writeString(bonusScopes);
        dest.writeLong(validAt);
        dest.writeLong(invalidAt);
        dest.writeDouble(price);
        dest.writeString(bonusStatus);
        // Encodes selected as 1 for true and 0 for false, the form the Parcel constructor decodes.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
