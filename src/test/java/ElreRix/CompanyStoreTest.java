package ElreRix;

import static org.junit.Assert.*;

import DataClass.SubData;
import DataClass.SupplierData;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Test;

/**
 * Jobs 4 to 6: companies, stores and subscriptions.
 */
public class CompanyStoreTest {
    DBFunctions db = new DBFunctions(null);

    @Test
    public void createCompanyAndStoreWithTrial() throws Exception {
        String name = "Company " + System.nanoTime();
        int cmp = db.createCompany(name, "", 0, "LDA", "400123", true, new Language());
        assertTrue(cmp > 0);
        int store = db.createStore("Maputo", 80, "80mm", "", cmp, true, 0, 0, 3, false, name + "@shop", "MZ", new Language());
        assertTrue(store > 0);
        SubData sub = db.getSubscriptionData(cmp);
        assertEquals("plus", sub.pkg);
        assertFalse(sub.subscriber);
    }
}
