/*
 * Holds one voucher's data as a plain bean and lets Android pass it between components through a
 * Parcel. writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order to rebuild an equal object. The nested item
 * array travels as one serialized object, while the other fields use the matching primitive and
 * string calls.
 */
package com.dorlenor.gateway.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherDTO implements Parcelable {
    private int id;
    private int productId;
    private long createdAt;
    private String title;
    private String type;
    private int initTimes;
    private int leftTimes;
    private double salePrice;
    private double facePrice;
    private double cuttedPrice;
    private long validAt;
    private long invalidAt;
    private String code;
    private String name;
    private String mobile;
    private boolean valid;
    private int initTimesDays;
    private VoucherItemDTO[] voucherItems;

    /**
     * Only CREATOR calls this. The reads must mirror writeToParcel exactly in order and type.
     * Adding, removing or reordering a field on one side alone shifts every later read; for
     * example, swapping the first two int reads would put the written id into productId.
     */
    protected VoucherDTO(Parcel in) {
        id = in.readInt();
        productId = in.readInt();
        createdAt = in.readLong();
        title = in.readString();
        type = in.readString();
        initTimes = in.readInt();
        leftTimes = in.readInt();
        salePrice = in.readDouble();
        facePrice = in.readDouble();
        cuttedPrice = in.readDouble();
        validAt = in.readLong();
        invalidAt = in.readLong();
        code = in.readString();
        name = in.readString();
        mobile = in.readString();
        // No boolean call is used here, so the flag travels as a byte. writeToParcel sends 1 or 0,
        // and any nonzero byte reads back as true.
        valid = in.readByte() != 0;
        initTimesDays = in.readInt();
        // readSerializable returns Object, so this cast relies on writeToParcel having written
        // this same array type. For that write to succeed, each element of the array must itself
        // be Serializable.
        voucherItems = (VoucherItemDTO[]) in.readSerializable();
    }

    /**
     * Android looks up this static field by name to unparcel the class; newArray gives a sized
     * array whose slots start as null.
     */
    public static final Creator<VoucherDTO> CREATOR = new Creator<VoucherDTO>() {
        @Override
        public VoucherDTO createFromParcel(Parcel in) {
            return new VoucherDTO(in);
        }

        @Override
        public VoucherDTO[] newArray(int size) {
            return new VoucherDTO[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getInitTimes() {
        return initTimes;
    }

    public void setInitTimes(int initTimes) {
        this.initTimes = initTimes;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(double facePrice) {
        this.facePrice = facePrice;
    }

    public double getCuttedPrice() {
        return cuttedPrice;
    }

    public void setCuttedPrice(double cuttedPrice) {
        this.cuttedPrice = cuttedPrice;
    }

    public long getValidAt() {
        return validAt;
    }

    public void setValidAt(long validAt) {
        this.validAt = validAt;
    }

    public long getInvalidAt() {
        return invalidAt;
    }

    public void setInvalidAt(long invalidAt) {
        this.invalidAt = invalidAt;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getInitTimesDays() {
        return initTimesDays;
    }

    public void setInitTimesDays(int initTimesDays) {
        this.initTimesDays = initTimesDays;
    }

    public VoucherItemDTO[] getVoucherItems() {
        return voucherItems;
    }

    public void setVoucherItems(VoucherItemDTO[] voucherItems) {
        this.voucherItems = voucherItems;
    }

    /**
     * 0 means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, so every call writes the same layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productId);
        dest.writeLong(createdAt);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeInt(initTimes);
        dest.writeInt(leftTimes);
        dest.writeDouble(salePrice);
        dest.writeDouble(facePrice);
        dest.writeDouble(cuttedPrice);
        dest.writeLong(validAt);
        dest.writeLong(invalidAt);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeInt(initTimesDays);
        // Written last, to match the final read in the constructor.
        dest.writeSerializable(voucherItems);
    }
}
