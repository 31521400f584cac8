/*
 * Keeps an SQLite copy of the sales made while the server can't be reached. The constructor opens
 * the file named in Constants and creates lc_cart, lc_sold_items and lc_stock_items if they are
 * missing. The methods then deduct sold goods from the local stock, read a store's carts and each
 * cart's lines, and delete a cart with its lines. One connection, opened once, serves every call.
 * Each method catches and prints its own errors, so a failure gives an empty list or no change
 * rather than an exception.
 */
package ElreRix;

import DataClass.CartData;
import DataClass.SoldItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * The local copy of the store's data, an SQLite file, that keeps the sales made while the server
 * can't be reached.
 */
public class ServerLessDBFunctions {
    Connection connection;
    Constants constants = new Constants();

    public ServerLessDBFunctions() {
        try {
            // If this fails the error is only printed and connection stays null, so later calls
            // fail inside their own catch blocks.
            connection = DriverManager.getConnection("jdbc:sqlite:" + constants.localDBPath);
            Statement stat = connection.createStatement();
            // cart_id autoincrements, so local carts get their own ids; the lines in lc_sold_items
            // point to them by cart_id, which getCartSoldItems and deleteLocalCart rely on.
            stat.executeUpdate("create table if not exists lc_cart(cart_id integer primary key autoincrement, cart_saleDate text, cart_receipt text, cart_totalPrice real,"
                    + " cart_payment_method integer, vendor_id integer, receipt_id_integer integer, cart_discount real, client_id integer, cart_totalPaid real, cart_vat real,"
                    + " doc_type integer, cache_machine_id integer, vendor_shift_id integer, cart_status integer, store_id integer, cart_vat_percent real);");
            stat.executeUpdate("create table if not exists lc_sold_items(item_id integer, item_price real, qty_sold integer, item_type integer, cart_id integer, store_id integer);");
            // There is no key here, so a repeated item_id and store_id pair gives several rows,
            // and deduct_soldItems lowers each of them.
            stat.executeUpdate("create table if not exists lc_stock_items(item_id integer, item_quantity integer, store_id integer);");
            stat.close();
        } catch (Exception e) {
            System.err.println("Local database error: " + e);
        }
    }

    /**
     * Reads the cart table model by column: 0 is the item id, 4 the quantity and 6 the item type.
     * Each goods row adds one batched update for this store, so a row with id 5 and quantity 3
     * lowers item 5's local quantity by 3. The casts need Integer cells; a cell of another type
     * throws before executeBatch, and then no row is deducted.
     */
    public void deduct_soldItems(DefaultTableModel cartList, int storeID) {
        try {
            PreparedStatement stat = connection.prepareStatement("update lc_stock_items set item_quantity = item_quantity-? where item_id=? and store_id = ?;");
            for (int row = 0; row < cartList.getRowCount(); row++) {
                if ((int) cartList.getValueAt(row, 6) == 0) {// deduct stock for goods only
                    stat.setInt(1, (int) cartList.getValueAt(row, 4));
                    stat.setInt(2, (int) cartList.getValueAt(row, 0));
                    stat.setInt(3, storeID);
                    stat.addBatch();
                }
            }
            stat.executeBatch();
            stat.close();
        } catch (Exception e) {
            System.err.println("Local deduct error: " + e);
        }
    }

    /**
     * Builds one CartData per lc_cart row of the store, copying every column by name; the list is
     * empty when the store has none or the query fails.
     */
    public List getLocalCarts(int storeID) {
        List carts = new ArrayList();
        try {
            PreparedStatement stat = connection.prepareStatement("select * from lc_cart where store_id=?;");
            stat.setInt(1, storeID);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                CartData c = new CartData();
                c.cart_id = r.getInt("cart_id");
                c.cart_saleDate = r.getString("cart_saleDate");
                c.cart_receipt = r.getString("cart_receipt");
                c.cart_totalPrice = r.getDouble("cart_totalPrice");
                c.cart_payment_method = r.getInt("cart_payment_method");
                c.vendor_id = r.getInt("vendor_id");
                c.receipt_id_integer = r.getInt("receipt_id_integer");
                c.cart_discount = r.getDouble("cart_discount");
                c.client_id = r.getInt("client_id");
                c.cart_totalPaid = r.getDouble("cart_totalPaid");
                c.cart_vat = r.getDouble("cart_vat");
                c.doc_type = r.getInt("doc_type");
                c.cache_machine_id = r.getInt("cache_machine_id");
                c.vendor_shift_id = r.getInt("vendor_shift_id");
                c.cart_status = r.getInt("cart_status");
                c.store_id = r.getInt("store_id");
                c.cart_vat_percent = r.getFloat("cart_vat_percent");
                carts.add(c);
            }
            r.close();
            stat.close();
        } catch (Exception e) {
            System.err.println("Local carts error: " + e);
        }
        return carts;
    }

    /**
     * Copies only the item fields, not cart_id or store_id, since the caller already knows which
     * cart it asked for.
     */
    public List getCartSoldItems(int cartID) {
        List items = new ArrayList();
        try {
            PreparedStatement stat = connection.prepareStatement("select item_id, item_price, qty_sold, item_type from lc_sold_items where cart_id=?;");
            stat.setInt(1, cartID);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                SoldItem s = new SoldItem();
                s.item_id = r.getInt("item_id");
                s.item_price = r.getFloat("item_price");
                s.qty_sold = r.getInt("qty_sold");
                s.item_type = r.getInt("item_type");
                items.add(s);
            }
            r.close();
            stat.close();
        } catch (Exception e) {
            System.err.println("Local sold items error: " + e);
        }
        return items;
    }

    /**
     * Removes the lines first, then the cart row, as two separate statements; a failure between
     * them leaves the cart row without its lines.
     */
    public void deleteLocalCart(int cartID) {
        try {
            PreparedStatement stat = connection.prepareStatement("delete from lc_sold_items where cart_id=?;");
            stat.setInt(1, cartID);
            stat.executeUpdate();
            stat.close();
            stat = connection.prepareStatement("delete from lc_cart where cart_id=?;");
            stat.setInt(1, cartID);
            stat.executeUpdate();
            stat.close();
        } catch (Exception e) {
            System.err.println("Local delete error: " + e);
        }
    }
}
