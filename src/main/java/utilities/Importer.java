/*
 * Lets a user pick an .xlsx sheet of stock items and copy its rows into the database for one store
 * of a company. The constructor builds the Swing form, applies the font size and language texts,
 * and fills a table with the company's stores from a join query. Only after that does it create a
 * DBFunctions on the connection, which loadStores may have opened itself. Choosing a file runs
 * readExcel, which turns the first sheet into a list of ItemData kept in itemsList. Pressing
 * import can first delete all items, then inserts every entry of that list after the first.
 * itemsList is the only state the two buttons share, so a file must be chosen before import has
 * anything to insert.
 */
package utilities;

import DataClass.ItemData;

import ElreRix.Connector;
import ElreRix.Constants;
import ElreRix.DBFunctions;
import ElreRix.GenericFunctions;
import ElreRix.Language;

import _main.adminScreen;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * A window built with the caller's connection, company, user, font size and store. Closing it
 * disposes this frame only.
 */
public class Importer extends javax.swing.JFrame {

    /**
     * Shared by loadStores and DBFunctions. It may be null on entry, as main passes it, and
     * loadStores then opens one.
     */
    Connection connection;

    /**
     * Creates new form Importer
     */
    public Importer(int companyID, int userID, int fontSize, Language lan, Connection connection, adminScreen adminScr, JButton refresh, int originStoreID) {
        // initComponents must run first, since resizeText, languageFunction and loadStores all
        // write to the components it creates. The TableCompany and TableStore helpers used by
        // loadStores are instance field initializers, so they already exist here though declared
        // further down.
        initComponents();

        this.connection = connection;
        this.lan = lan;
        this.companyID = companyID;
        this.userID = userID;
        this.adminScr = adminScr;
        this.refresh = refresh;
        this.fontSize = fontSize;

        resizeText();
        languageFunction();

        software = constants.software;
        lbl_software.setText(software);
        ready = constants.usingOnlineDatabase;
        this.originStoreID = originStoreID;
        // loadStores runs before dbFunction is built below. When the passed connection was null,
        // DBFunctions therefore receives the connection that loadStores opened.
        loadStores(originStoreID);
        genF.setAppIcon(constants.iconPath, this);

        dbFunction = new DBFunctions(connection);

        // The progress label and bar stay hidden until an import starts.
        lbl_process.setText("");
        lbl_process.setVisible(false);
        jProgressBar1.setVisible(false);

    }

    /**
     * Must stay declared before dbConstants further down: field initializers run in text order,
     * and dbConstants is created from this instance.
     */
    Constants constants = new Constants();
    GenericFunctions genF = new GenericFunctions();
    boolean offlineMode = false;
    DBFunctions dbFunction;
    int adminID = 0;
    int companyID;
    int userID;
    int fontSize;
    int originStoreID;
    adminScreen adminScr;
    JButton refresh;
    Language lan;
    String software;
    boolean ready;
    /**
     * Raw list of ItemData from the last chosen sheet. Each file choice replaces it rather than
     * appending to it, and the import button reads it.
     */
    List itemsList = new ArrayList();

