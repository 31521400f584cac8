/*
 * Tests stock items, low and expiring stock alerts and categories through DBFunctions, each under
 * a store number from System.nanoTime. The item helper builds goods or services with cost 2,
 * selling price 3 and a category from the description's first letter.
 */
package ElreRix;

import static org.junit.Assert.*;

import DataClass.ItemData;

import java.util.List;

import org.junit.Test;

/**
 * Jobs 11 to 13: stock items, stock alerts and categories.
 */
public class StockTest {
    DBFunctions db = new DBFunctions(null);
    int store = (int) (System.nanoTime() % 1000000000);

    ItemData item(String barcode, String desc, int type, int qty) {
        ItemData i = new ItemData();
        i.barcode = barcode;
        i.desc = desc;
        i.category = desc.substring(0, 1);
        i.itemType = type;
        i.curQty = qty;
        i.costPrice = 2;
        i.sellingPrice = 3;
        i.storeID = store;
        return i;
    }

    @Test
    public void itemsAddEditFindListAndDelete() throws Exception {
        int rice = db.insertItem(item("111", "Rice", 0, 10));
        db.insertItem(item("222", "Beans", 0, 4));
        int repair = db.insertItem(item("333", "Repair", 1, 0));

        ItemData r = db.getStockItemByBarcode(store, "111");
        assertEquals(rice, r.id);
        assertEquals(10, r.inStock);
        r.desc = "Rice 1kg";
        r.sellingPrice = 5;
        assertEquals(1, db.updateItem(r));
        assertEquals(5, db.getStockItemByBarcode(store, "111").sellingPrice, 0);
        assertNull(db.getStockItemByBarcode(store, "999"));

        assertEquals(10, db.existInStore(store, "111", "Rice 1kg").curQty);
        assertNull(db.existInStore(store + 1, "111", "Rice 1kg"));
        assertEquals(10, db.getQty(rice));
        assertEquals(10, db.inStock(rice, Connector.connect()));

        // The second argument selects the type: -1 gives goods and services, 0 only goods, 1 only
        // services.
        assertEquals(3, db.getStockItems(store, -1, 0, 0).size());
        assertEquals(2, db.getStockItems(store, 0, 0, 0).size());
        List services = db.getStockItems(store, 1, 0, 0);
        assertEquals(repair, ((ItemData) services.get(0)).id);
        assertEquals(1, services.size());
        assertEquals(2, db.getStockItems(store, -1, 1, 2).size());
        // The search matches inside the text, so ice finds Rice 1kg, yet pair is expected to find
        // nothing even though the Repair service contains it.
        assertEquals(1, db.getStockItemsByDesc(store, "ice").size());
        assertEquals(0, db.getStockItemsByDesc(store, "pair").size());

        Object[] totals = db.getStockTotals(store);
        assertEquals(62.0, totals[0]);// 10 x 5 + 4 x 3
        // Cost value is 10 x 2 + 4 x 2 = 28; totals[3] counts the three items and totals[4] sums
        // 10 + 4 + 0 = 14.
        assertEquals(28.0, totals[1]);
        assertEquals(3, totals[3]);
        assertEquals(14, totals[4]);

        // deleteAllItems is not limited to this store, so the count can include rows from other
        // runs.
        assertTrue(db.deleteAllItems() >= 3);
        assertEquals(0, db.getStockItems(store, -1, 0, 0).size());
    }

    @Test
    public void lowAndExpiringStock() {
        ItemData low = item("1", "Milk", 0, 2);
        low.id = db.insertItem(low);
        low.minQty = 2;
        low.canExpire = true;
        low.expiryDate = "2030-01-10";
        db.updateItem(low);
        ItemData enough = item("2", "Salt", 0, 3);
        enough.id = db.insertItem(enough);
        enough.minQty = 2;
        enough.expiryDate = "2030-03-01";
        db.updateItem(enough);
        db.insertItem(item("3", "Wash", 1, 0));

        List alerts = java.util.Collections.list(db.getLowStock(store).elements());
        // Only Milk is listed: its quantity 2 equals its minimum, Salt's 3 is above its minimum,
        // and the line reads quantity, barcode and description.
        assertEquals(List.of("2, 1 Milk"), alerts);
        // From 2030-01-01, 10 days reach Milk's 2030-01-10, 60 days also reach Salt's 2030-03-01,
        // and 5 days reach neither.
        assertEquals(1, db.getExpiringStock(10, "2030-01-01", store).size());
        assertEquals(2, db.getExpiringStock(60, "2030-01-01", store).size());
        assertEquals(0, db.getExpiringStock(5, "2030-01-01", store).size());
    }

    @Test
    public void categoriesOfACompany() {
        assertEquals(1, db.insertCategory("Food", 1, store));
        db.insertCategory("Drinks", 1, store);
        db.insertCategory("Other", 1, store + 1);
        // Only this store's categories come back, sorted by name.
        assertEquals(List.of("Drinks", "Food"), db.getCategories(store));
    }
}
