/*
 * Holds share details for a bonus source and moves them either through an Android Parcel or
 * through Java serialization. The details are a share title, text, image, link, two quantities and
 * an expiry time. The two paths are independent. The Parcel path uses the explicit field order of
 * writeToParcel and the Parcel constructor. Java serialization writes the non-static fields on its
 * own and calls neither method.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelable share info; the only constructor reads a Parcel, so instances come from CREATOR and
 * are filled through setters. Also Serializable, because OnCallWashDTO carries it inside a
 * Serializable extra.
 */
public class BonusSourceInfoDTO implements Parcelable, Serializable {
    /**
     * This is the fixed version tag for Java serialization. Changing it makes previously
     * serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String shareTitle;
    private String detail;
    private int initQuantity;
    private int bonusQuantity;
    private long invalidAt;
    private String link;
    private String shareImage;

    /**
     * Field order and types must match writeToParcel exactly: the two quantities are ints and the
     * expiry is a long.
     */
    protected BonusSourceInfoDTO(Parcel in) {
        shareTitle = in.readString();
        detail = in.readString();
        initQuantity = in.readInt();
        bonusQuantity = in.readInt();
        invalidAt = in.readLong();
        link = in.readString();
        shareImage = in.readString();
    }

    /**
     * Being static, this field is skipped by Java serialization and used only by the Parcel path.
     */
    public static final Creator<BonusSourceInfoDTO> CREATOR = new Creator<BonusSourceInfoDTO>() {
        @Override
        public BonusSourceInfoDTO createFromParcel(Parcel in) {
            return new BonusSourceInfoDTO(in);
        }

        @Override
        public BonusSourceInfoDTO[] newArray(int size) {
            return new BonusSourceInfoDTO[size];
        }
    };

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getInitQuantity() {
        return initQuantity;
    }

    public void setInitQuantity(int initQuantity) {
        this.initQuantity = initQuantity;
    }

    public int getBonusQuantity() {
        return bonusQuantity;
    }

    public void setBonusQuantity(int bonusQuantity) {
        this.bonusQuantity = bonusQuantity;
    }

    public long getInvalidAt() {
        return invalidAt;
    }

    public void setInvalidAt(long invalidAt) {
        this.invalidAt = invalidAt;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    @Override
    public int describeContents() {
        // 0 means no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareTitle);
        dest.writeString(detail);
        dest.writeInt(initQuantity);
        dest.writeInt(bonusQuantity);
        dest.writeLong(invalidAt);
        dest.writeString(link);
        dest.writeString(shareImage);
    }
}