    /**
     * Reads the first sheet into ItemData objects, one per row, each tagged with originStoreID.
     * Rows with a blank description are dropped, but a header row with text in column 3 is kept,
     * so the list usually starts with it. Any failure returns an empty list after an error dialog,
     * never a partial one.
     */
    public List readExcel(String filePath) {
        List itemList = new ArrayList();

        // try-with-resources closes the workbook and the stream even when reading fails.
        // XSSFWorkbook reads only the .xlsx format.
        try (FileInputStream file = new FileInputStream(new File(filePath));
                XSSFWorkbook workbook = new XSSFWorkbook(file)) {
            XSSFSheet sheet = workbook.getSheetAt(0);
            Iterator<Row> rowIterator = sheet.iterator();
            // Every row stored in the sheet is visited, a header row included.
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                //For each row, iterate through all the columns
                Iterator<Cell> cellIterator = row.cellIterator();

                // A fresh item per row, so fields that no cell fills keep ItemData's defaults.
                ItemData item = new ItemData();

                // The iterator skips cells absent from the row, so the column is taken from each
                // cell. The expected order is 0 id, 1 reference, 2 barcode, 3 description, 4
                // category, 5 cost price, 6 selling price, 7 quantity.
                while (cellIterator.hasNext()) {
                    Cell cell = cellIterator.next();
                    int colIndex = cell.getColumnIndex();

                    // A cell whose type does not match its column is ignored, such as a numeric
                    // barcode or a formula. That field keeps its default.
                    switch (cell.getCellType()) {
                        //Numeric columns: id, prices and quantity
                        case Cell.CELL_TYPE_NUMERIC:
                            // The casts truncate: 12.9 in the quantity column becomes 12, and an
                            // id of 3.0 becomes 3. Prices are narrowed to float, so 2.5 stays 2.5.
                            if (colIndex == 0) {
                                item.id = (int) cell.getNumericCellValue();
                            } else if (colIndex == 5) {
                                item.costPrice = (float) cell.getNumericCellValue();
                            } else if (colIndex == 6) {
                                item.sellingPrice = (float) cell.getNumericCellValue();
                            } else if (colIndex == 7) {
                                item.curQty = (int) cell.getNumericCellValue();
                            }
                            break;
                        //Text columns: reference, barcode, description and category
                        case Cell.CELL_TYPE_STRING:
                            if (colIndex == 1) {
                                // Text values are stored untrimmed. Only the description check
                                // below trims.
                                item.ref = cell.getStringCellValue();
                            } else if (colIndex == 2) {
                                item.barcode = cell.getStringCellValue();
                            } else if (colIndex == 3) {
                                item.desc = cell.getStringCellValue();
                            } else if (colIndex == 4) {
                                item.category = cell.getStringCellValue();
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Every item gets the store passed to the constructor, not a value from the sheet.
                item.storeID = originStoreID;
                // A column-3 cell holding only spaces trims to empty, so that row is dropped. Id,
                // prices and quantity play no part in whether a row is kept.
                if (!item.desc.trim().isEmpty()) {
                    itemList.add(item);
                }
            }

        } catch (Exception e) {
            // The broad catch covers a missing file, an unreadable format and any runtime error
            // raised while handling a row.
            e.printStackTrace();
            itemList.clear();// a part of a sheet is not imported
            JOptionPane.showMessageDialog(null, lan.FileNotRead, software, JOptionPane.ERROR_MESSAGE);
        }
        return itemList;
    }

    /**
     * Fills storeTable with each store of companyID through a join of the company and store tables
     * on company_id, and shows the company's name and nuit. Each call appends to the table model,
     * and nothing here clears it.
     */
    public void loadStores(int originStoreID) {

        try {
            // Columns are qualified with their table names, and the result is read below by those
            // same qualified labels.
            String cols = TableCompany.table_name + ".company_name," + TableCompany.table_name + ".company_nuit, " + TableStore.table_name + ".store_id, " + TableStore.table_name + ".store_address";

            String query = "select " + cols + " from " + TableCompany.table_name + ", " + TableStore.table_name
                    + " where " + TableCompany.table_name + ".company_id =? and " + TableCompany.table_name + ".company_id = " + TableStore.table_name + ".company_id;";

            // With no connection passed in, one is opened here and kept in the field for
            // DBFunctions and for later calls.
            if (connection == null) {
                connection = Connector.connect();
            }

            PreparedStatement stat = connection.prepareStatement(query);

            // companyID is bound as a parameter, while the table names are concatenated into the
            // query text.
            stat.setInt(1, companyID);
            ResultSet r = stat.executeQuery();

            DefaultTableModel dm = (DefaultTableModel) storeTable.getModel();
            while (r.next()) {
                // Every row of the join carries the same company, so these labels are rewritten
                // once per store with the same values. If the company has no stores, no row comes
                // back and the labels keep their design-time text.
                cmpName.setText(r.getString(TableCompany.table_name + ".company_name"));
                cmpNuit.setText(r.getString(TableCompany.table_name + ".company_nuit"));
                int storeID = r.getInt(TableStore.table_name + ".store_id");
                String address = r.getString(TableStore.table_name + ".store_address");
                dm.addRow(new Object[]{storeID, address});
                System.out.println("Store ID: " + storeID);
            }
            r.close();
            stat.close();
        } catch (SQLException e) {
            // A SQL failure is only printed. The table stays empty or partly filled, and the
            // constructor carries on.
            System.out.println("Load stores: " + e);
        }

    }

    /**
     * Applies fontSize to the table and the controls. Row height is fontSize plus a fixed margin
     * from Constants, so at size 14 with a margin m the rows are 14 + m pixels high.
     */
    public void resizeText() {

        Font font = new Font(constants.fontName_body[0], Font.PLAIN, fontSize);
        storeTable.setFont(font);
        storeTable.setRowHeight(fontSize + constants.rowHightPlustoFontSize);

        btn_get_excel.setFont(font);
        btn_import.setFont(font);
        cb_clean_oldLIst.setFont(font);

    }

    /**
     * Replaces the design-time texts with Language strings. Only column 1's header is translated;
     * the ID column keeps its fixed heading.
     */
    public void languageFunction() {
        cmpName_txt.setText(lan.compName + ":");
        storeTable.getColumnModel().getColumn(1).setHeaderValue(lan.addr);
        btn_get_excel.setText(lan.Fetch);
        cb_clean_oldLIst.setText(lan.CleanOldList);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        storeTable = new JTable();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        lbl_software = new JLabel();
        cmpName_txt = new JLabel();
        cmpName = new JLabel();
        cmpNuit_txt = new JLabel();
        cmpNuit = new JLabel();
        btn_get_excel = new JButton();
        lbl_path = new JLabel();
        btn_import = new JButton();
        lbl_process = new JLabel();
        cb_clean_oldLIst = new JCheckBox();
        jProgressBar1 = new JProgressBar();

        // Read-only two-column model of Integer IDs and String addresses. loadStores adds rows
        // that match these types.
        storeTable.setModel(new DefaultTableModel(
            new Object[][]{

            },
            new String[]{
                "ID", "Address"
            }
        ) {
            Class[] types = new Class[]{
                Integer.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPane1.setViewportView(storeTable);
        // The guard avoids indexing column 1 when the model has no columns.
        if (storeTable.getColumnModel().getColumnCount() > 0) {
            storeTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        }

        // Closing the window disposes this frame without closing other windows.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setResizable(false);

        jPanel1.setBackground(new Color(255, 255, 255));

        jPanel2.setBackground(new Color(255, 153, 0));

        lbl_software.setFont(new Font("Times New Roman", Font.ITALIC, 24)); // NOI18N
        lbl_software.setForeground(new Color(255, 255, 255));
        // Placeholder text, which the constructor overwrites with constants.software.
        lbl_software.setText("stock-Pro");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addComponent(lbl_software, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lbl_software, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
        );

        cmpName_txt.setFont(new Font("Times New Roman", Font.ITALIC, 20)); // NOI18N
        cmpName_txt.setText("Sucurcais da:");

        cmpName.setFont(new Font("Times New Roman", Font.ITALIC, 20)); // NOI18N
        cmpName.setText("Comany");

        cmpNuit_txt.setFont(new Font("Times New Roman", Font.ITALIC, 20)); // NOI18N
        cmpNuit_txt.setText("Nuit:");

        cmpNuit.setFont(new Font("Times New Roman", Font.ITALIC, 20)); // NOI18N
        cmpNuit.setText("12345");

        btn_get_excel.setFont(new Font("Segoe UI", Font.PLAIN, 14)); // NOI18N
        btn_get_excel.setIcon(new ImageIcon(this.getClass().getResource("/icons/folder-icon xs.png"))); // NOI18N
        btn_get_excel.setText("Buscar");
        btn_get_excel.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_get_excel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_get_excelActionPerformed(evt);
            }
        });

        lbl_path.setText("...");

        btn_import.setIcon(new ImageIcon(this.getClass().getResource("/icons/change_small.png"))); // NOI18N
        btn_import.setText("Importar para base de dados");
        btn_import.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_importActionPerformed(evt);
            }
        });

