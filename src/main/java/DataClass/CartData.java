package DataClass;

/**
 * One sale (a cart) as it is stored in the cart table and in the local copy's lc_cart.
 */
public class CartData {
    public int cart_id;
    public String cart_saleDate;
    public String cart_receipt;
    public double cart_totalPrice;
    public double cart_discount;
    public double cart_totalPaid;
    public double cart_vat;
    public int cart_payment_method;
    public int vendor_id;
    public int receipt_id_integer;
    public int client_id;
    public int doc_type;
    public int cache_machine_id;
    public int vendor_shift_id;
    public int cart_status;
    public int store_id;
    public float cart_vat_percent;
}
