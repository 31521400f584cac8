package DataClass;

/**
 * One line of a cart kept in the local copy's lc_sold_items.
 */
public class SoldItem {
    public int item_id;
    public int qty_sold;
    public int item_type;
    public float item_price;
}
