/*
 * Drives the importer window through its main, using a fresh company with two stores, and inspects
 * it by reading its private fields through reflection. setUp creates the company, both stores and
 * a temporary .xlsx sheet before any test runs. Each test opens a window with open(), which picks
 * the visible Importer frame whose cmpName label shows this run's company name, so windows left by
 * earlier tests are passed over. Modal file choosers and message dialogs are answered on a helper
 * thread through TestHelp.answer, because a modal shown inside doClick holds the calling thread
 * until it closes.
 */
package utilities;

import static org.junit.Assert.*;

import DataClass.ItemData;
import ElreRix.DBFunctions;
import ElreRix.Language;
import ElreRix.TestHelp;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 1 to 3: the importer window, as its main opens it.
 */
public class ImporterTest {
    static DBFunctions db = new DBFunctions(null);
    /**
     * The nanoTime suffix gives each run its own company name, which is what open() matches on.
     */
    static String name = "Importer Co " + System.nanoTime();
    static int cmp, store;
    static File sheet;

    @BeforeClass
    public static void setUp() throws Exception {
        // Only the first store's id is kept; the tests check the second store by its name in the
        // table.
        cmp = db.createCompany(name, "", 0, "LDA", "777", false, new Language());
        store = db.createStore("Beira", 80, "80mm", "", cmp, false, 0, 0, 3, false, name + "@a", "MZ", new Language());
        db.createStore("Nampula", 80, "80mm", "", cmp, false, 0, 0, 3, false, name + "@b", "MZ", new Language());
        // a header, a full row, and a row whose reference cell was never filled
        XSSFWorkbook wb = new XSSFWorkbook();
        Row header = wb.createSheet().createRow(0);
        String[] titles = {"ID", "Ref", "Barcode", "Descrição", "Categoria", "Custo", "Preço", "Qtd"};
        for (int c = 0; c < titles.length; c++) {
            header.createCell(c).setCellValue(titles[c]);
        }
        // The second row's Ref is null, so no cell is created for it, and the load test expects
        // that item's ref to be null.
        Object[][] rows = {{1, "R1", "B1", "Rice", "Food", 50, 70, 10}, {2, null, "B2", "Soap", "Hygiene", 20, 30, 5}};
        for (int r = 0; r < rows.length; r++) {
            Row row = wb.getSheetAt(0).createRow(r + 1);
            for (int c = 0; c < 8; c++) {
                if (rows[r][c] instanceof String) {
                    row.createCell(c).setCellValue((String) rows[r][c]);
                } else if (rows[r][c] != null) {
                    // Numbers are cast to Integer and stored as numeric cells.
                    row.createCell(c).setCellValue((Integer) rows[r][c]);
                }
            }
        }
        sheet = File.createTempFile("items", ".xlsx");
        try (FileOutputStream out = new FileOutputStream(sheet)) {
            wb.write(out);
        }
    }

