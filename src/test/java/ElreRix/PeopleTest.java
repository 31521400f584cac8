/*
 * Tests suppliers, clients, users and login sessions through DBFunctions against the database.
 * Each instance draws a company or store number and a text tag from System.nanoTime, so rows left
 * by earlier runs don't match its searches and counts.
 */
package ElreRix;

import static ElreRix.TestHelp.one;
import static org.junit.Assert.*;

import DataClass.ClientData;
import DataClass.SupplierData;
import DataClass.UserData;

import java.util.List;

import org.junit.Test;

/**
 * Jobs 7 to 10: suppliers, clients, users and login sessions.
 */
public class PeopleTest {
    DBFunctions db = new DBFunctions(null);
    int cmp = (int) (System.nanoTime() % 1000000000);
    String tag = "p" + System.nanoTime();

    @Test
    public void suppliersOfTheCompanyAndOfCompanyZero() {
        SupplierData s = new SupplierData();
        s.name = "Acme " + tag;
        s.cat = "Food";
        s.companyID = cmp;
        s.id = db.insertSupplier(s);
        // Reusing the object with companyID 0 inserts a second supplier that any company's search
        // finds, unlike the first, which only company cmp sees.
        s.companyID = 0;
        s.name = "Shared " + tag;
        db.insertSupplier(s);
        assertEquals(1, db.getSuppliers(true, "Acme " + tag, cmp).size());
        assertEquals(1, db.getSuppliers(true, "Shared " + tag, cmp).size());
        assertEquals(0, db.getSuppliers(true, "Acme " + tag, cmp + 1).size());
        assertEquals(1, db.getSuppliers(true, "Shared " + tag, cmp + 1).size());

        s.name = "Acme2 " + tag;
        assertTrue(db.updateSupplier(s));
        List list = db.getSuppliers(false, "", cmp);
        assertTrue(list.stream().anyMatch(o -> ((SupplierData) o).name.equals("Acme2 " + tag) && ((SupplierData) o).cat.equals("Food")));
    }

    @Test
    public void clientsByStoreOrCompany() {
        // cmp goes in as the store id and cmp + 1 as the company id, so the third argument of
        // getClients picks which of the two is matched: true matches the company.
        ClientData c = new ClientData(0, "Ana " + tag, "Rua 1", "84000", "ana@" + tag, "123", cmp, cmp + 1);
        c.id = db.insertClient(c);
        assertTrue(c.id > 0);
        assertEquals("Ana " + tag, db.getClients(false, "", false, cmp).get(0).name);
        assertEquals(1, db.getClients(false, "", true, cmp + 1).size());
        assertEquals(0, db.getClients(false, "", true, cmp).size());
        // With the first flag true the text filters the list; ana@ matches only through the
        // e-mail.
        assertEquals(1, db.getClients(true, "ana@", false, cmp).size());
        assertEquals(0, db.getClients(true, "nobody", false, cmp).size());
        assertEquals(c.id, db.getClientID("Ana " + tag, cmp));

        c.address = "Rua 2";
        assertEquals(1, db.updateClient(c));
        assertEquals("Rua 2", db.getClients(false, "", false, cmp).get(0).address);
    }

    @Test
    public void usersAndSessions() throws Exception {
        UserData u = new UserData();
        u.email = tag + "@mail";
        u.pass = "secret";
        u.type = 2;
        u.storeId = 5;
        int id = db.createUser(u);
        assertTrue(id > 0);
        assertEquals(-2, db.createUser(u));
        assertEquals(1, db.updateUserData(u.email, "secret", "Rui", "84", true, "", id));
        assertEquals("Rui", one("select user_name from users where user_id=?", id));
        assertTrue(db.updatePassword("new", id));
        // After updatePassword the old password gives null and only the new one logs in.
        assertNull(db.login(u.email, "secret"));
        UserData in = db.login(u.email, "new");
        assertEquals(id, in.id);
        assertEquals(2, in.type);
        assertEquals(5, in.storeId);

        assertFalse(db.hasActiveSessions(id));
        int session = db.startSession(id);
        assertTrue(db.hasActiveSessions(id));
        // Auto-closing is expected to succeed only after setSessionToAutoClose has flagged the
        // user, so these calls must run in this order.
        assertFalse(db.autoCloseSession(session));
        assertTrue(db.setSessionToAutoClose(id));
        assertTrue(db.autoCloseSession(session));
        assertTrue(db.endSession(session));
        assertFalse(db.hasActiveSessions(id));
    }
}
