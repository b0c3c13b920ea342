/*
 * Holds one cart line and implements Parcelable so it can travel between Android components inside
 * a Parcel, for example in an Intent or Bundle. The regular constructor fills the eight String
 * fields. writeToParcel writes them, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.nortator.globerewardz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCartModal implements Parcelable {
    private String itemName;
    private String productId;
    private String itemPrice;
    private String productImage;
    private String quantity;
    private String cartId;
    private String inventory;
    private String productSold;

    public MyCartModal(String itemName, String productId, String itemPrice, String productImage, String quantity, String cartId, String inventory, String productSold) {
        this.itemName = itemName;
        this.productId = productId;
        this.itemPrice = itemPrice;
        this.productImage = productImage;
        this.quantity = quantity;
        this.cartId = cartId;
        this.inventory = inventory;
        this.productSold = productSold;
    }

    /**
     * Reads in exactly the order writeToParcel writes: itemName, productId, itemPrice,
     * productImage, quantity, cartId, inventory, productSold. A field added or moved on only one
     * side shifts every later value into the wrong field.
     */
    protected MyCartModal(Parcel in) {
        itemName = in.readString();
        productId = in.readString();
        itemPrice = in.readString();
        productImage = in.readString();
        quantity = in.readString();
        cartId = in.readString();
        inventory = in.readString();
        productSold = in.readString();
    }

    /**
     * Android looks this up by the name CREATOR, so it must stay public static final; newArray
     * supports arrays of this type.
     */
    public static final Creator<MyCartModal> CREATOR = new Creator<MyCartModal>() {
        @Override
        public MyCartModal createFromParcel(Parcel in) {
            return new MyCartModal(in);
        }

        @Override
        public MyCartModal[] newArray(int size) {
            return new MyCartModal[size];
        }
    };

    public String getItemName() {
        return itemName;
    }

    public String getProductId() {
        return productId;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCartId() {
        return cartId;
    }

    public String getInventory() {
        return inventory;
    }

    public String getProductSold() {
        return productSold;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the trip, because writeString records null and readString returns
        // it.
        dest.writeString(itemName);
        dest.writeString(productId);
        dest.writeString(itemPrice);
        dest.writeString(productImage);
        dest.writeString(quantity);
        dest.writeString(cartId);
        dest.writeString(inventory);
        dest.writeString(productSold);
    }
}
