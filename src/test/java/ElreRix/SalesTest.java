/*
 * Tests sales against both the database and the local SQLite copy: a cart with payments, sold
 * items and a delivery note, the sending of locally stored sales to the server, vendor shifts and
 * general table calls. Each instance takes a store number from System.nanoTime so its rows stay
 * apart. The ServerLessDBFunctions instance is static, so all tests share one SQLite connection.
 */
package ElreRix;

import static ElreRix.TestHelp.one;
import static org.junit.Assert.*;

import DataClass.CartData;
import DataClass.ItemData;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Jobs 14 to 17: sales, the sync of the local copy, vendor shifts and the general calls.
 */
public class SalesTest {
    DBFunctions db = new DBFunctions(null);
    static ServerLessDBFunctions local = new ServerLessDBFunctions();
    int store = (int) (System.nanoTime() % 1000000000);

    /**
     * Inserts the item on the server and copies its id and quantity into lc_stock_items, so both
     * stocks start equal and both can be checked after a sale.
     */
    int item(int type, int qty) throws Exception {
        ItemData i = new ItemData();
        i.desc = "Item";
        i.itemType = type;
        i.curQty = qty;
        i.storeID = store;
        int id = db.insertItem(i);
        local.connection.createStatement().executeUpdate("insert into lc_stock_items values(" + id + "," + qty + "," + store + ")");
        return id;
    }

    Object localOne(String sql) throws Exception {
        try (Statement stat = local.connection.createStatement()) {
            return stat.executeQuery(sql).getObject(1);
        }
    }

    @Test
    public void cartWithPaymentsSoldItemsAndDeliveryNote() throws Exception {
        int goods = item(0, 10), service = item(1, 0);
        CartData cart = new CartData();
        cart.cart_saleDate = "2026-12-17 10:00:00";
        cart.store_id = store;
        cart.doc_type = 1;
        cart.receipt_id_integer = 1;
        int cartID = db.insertCart(cart);
        assertTrue(cartID > 0);
        // Five amounts, one per payment method; the second, 40, is expected in the pos column.
        assertEquals(1, db.insertCartPayMethods(cartID, new double[]{60, 40, 0, 0, 0}));
        assertEquals(40.0, one("select pos from cart_payment_method where cart_id=?", cartID));

        // Columns 0, 4 and 6 hold the item id, quantity and type that deduct_soldItems reads, so
        // the goods row sells 3 and the service row, type 1, is left out of stock.
        DefaultTableModel cartList = new DefaultTableModel(new Object[][]{
            {goods, "", "", 5.0, 3, "", 0}, {service, "", "", 8.0, 1, "", 1}}, new Object[7]);
        db.register_soldItems(cartList, cartID, store, local);
        // 10 - 3 = 7 on the server, and the local copy drops by the same 3; the service stays at 0
        // on both sides.
        assertEquals(7, db.getQty(goods));
        assertEquals(0, db.getQty(service));
        assertEquals(2L, one("select count(*) from sold_items where cart_id=? and store_id=?", cartID, store));
        assertEquals(7, localOne("select item_quantity from lc_stock_items where item_id=" + goods));
        assertEquals(0, localOne("select item_quantity from lc_stock_items where item_id=" + service));

        assertEquals(1, db.insertDeliveryNote(cartID, "2026-12-17 10:05:00", Connector.connect()));
        String[] types = {"FT", "VD"};
        // This store already has receipt 1 of type 1, so the next one of that type is 2, written
        // as year, type code and number; type 0 has none yet and starts at 1.
        assertArrayEquals(new String[]{"2", "2026VD/2"}, db.getNewID_Int_and_String(store, 1, "2026-12-17", types));
        assertArrayEquals(new String[]{"1", "2026FT/1"}, db.getNewID_Int_and_String(store, 0, "2026-12-17", types));
    }

    @Test
    public void localSalesGoToTheServer() throws Exception {
        int goods = item(0, 10);
        Statement stat = local.connection.createStatement();
        stat.executeUpdate("insert into lc_cart(cart_saleDate, cart_receipt, receipt_id_integer, store_id) values('2026-12-17 09:00:00', 'L1', 1, " + store + ")");
        int localCart = (int) localOne("select max(cart_id) from lc_cart");
        stat.executeUpdate("insert into lc_sold_items values(" + goods + ", 3.0, 2, 0, " + localCart + ", " + store + ")");
        // the server can't be reached: the sale stays in the local copy
        Connection closed = Connector.connect();
        // A connection closed before use makes every server call fail, which should leave the
        // local cart and its line in place for a later try.
        closed.close();
        new DBFunctions(closed).sendLocalSalesToServer(local, new Language(), store);
        assertEquals(1, localOne("select count(*) from lc_cart where cart_id=" + localCart));
        assertEquals(1, localOne("select count(*) from lc_sold_items where cart_id=" + localCart));

        // With a working connection the sale reaches the server, server stock drops from 10 to 8
        // by the 2 sold, the local rows are deleted, and a second call returns false because
        // nothing is left to send.
        assertTrue(db.sendLocalSalesToServer(local, new Language(), store));
        Object cartID = one("select cart_id from cart where store_id=? and cart_receipt='L1'", store);
        assertEquals(2, one("select qty_sold from sold_items where cart_id=?", cartID));
        assertEquals(8, db.getQty(goods));
        assertEquals(0, localOne("select count(*) from lc_cart where store_id=" + store));
        assertEquals(0, localOne("select count(*) from lc_sold_items where store_id=" + store));
        assertFalse(db.sendLocalSalesToServer(local, new Language(), store));
    }

    @Test
    public void shiftsAndGeneralCalls() {
        int shift = db.openShift(store, 1, "2026-12-17 08:00");
        new DBFunctions(null).openShift(store + 1, 1, "2026-12-17 08:01");// another client's row after ours
        assertArrayEquals(new Object[]{shift, "2026-12-17 08:00", ""}, db.getLastShiftData(store));
        assertTrue(db.closeShift(shift, "2026-12-17 18:00"));
        assertEquals("2026-12-17 18:00", db.getLastShiftData(store)[2]);

        assertEquals(shift, db.getLastID_from("vendor_shift", "shift_id"));
        List starts = db.getSingleColFrom("vendor_shift", "shift_start");
        assertTrue(starts.contains("2026-12-17 08:00"));
        assertEquals(1, db.deleteById_From("vendor_shift", "shift_id", shift));
        assertNull(db.getLastShiftData(store));

        // Takes a year and month or a whole date; 2028 is a leap year, so February ends on the
        // 29th.
        assertEquals(29, db.getlastDay_ofMonth("2028", "02"));
        assertEquals(30, db.getlastDay_ofMonth("2027-04-10"));
    }
}
