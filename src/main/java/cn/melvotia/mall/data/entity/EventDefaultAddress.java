/*
 * Carries a list position and whether that entry is the default address; both public fields are
 * set by the constructor and stay writable afterwards.
 */
package cn.melvotia.mall.data.entity;

public class EventDefaultAddress {

    public int position;
    public boolean isDefault;

    public EventDefaultAddress(int position, boolean isDefault) {
        this.position = position;
        this.isDefault = isDefault;
    }
}