    static Importer open() throws Exception {
        Importer.main(new String[]{"" + cmp, "" + store});
        // An empty task run with invokeAndWait lets work already queued on the event thread
        // finish, so the frame exists before the search.
        EventQueue.invokeAndWait(() -> { });
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Importer && f.isVisible() && ((JLabel) get(f, "cmpName")).getText().equals(name)) {
                return (Importer) f;
            }
        }
        throw new AssertionError("no importer window");
    }

    static Object get(Object o, String field) throws Exception {
        // getDeclaredField looks only at fields declared in Importer itself, not inherited ones.
        java.lang.reflect.Field f = Importer.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Clicks a button whose action opens a modal dialog, and answers that dialog. */
    static void click(Importer imp, String button, Consumer<JDialog> answer) throws Exception {
        AbstractButton b = (AbstractButton) get(imp, button);
        TestHelp.answer(() -> { b.doClick(); return null; }, answer);
    }

    @Test
    public void opensWithCompanyAndItsStores() throws Exception {
        Importer imp = open();
        assertEquals("777", ((JLabel) get(imp, "cmpNuit")).getText());
        JTable stores = (JTable) get(imp, "storeTable");
        assertTrue(stores.isShowing());
        // There are exactly two rows because the company was created fresh in setUp.
        assertEquals(2, stores.getRowCount());
        assertEquals("Beira", stores.getValueAt(0, 1));
        assertEquals("Nampula", stores.getValueAt(1, 1));
    }

    @Test
    public void loadsSheetByColumnAndKeepsItOnCancel() throws Exception {
        Importer imp = open();
        click(imp, "btn_get_excel", d -> {
            JFileChooser fc = (JFileChooser) d.getContentPane().getComponent(0);
            fc.setSelectedFile(sheet);
            fc.approveSelection();
        });
        assertEquals(sheet.getAbsolutePath(), ((JLabel) get(imp, "lbl_path")).getText());
        List items = imp.itemsList;
        // Three entries come from the sheet's three rows, header included, so Soap, the second
        // data row, is at index 2.
        assertEquals(3, items.size());
        ItemData soap = (ItemData) items.get(2);
        assertNull(soap.ref);
        assertEquals("B2", soap.barcode);
        assertEquals("Soap", soap.desc);
        assertEquals("Hygiene", soap.category);
        assertEquals(20, soap.costPrice, 0);
        assertEquals(30, soap.sellingPrice, 0);
        assertEquals(5, soap.curQty);
        assertEquals(store, soap.storeID);

        click(imp, "btn_get_excel", d -> ((JFileChooser) d.getContentPane().getComponent(0)).cancelSelection());
        // A cancelled chooser must leave the very same list object, not a reloaded copy.
        assertSame(items, imp.itemsList);
        assertEquals(3, imp.itemsList.size());
    }

    /** The message of the next message dialog, which it closes; null if none shows within 5 s. */
    static Object message() {
        // 100 tries at 50 ms each gives the 5 s limit.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    w.dispose();
                    // The option pane can still be read after its dialog is disposed.
                    return ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                }
            }
            try { Thread.sleep(50); } catch (InterruptedException e) { return null; }
        }
        return null;
    }

    @Test
    public void saysWhenTheFileCannotBeRead() throws Exception {
        Importer imp = open();
        // The list is filled first so the test can see that a failed read empties it.
        imp.itemsList = imp.readExcel(sheet.getAbsolutePath());
        File xls = File.createTempFile("items", ".xls");
        try (FileOutputStream out = new FileOutputStream(xls)) {
            // An empty .xls workbook with no sheets, which the test expects to produce
            // FileNotRead.
            new HSSFWorkbook().write(out);
        }
        // A one-element array lets the lambda hand back its result, since captured locals must be
        // effectively final.
        Object[] shown = {null};
        click(imp, "btn_get_excel", d -> {
            JFileChooser fc = (JFileChooser) d.getContentPane().getComponent(0);
            fc.setSelectedFile(xls);
            fc.approveSelection();
            // Runs on the helper thread after approving, and waits for the message dialog that
            // follows the chooser.
            shown[0] = message();
        });
        assertEquals(new Language().FileNotRead, shown[0]);
        assertTrue(imp.itemsList.isEmpty());
    }

    @Test
    public void importsIntoTheStoreAndCleansTheOldList() throws Exception {
        Importer imp = open();
        imp.itemsList = imp.readExcel(sheet.getAbsolutePath());
        click(imp, "btn_import", JDialog::dispose);
        click(imp, "btn_import", JDialog::dispose);
        // Two imports without cleaning leave four stock items in the store, two from each import.
        assertEquals(4, db.getStockItems(store, -1, 0, 0).size());
        assertTrue(((JLabel) get(imp, "lbl_process")).isShowing());
        assertEquals("Processando 2/3", ((JLabel) get(imp, "lbl_process")).getText());

        ((AbstractButton) get(imp, "cb_clean_oldLIst")).setSelected(true);
        // With clean-old-list ticked, the third import leaves only two items, so the earlier ones
        // were removed first.
        click(imp, "btn_import", JDialog::dispose);
        List items = db.getStockItems(store, -1, 0, 0);
        assertEquals(2, items.size());
        ItemData rice = (ItemData) items.get(0);
        assertEquals("Rice", rice.desc);
        assertEquals("R1", rice.barcode);
        assertEquals(10, rice.curQty);
    }
}