        lbl_process.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_process.setText("...");

        cb_clean_oldLIst.setBackground(new Color(255, 255, 255));
        cb_clean_oldLIst.setText("Limpar lista anterior");
        cb_clean_oldLIst.setOpaque(true);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(btn_get_excel, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmpName_txt)
                            .addComponent(cmpNuit_txt))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmpName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(cmpNuit, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lbl_path, GroupLayout.PREFERRED_SIZE, 387, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lbl_process, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cb_clean_oldLIst, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btn_import))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmpName_txt)
                    .addComponent(cmpName))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmpNuit_txt)
                    .addComponent(cmpNuit))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btn_get_excel)
                    .addComponent(lbl_path))
                .addGap(4, 4, 4)
                .addComponent(cb_clean_oldLIst)
                .addGap(7, 7, 7)
                .addComponent(btn_import, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lbl_process)
                .addGap(53, 53, 53)
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the frame from the layout before it is centred on screen. The order matters
        // because centring uses the packed size.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>                        

    /**
     * Shows a file chooser and, when the user approves, loads the chosen sheet into itemsList. The
     * wait cursor is reset before the result is checked, so cancelling restores it too. A
     * cancelled dialog leaves itemsList and the path label unchanged.
     */
    private void btn_get_excelActionPerformed(ActionEvent evt) {                                              
        genF.cursorWait(this);
        JFileChooser jfc = new JFileChooser();
        // The xlsx filter is added as one of the chooser's filters.
        FileNameExtensionFilter fnef = new FileNameExtensionFilter("Excel Files", "xlsx");
        jfc.addChoosableFileFilter(fnef);

        int check = jfc.showOpenDialog(null);
        genF.cursorDefault(this);
        if (check == JFileChooser.APPROVE_OPTION) {
            File file = jfc.getSelectedFile();
            lbl_path.setText(file.getAbsolutePath());
            genF.cursorWait(this);
            // On any read error, such as an .xls file, which XSSFWorkbook cannot open, readExcel
            // says so and returns an empty list.
            itemsList = readExcel(file.getAbsolutePath());
            genF.cursorDefault(this);
        }
    }                                             

    /**
     * Writes itemsList to the database one item at a time through insertItem, updating a counter
     * label and the progress bar. len counts the header entry too, so a list of a header and three
     * items gives len 4 and three inserts.
     */
    private void btn_importActionPerformed(ActionEvent evt) {                                           
        int len = itemsList.size();

        genF.cursorWait(this);
        lbl_process.setVisible(true);
        jProgressBar1.setVisible(true);
        // The counter starts at 0 of len, and len includes the header entry.
        lbl_process.setText(lan.Processing + " 0/" + len);
        jProgressBar1.setValue(0);

        if (cb_clean_oldLIst.isSelected()) {
            // This runs before any insert and even when itemsList is empty, for example before a
            // sheet is loaded. With the box ticked and no file loaded, the click only
            // deletes.
            dbFunction.deleteAllItems();
        }

        // Index 0 is the sheet's header row
        for (int i = 1; i < len; i++) {
            // The label shows the list index against len, so the first insert reads 1/len.
            lbl_process.setText(lan.Processing + " " + i + "/" + len);
            ItemData item = (ItemData) itemsList.get(i);
            // The stored barcode is always the reference from column 1; whatever column 2 supplied
            // is replaced.
            item.barcode = item.ref;
            dbFunction.insertItem(item);

            // Float division keeps the fraction: i 3 with len 4 gives 0.75, so 75. The last step
            // is (len-1)/len, which is 75 for len 4, so the bar stops short of 100 in this loop.
            int percent = (int) ((float) i / len * 100);
            jProgressBar1.setValue(percent);
            System.out.println(percent + "% 1.2 " + i + "/" + len);
        }

        // len > 1 means at least one entry after the first was inserted. An empty list, or a list
        // of one entry, shows the NothingToImport text instead.
        JOptionPane.showMessageDialog(null, len > 1 ? "Operação executada com sucesso" : lan.NothingToImport, "", JOptionPane.INFORMATION_MESSAGE);
        genF.cursorDefault(this);
    }                                          

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Windows look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Picks the Windows look and feel when it is installed. Otherwise, and on any failure
            // logged below, the default look stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Importer.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Importer.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Importer.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Importer.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        java.awt.EventQueue.invokeLater(new Runnable() {
            // Both arguments are required and must be integers, or the array access or parseInt
            // throws. The null connection makes loadStores open one, and the user ID 0 and font
            // size 14 are fixed.
            public void run() {
                // args: company id, store id
                new Importer(Integer.parseInt(args[0]), 0, 14, new Language(), null, null, null, Integer.parseInt(args[1])).setVisible(true);
            }
        });
    }

    /**
     * Loads cart.png relative to this class's package, unlike the constructor, which sets the icon
     * from constants.iconPath.
     */
    public void setIcon() {
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("cart.png")));
    }

    /**
     * Created from the constants instance above, so these helpers exist before any constructor
     * body runs, and loadStores can read their table_name fields.
     */
    Constants.DBConstants dbConstants = constants.new DBConstants();
    Constants.DBConstants.TableCompany TableCompany = dbConstants.new TableCompany();
    Constants.DBConstants.TableStore TableStore = dbConstants.new TableStore();
    Constants.DBConstants.TableStockItems TableStockItems = dbConstants.new TableStockItems();

    // Variables declaration - do not modify                     
    private JButton btn_get_excel;
    private JButton btn_import;
    private JCheckBox cb_clean_oldLIst;
    private JLabel cmpNuit_txt;
    private JLabel cmpName;
    private JLabel cmpName_txt;
    private JLabel cmpNuit;
    private JLabel lbl_software;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JProgressBar jProgressBar1;
    private JScrollPane jScrollPane1;
    private JLabel lbl_path;
    private JLabel lbl_process;
    private JTable storeTable;
    // End of variables declaration                   
}
