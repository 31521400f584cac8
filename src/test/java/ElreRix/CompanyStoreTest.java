/*
 * Tests company creation, store creation with trial subscriptions, and how subscriptions are
 * stored, through DBFunctions against the database. Each instance makes its company name unique
 * with System.nanoTime, so runs don't hit the duplicate-name check. Calls that may open a dialog
 * run through TestHelp.answer with keep, so a test can assert which message, if any, appeared.
 */
package ElreRix;

import static ElreRix.TestHelp.one;
import static org.junit.Assert.*;

import DataClass.SubData;
import DataClass.SupplierData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Jobs 4 to 6: companies, stores and subscriptions.
 */
public class CompanyStoreTest {
    DBFunctions db = new DBFunctions(null);
    Encrypter encrypter = new Encrypter();
    String name = "Company " + System.nanoTime();
    /**
     * A one-element array lets the lambda below write the message; it stays null when no dialog
     * appears.
     */
    Object[] shown = new Object[1];
    /** Keeps the message of the dialog that a call shows, and closes it. */
    Consumer<JDialog> keep = d -> {
        shown[0] = ((JOptionPane) d.getContentPane().getComponent(0)).getMessage();
        d.dispose();
    };

    @Test
    public void createCompanyWithLogoAndDefaultSupplier() throws Exception {
        File logo = File.createTempFile("logo", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", logo);
        int cmp = (int) TestHelp.answer(() -> db.createCompany(name, logo.getPath(), 1, "LDA", "400123", true, new Language()), keep);
        assertNull(shown[0]);
        assertEquals(name, one("select company_name from company where company_id=? and company_nuit='400123'", cmp));
        boolean hasN = false;
        // Creating the company should leave a supplier named N in the list read for company 0.
        for (Object s : db.getSuppliers(false, "", 0)) {
            hasN |= ((SupplierData) s).name.equals("N");
        }
        assertTrue(hasN);
        // The expected name follows ServerBasedImaging: table index 1 for logos, then the company
        // id and .png. The test expects the image server to keep files under target/images.
        File uploaded = new File("target/images/1_" + cmp + ".png");
        assertArrayEquals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(uploaded.toPath()));

        Object again = TestHelp.answer(() -> db.createCompany(name, "", 1, "LDA", "1", true, new Language()), keep);
        assertEquals(-1, again);
        assertEquals(new Language().CmpExists, shown[0]);
    }

    @Test
    public void newInstallationStoresGetTheirTrial() throws Exception {
        int cmp = db.createCompany(name, "", 0, "LDA", "1", true, new Language());
        // In these calls a sixth argument of true links the store to the company's subscription,
        // and a tenth of true gives an FRC store, which is expected to move the package to
        // enterprise.
        int hq = db.createStore("Maputo", 80, "80mm", "", cmp, true, 0, 0, 3, false, name + "@hq", "MZ", new Language());
        assertEquals("HQ", one("select store_type from store where store_id=? and company_id=?", hq, cmp));
        SubData sub = db.getSubscriptionData(cmp);
        assertEquals("plus", sub.pkg);
        assertFalse(sub.subscriber);
        assertEquals(sub.sub_id, one("select sub_id from subscription_store where store_id=?", hq));

        int frc = db.createStore("Beira", 80, "80mm", "", cmp, true, 0, 0, 3, true, name + "@frc", "MZ", new Language());
        assertEquals("FRC", one("select store_type from store where store_id=?", frc));
        assertEquals("enterprise", db.getSubscriptionData(cmp).pkg);
        int plain = db.createStore("Tete", 80, "80mm", "", cmp, false, 0, 0, 3, false, name + "@t", "MZ", new Language());
        assertNull(one("select sub_id from subscription_store where store_id=?", plain));
    }

    @Test
    public void subscriptionsAreStoredEncryptedAndCanBeNullified() throws Exception {
        int cmp = db.createCompany(name, "", 0, "LDA", "1", true, new Language());
        List stores = new ArrayList(Arrays.asList(7, 8));
        String today = LocalDate.now().toString();

        // With blank dates and the paid flag false, a trial is expected from today to 30 days
        // later, both stored encrypted, with one subscription_store row for each listed store,
        // here 7 and 8.
        assertTrue(db.subscribe("", "", false, "plus", cmp, false, stores, 0, 0));
        SubData trial = db.getSubscriptionData(cmp);
        assertNotEquals(today, trial.start_date);
        assertEquals(encrypter.encrypt(today), trial.start_date);
        assertEquals(encrypter.encrypt(LocalDate.now().plusDays(30).toString()), trial.end_date);
        assertEquals(2L, one("select count(*) from subscription_store where sub_id=? and company_id=?", trial.sub_id, cmp));

        // The expected start is the second date given, not the first, and the end falls three
        // months later: 2027-03-31 gives 2027-06-30.
        assertTrue(db.subscribe("2027-01-31", "2027-03-31", true, "enterprise", cmp, true, stores, 1, 2));
        SubData paid = db.getSubscriptionData(cmp);
        assertTrue(paid.subscriber);
        assertEquals(encrypter.encrypt("2027-03-31"), paid.start_date);
        assertEquals(encrypter.encrypt("2027-06-30"), paid.end_date);

        assertTrue(db.subscribe("", "2027-06-30", false, "plus", cmp, true, stores, 0, 0));
        assertEquals(encrypter.encrypt("2027-06-30"), db.getSubscriptionData(cmp).start_date);

        // Nullified subscriptions keep their rows, now with valid=0, so both still count.
        assertTrue(db.nullifySubs(Arrays.asList(trial.sub_id, paid.sub_id)));
        assertEquals(2L, one("select count(*) from subscription_company where company_id=? and valid=0", cmp));
    }
}
