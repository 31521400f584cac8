/*
 * Holds one stock item of a store: its quantities, cost and selling prices, VAT and expiry flags,
 * and the texts that describe and classify it.
 */
package DataClass;

/**
 * A stock item of a store.
 */
public class ItemData {
    public int id;
    public int curQty;
    public int inStock;
    public int minQty;
    public int inBox;
    public int itemType;// 0 goods, 1 services
    public int storeID;
    public double costPrice;
    public double sellingPrice;
    public boolean hasVat;
    public boolean canExpire;
    public String barcode;
    public String ref;
    /**
     * Starts empty rather than null, so a new item has a description string before it is filled.
     */
    public String desc = "";
    public String category;
    public String supplier;
    public String expiryDate;
    public String serverImgName;

    public ItemData() {
    }

    public ItemData(int id, int qty) {
        this.id = id;
        this.curQty = qty;
    }
}
