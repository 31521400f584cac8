/*
 * Database layer of a point-of-sale program, covering companies, stores, subscriptions, suppliers,
 * clients, users, login sessions, stock items, sales and shifts. Each public method runs one or a
 * few prepared statements on the shared connection, opening it through Connector.connect() first
 * if it is still null. It returns ids, row counts, flags or filled data objects, and table names
 * come from the Constants holders declared at the end. Methods that insert a row read its key back
 * with getLastID_from, which depends on last_insert_id() of that same connection, so that call
 * must come right after the insert. Company setup runs createCompany, createStore, subscribe,
 * encryptSubscription and subscribeStores in that order; sales go through insertCart,
 * insertCartPayMethods and the sold-item methods, and sendLocalSalesToServer replays carts kept
 * locally. Errors are caught and printed, then turned into -1, 0, -2, false, null or empty results
 * instead of being thrown.
 */
package ElreRix;

import DataClass.CartData;
import DataClass.ClientData;
import DataClass.ItemData;
import DataClass.SoldItem;
import DataClass.SubData;
import DataClass.SupplierData;
import DataClass.UserData;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import utilities.LoadingFrame;

/**
 * One instance owns one connection that every method here shares, including the watcher thread
 * started by autoCloseInvalidSession, which calls autoCloseSession and endSession on this same
 * object.
 */
public class DBFunctions {
    /**
     * May be null when passed in; the first method that finds it null replaces it with
     * Connector.connect(), and later calls reuse that connection, which getLastID_from needs
     * because last_insert_id() is tracked per connection.
     */
    private Connection connection;
    /**
     * Used only by encryptSubscription, to rewrite the start and end dates of a subscription row
     * after the database has computed them.
     */
    Encrypter encrypter;
    /**
     * The session watcher of the most recent autoCloseInvalidSession call; it is null until the
     * first call, and each new call interrupts the previous watcher before storing the new one
     * here.
     */
    Thread threadAutoClose ;

    public DBFunctions(Connection connection){
        this.connection = connection;
        encrypter = new Encrypter();
    }

    /**
     * Inserts a company row and reads back its new id, makes sure a shared placeholder supplier
     * exists, then uploads the logo when a path is given. Returns the new company id, or -1 when
     * the insert does not change exactly one row or anything throws. A failed logo upload only
     * shows a dialog and the id is still returned. When the error text contains "Duplicate entry",
     * the lan.CmpExists dialog is shown before returning -1.
     */
    public int createCompany(String txt, String imgLoc, int logoType, String companyType, String nuit,
            boolean invoicing, Language lan) throws SQLException {
        boolean offlineMode = false;
        // The imaging helper is built before the insert with offline mode off, and it is used only
        // when imgLoc is not empty.
        ServerBasedImaging serverBasedImaging = new ServerBasedImaging(constants, offlineMode);
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("insert into "+TableCompany.table_name+"(company_name, logo_type, company_type, company_nuit,  finance_dep) values(?,?,?,?,?);");
            stat.setString(1, txt);// company name
            stat.setInt(2, logoType);
            stat.setString(3, companyType);
            stat.setString(4, nuit);
            // The invoicing choice is stored in the finance_dep column.
            stat.setBoolean(5, invoicing);
            int res = stat.executeUpdate();
            stat.close();
            // Anything other than one affected row stops here with -1, so the supplier check and
            // the logo upload are skipped.
            if (res != 1) {// a fatal error occured
                return -1;
            }
            // Must directly follow the insert on the same connection, because getLastID_from
            // matches the key against last_insert_id().
            int id = getLastID_from(TableCompany.table_name, "company_id");
            // With search off and cmpID 0, getSuppliers selects only rows whose company_id is 0,
            // the suppliers shared by every company. The first company created finds none and
            // inserts the "N" placeholder with companyID 0; every later company finds it and skips
            // this block.
            List list = getSuppliers(false, "", 0);
            if(list.size() == 0 ){
                SupplierData supD = new SupplierData();
                supD.name = "N";
                supD.companyID = 0;
                insertSupplier(supD);
            }
            // imgLoc must not be null; an empty string means no logo was chosen.
            if (!imgLoc.isEmpty()) {// logo image given, upload it to the server
                File imgFile = new File(imgLoc);
                int imgValid = serverBasedImaging.fileValidation(imgFile);
                // The upload call takes a list of local ids, which here holds only the new company
                // id.
                List LIDs = new ArrayList();// list with local IDs
                LIDs.add(id);
                    // The upload is tried only when fileValidation returns 1; any other result
                    // skips it without a message. Only a failed upload of a validated file shows
                    // the informational dialog.
                    if (imgValid == 1 && !serverBasedImaging.uploadToServer(serverBasedImaging.TableIndex_Cmp_Logo, LIDs, id, imgFile)) {
                         JOptionPane.showMessageDialog(null, lan.OppsLogoImageUploadFailed, lan.software, JOptionPane.INFORMATION_MESSAGE);
                    }
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            // Duplicates are recognised by matching the exception text; every other failure is
            // only printed before -1 is returned.
            if (e.toString().contains("Duplicate entry")) {
               JOptionPane.showMessageDialog(null, lan.CmpExists, lan.software, JOptionPane.ERROR_MESSAGE);
            }
        }
        return -1;
    }
    
    /**
     * Inserts a store row with fixed defaults: minimum stock 20, no A4 address, baud rate 9600
     * with the USB port type, vendor movement on, vendors able to see quantities, the vendor name
     * on receipts and one receipt copy. The store is an "HQ" on the plus package, or an "FRC" on
     * the enterprise package when registeringFranchise is true. On a new installation it also
     * starts a free-trial subscription for the company and links the new store to it. Returns the
     * new store id, or -1 on failure; a "Duplicate entry" error also shows the lan.userExists
     * dialog.
     */
    public int createStore(String str_address,double pWidth, String receiptSize,String macAddr,int companyID,boolean newInstalation,
            int receiptLang,int combo_id_type,int combo_col_num, boolean registeringFranchise,String storeEmail,String storeCountry,Language lan) {
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("insert into "+TableStore.table_name+"(store_address, store_a4_address,min_stock, page_width,receipt_size, mac_address,baud_rate,port_type, receipt_lang, vendor_movement, id_as, re_cols, vendor_see_qty, company_id, store_type, store_email,store_country, receipt_add_vendor_name, receipt_copy_num) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
            // No A4 address exists when a store is created, so column 2 is bound to a null string.
            String a4Address = null;
            stat.setString(1,str_address);
            stat.setString(2, a4Address);
            stat.setInt(3,20);// min of 20 items to track min stock
            // The width passes through float before being bound as a double, so it loses
            // precision: 58.1 is stored as about 58.0999985.
            stat.setDouble(4,(float) pWidth);
            stat.setString(5,receiptSize);
            stat.setString(6,macAddr);
            stat.setInt(7,9600);// for usb com port
            stat.setString(8,"USBCommunicator");// usb com port
            stat.setInt(9,receiptLang);
            stat.setBoolean(10,true);
            stat.setInt(11,combo_id_type);
            stat.setInt(12,combo_col_num);
            stat.setBoolean(13,true);// see quantities is true
            stat.setInt(14,companyID);
            // Defaults for a head-office store; the block below switches both the store type and
            // the subscription package when a franchise is being registered.
            String storeType = "HQ";
            String pkg = constants.plusPkg;
            if(registeringFranchise){
                storeType = "FRC";
                pkg = constants.enterprisePkg;
            }
            stat.setString(15,storeType);
            stat.setString(16,storeEmail);
            stat.setString(17,storeCountry);
            stat.setBoolean(18, true);// boolean receipt_add_vendor_name
            stat.setInt(19, 1);// int receipt copy number
            int res = stat.executeUpdate();
            stat.close();
            if (res != 1) {// fatal error occured
                return -1;
            }
           // Read right after the insert on the same connection so that last_insert_id() still
           // refers to this store.
           int id = getLastID_from(TableStore.table_name, "store_id");
           // subscribe is called with empty dates, isSubscriber false, extending false, interval 0
           // and method 0, which gives a free trial starting today for the chosen package. Its
           // boolean result is not checked, so the store id is returned even when subscribing
           // fails.
           if(newInstalation){// subscribe user
                List storeIDList = new ArrayList();
                storeIDList.add(id);
                subscribe("", "", false, pkg, companyID, false, storeIDList, 0, 0);
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            if (e.toString().contains("Duplicate entry")) {
               JOptionPane.showMessageDialog(null, lan.userExists, lan.software, JOptionPane.ERROR_MESSAGE);
            }
        }
        return -1;
    }
 
    /**
     * Adds a subscription row whose start and end dates are SQL expressions built here, then reads
     * the row back, encrypts its dates if configured, and links the stores in storeIDList to it.
     * interval picks 1, 3 or 12 months through indexes 0 to 2. For a new paid subscription the row
     * runs from curdate() to curdate() plus that many months. When extending a paid one, both
     * dates are bound to subEndDate: with interval 1 the new row runs from subEndDate to
     * subEndDate plus 3 months. Returns true once the insert changed one row.
     */
    public boolean subscribe(String subStartDate,String subEndDate, boolean isSubscriber, String pkg, int company_id,boolean extending, List storeIDList,int interval,int method) {
        String[] subIntervals = {"1","3","12"};
        // Starting point for a fresh paid subscription: the period begins today and the interval
        // index picks its length.
        String duration = "date_add(curdate(), interval "+subIntervals[interval]+" month)";// 1month by default
        String startDate = "curdate()";// today by default
        // An extension replaces both expressions with placeholders so that the new period starts
        // where the old one ended.
        if(extending){
            duration = "date_add(?, interval "+subIntervals[interval]+" month)";// 1/3/12 months
            startDate = "?";// the new start date in new record must match old one's end date
        }
        // A free trial always ends freeTrialPeriod days after today, overriding the month-based
        // end even when extending; the start stays "?" in that case, so only one date placeholder
        // remains.
        if(!isSubscriber){// subscriber is false, hence free trial
            duration = "date_add(curdate(), interval "+constants.freeTrialPeriod+" day)";// free trial period in days
        }
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            String sql = "insert into "+TableSubscriptionCompany.table_name+"(start_date, end_date, subscriber , package, method, company_id) values("+startDate+", "+duration+" , ? , ?, ?, ?);";
            PreparedStatement stat = connection.prepareStatement(sql);
            int idx = 1;
            // Date placeholders come first in the statement, so their number sets where the other
            // values go. Extending a paid subscription binds two, extending a trial binds one, and
            // a new subscription binds none; idx then continues with subscriber, package, method
            // and company_id.
            if(extending){
                stat.setString(idx++, subEndDate);
                if(isSubscriber){
                    stat.setString(idx++, subEndDate);
                }
            }
            stat.setBoolean(idx++, isSubscriber);
            stat.setString(idx++, pkg);
            stat.setInt(idx++, method);
            stat.setInt(idx++, company_id);
            int res = stat.executeUpdate();
            stat.close();
            if (res != 1) {// fatal error occured
                return false;
            }
            // Fetches the newest row for the company by sub_id, which is the one just inserted.
            // Its sub_id and the dates the database computed feed the encryption and the store
            // links.
            SubData subData = getSubscriptionData(company_id);
            // Encryption has to wait until here because the plain dates exist only once the
            // database has evaluated curdate() and date_add.
            if(constants.enableSubscriptionDateEncryption){
                encryptSubscription(subData);
            }
            // The result of subscribeStores is not checked; true is returned as soon as the
            // subscription row itself was inserted.
            subscribeStores(subData.sub_id, company_id,storeIDList);
            return true;
        } catch (Exception e) {
            // Any failure, including an interval index outside 0 to 2, ends here and the method
            // returns false.
            System.err.println("Inser date error : " + e);
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Overwrites start_date and end_date of the row with the given sub_id with the output of
     * encrypter.encrypt on the plain dates from subData. Returns true only when exactly one row
     * was updated; failures are printed and give false.
     */
    public boolean encryptSubscription(SubData subData){
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            // store the subscription dates encrypted
            PreparedStatement stat = connection.prepareStatement("update "+TableSubscriptionCompany.table_name+"  set start_date=?, end_date=? where sub_id=?;");
            stat.setString(1, encrypter.encrypt(subData.start_date));
            stat.setString(2, encrypter.encrypt(subData.end_date));
            stat.setInt(3, subData.sub_id);
            int res = stat.executeUpdate();
            stat.close();
            if (res != 1) {// fatal error occured
                return false;
            }
            return true;
        } catch (Exception e) {
            System.out.println("Insert number failed : " + e);
        }
        return false;
    }
    
    /**
     * Links each store id in the list to the subscription with one batched insert per entry; every
     * element must be an Integer because of the cast. If a cast fails, the exception is caught
     * before executeBatch, so no links are written at all.
     */
    public boolean subscribeStores(int subID, int companyID,List storeIDList){
        boolean flag = false;
        try {
            String q = "insert into "+TableSubscriptionStore.table_name+"(sub_id, company_id, store_id) values(?,?,?);";
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(q);
            int len = storeIDList.size();
            for(int i=0; i<len; i++){
                stat.setInt(1, subID);
                stat.setInt(2, companyID);
                stat.setInt(3, (Integer)storeIDList.get(i));
                stat.addBatch();
            }
            stat.executeBatch();
            stat.close();
        } catch (Exception e) {
            System.err.println("Insert number failed : " + e);
        }
        return flag;
    }

    /**
     * Returns the newest subscription of the company (highest sub_id), with dates as stored, so
     * they come back encrypted when they were written with encryption on. When no row exists or
     * the query fails, the SubData is returned as it was constructed, and company_id is set only
     * when a row was read.
     */
    public SubData getSubscriptionData(int companyID){
        SubData subData  = new SubData();
       try {
           String query = "select sub_id, start_date, end_date, subscriber, package from "+TableSubscriptionCompany.table_name+" where company_id=? order by sub_id DESC limit 1;";
           if(connection == null){
                connection = Connector.connect();
           }
           PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1,companyID);
           ResultSet r = stat.executeQuery();
           while(r.next()){
               subData.sub_id = r.getInt("sub_id");
               subData.start_date = r.getString("start_date");
               subData.end_date = r.getString("end_date");
               subData.subscriber = r.getBoolean("subscriber");//check if still  subscriber
               subData.pkg = r.getString("package");
               subData.company_id = companyID;
            }
           r.close();
           stat.close();
       } catch (Exception e) {
           System.err.println("Get company error: "+e);
       }
       return subData;
   }
    
    /**
     * Sets valid to 0 for each sub_id in the list with one batch. flag turns true as soon as one
     * id is queued, before the batch runs; an empty list returns false.
     */
    public boolean nullifySubs(List subIDs){
        boolean flag = false;
        try {
            String q = "update "+TableSubscriptionCompany.table_name+" set valid=? where sub_id = ?;";
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(q);
            int len = subIDs.size();
            for(int i=0; i<len; i++){
                stat.setInt(1, 0);// not valid
                stat.setInt(2, (Integer)subIDs.get(i));
                stat.addBatch();
                flag =true;
            }
            stat.executeBatch();
            stat.close();
        } catch (Exception e) {
            System.err.println("nullifySubs failed : " + e);
        }
        return flag;
    }
    
    /**
     * Inserts a supplier and returns its new supplier_id, or -1 on any failure. A companyID of 0
     * makes the supplier shared, since getSuppliers lists rows with company_id 0 for every
     * company.
     */
    public int insertSupplier(SupplierData supD) {
        try {
            if(connection == null ){
                connection = Connector.connect();
            }
            String sql = "insert into "+TableSupplier.table_name+"(supplier_name, supplier_category, supplier_address, supplier_country, supplier_email, supplier_contact, company_id) values(?,?,?,?,?,?,?);";
            PreparedStatement stmt = connection.prepareStatement(sql);
            stmt.setString(1, supD.name);
            stmt.setString(2, supD.cat);
            stmt.setString(3, supD.address);
            stmt.setString(4, supD.country);
            stmt.setString(5, supD.email);
            stmt.setString(6, supD.contact);
            stmt.setInt(7, supD.companyID);
            int res = stmt.executeUpdate();
            stmt.close();
            if (res != 1) {// fatal error occured
                return -1;
            }
            return getLastID_from(TableSupplier.table_name, "supplier_id");
        } catch (Exception e) {
            System.err.println("Insert supplier errror: " + e);
            return -1;
        }
    }
    
    /**
     * Returns SupplierData objects for the company plus the shared suppliers with company_id 0. A
     * search runs only when alfaNumericSearch is true and value is not empty; it is a prefix
     * match, so "ab" finds names, categories, addresses, countries, emails or contacts that begin
     * with "ab". On failure the rows read so far are returned.
     */
    public List getSuppliers(boolean alfaNumericSearch, String value,int cmpID) {
        List list = new ArrayList();
        String cols = "supplier_id, supplier_name, supplier_category, supplier_address, supplier_country, supplier_email, supplier_contact";
        String sql = "select " + cols + " from "+TableSupplier.table_name+" where company_id = ? or company_id=0;";
        // Short-circuiting means value is only inspected when a search was asked for.
        boolean search = alfaNumericSearch && !value.isEmpty();
        if (search) {
            sql = "select " + cols + " FROM "+TableSupplier.table_name+" where (company_id = ? or company_id=0) and (supplier_name like ? or supplier_category like ?"
                    + " or supplier_address like ?  or supplier_country like ? or supplier_email like ? or supplier_contact like ?);";
        }
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stmt = connection.prepareStatement(sql);
            stmt.setInt(1, cmpID);
            if (search) {
                String pattern = value + "%";
                // Placeholder 1 is the company id; placeholders 2 to 7 are the six LIKE
                // conditions, all bound to the same pattern.
                for (int i = 2; i <= 7; i++) {
                    stmt.setString(i, pattern);
                }
            }
            ResultSet result = stmt.executeQuery();
            while (result.next()) {
                SupplierData supD = new SupplierData();
                supD.id = result.getInt("supplier_id");
                supD.name = result.getString("supplier_name");
                supD.cat = result.getString("supplier_category");
                supD.address = result.getString("supplier_address");
                supD.country = result.getString("supplier_country");
                supD.email = result.getString("supplier_email");
                supD.contact = result.getString("supplier_contact");
                list.add(supD);
            }
            stmt.close();
        } catch (Exception e) {
            System.err.println("Get supplier");
        }
        return list;
    }
    
    /**
     * Rewrites every editable column of the supplier with id supD.id. Returns true only when
     * exactly one row was reported changed; failures print and give false.
     */
    public boolean updateSupplier(SupplierData supD) {
        try {
            if(connection == null ){
                connection = Connector.connect();
            }
            String sql = "update "+TableSupplier.table_name+" set supplier_name = ?, supplier_category = ?, supplier_address = ?, supplier_country = ?, supplier_email = ?, supplier_contact = ? where supplier_id = ?;";
            PreparedStatement stmt = connection.prepareStatement(sql);
            stmt.setString(1, supD.name);
            stmt.setString(2, supD.cat);
            stmt.setString(3, supD.address);
            stmt.setString(4, supD.country);
            stmt.setString(5, supD.email);
            stmt.setString(6, supD.contact);
            stmt.setInt(7, supD.id);
            int res = stmt.executeUpdate();
            stmt.close();  
            if (res != 1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            System.err.println("Update supplier errror: " + e);
            return false;
        }
    }
    
    /**
     * Inserts a client tied to both a store and a company and returns its new client_id, or -1
     * when the insert fails or does not change exactly one row.
     */
    public int insertClient(ClientData client) {
        try {
            String sql = "insert into "+TableClient.table_name+"(name,address,contact,email,nuit,store_id,company_id) values(?,?,?,?,?,?,?);";
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(sql);
            stat.setString(1, client.name);
            stat.setString(2, client.address);
            stat.setString(3, client.contact);
            stat.setString(4, client.email);
            stat.setString(5, client.nuit);
            stat.setInt(6, client.storeID);
            stat.setInt(7, client.companyID);
            int res = stat.executeUpdate();
            stat.close();
            if (res != 1) {
                return -1;
            }
            return getLastID_from(TableClient.table_name, "client_id");
        } catch (Exception e) {
            System.err.println("Insert client err: " + e);
            return -1;
        }
    }

    /**
     * Lists clients of one store, or of one company when getByCompany is true, with sourceID
     * written into the SQL as a number. Without a search the list is sorted by name; with a
     * non-empty whatWeWant it is a substring match over name, nuit, email, address and contact,
     * e.g. "23" matches a contact holding "0123", and the results carry no ordering. Each
     * ClientData gets 0 for its last two constructor arguments.
     */
    public List<ClientData> getClients(boolean alfaNumericSearch, String whatWeWant, boolean getByCompany, int sourceID) {
        List<ClientData> list = new ArrayList<>();
        String cols = "client_id,name,address,contact,email,nuit";
        String source = "store_id";
        if(getByCompany){
            source = "company_id";
        }
        String sql = "select " + cols + " from "+TableClient.table_name+" where "+source+"="+sourceID+" order by name asc;";
        boolean search = alfaNumericSearch && !whatWeWant.isEmpty();
        if (search) {
            sql = "select " + cols + " from "+TableClient.table_name+"  where "+source+" = " + sourceID + " and (name like ? or nuit like ? or email like ? or address like ?"
                    + " or contact like ?);";
        }
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stmt = connection.prepareStatement(sql);
            if (search) {
                String pattern = "%" + whatWeWant + "%";
                for (int i = 1; i <= 5; i++) {
                    stmt.setString(i, pattern);
                }
            }
            ResultSet r = stmt.executeQuery();
            while (r.next()) {
                list.add(new ClientData(r.getInt(1), r.getString(2), r.getString(3), r.getString(4), r.getString(5), r.getString(6), 0,0));
            }
            stmt.close();
        } catch (Exception e) {
            System.err.println("Get client" + e);
        }
        return list;
    }

    /**
     * Looks up a client by exact name within one store. Returns 0 when none matches or on error;
     * if several rows share the name, the last one read wins.
     */
    public int getClientID(String name, int storeID) {
        int id = 0;
        try {
            String query = "select client_id from "+TableClient.table_name+" where store_id=? and name=?;";
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1, storeID);
            stat.setString(2,name);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                id = r.getInt(1);
            }
            stat.close();
        } catch (Exception e) {
            System.err.println("Client id: " + e);
        }
        return id;
    }

    /**
     * Updates a client's details by client_id and returns the affected row count, 0 when no client
     * has that id, or -1 on failure; the store and company links are left unchanged.
     */
    public int updateClient(ClientData c) {
        try {
            String sql = "update "+TableClient.table_name+" set name=?, address=?, contact=?, email=?, nuit=? where client_id=?;";
            if(connection==null){
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(sql);
            stat.setString(1, c.name);
            stat.setString(2, c.address);
            stat.setString(3, c.contact);
            stat.setString(4, c.email);
            stat.setString(5, c.nuit);
            stat.setInt(6, c.id);
            int res = stat.executeUpdate();
            stat.close();
            return res;
        } catch (Exception e) {
            System.err.println("Update C err: " + e);
            return -1;
        }
    }
    
    //*********************************************** ADMIN
    
    public int createUser(UserData userData) {
        // Inserts a user with the password exactly as given, which is the same form login compares
        // against. Returns the new user_id, -2 when the error text contains "Duplicate entry", or
        // -1 for any other failure.
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("insert into "+TableUser.table_name+"(user_email, user_password,user_lang, is_super_admin,font_size, company_id, store_id, user_name, user_contact, user_type) values(?,?,?,?,? ,?,?,?,?,?);");
            stat.setString(1, userData.email);
            stat.setString(2, userData.pass);
            stat.setInt(3, userData.lang);
            stat.setBoolean(4, userData.isSuperAdmin);
            stat.setInt(5, userData.fontSize);
            stat.setInt(6, userData.companyId);
            stat.setInt(7, userData.storeId);
            stat.setString(8, userData.name);
            stat.setString(9, userData.contact);
            stat.setInt(10, userData.type);
            int res = stat.executeUpdate();
            stat.close();
            if (res != 1) {// a fatal error occured
                return -1;
            }
            return getLastID_from(TableUser.table_name, "user_id");
        } catch (Exception e) {
            e.printStackTrace();
            if (e.toString().contains("Duplicate entry")) {
                return -2;
            }
            return -1;
        }
    }

    /**
     * Updates email, password, contact, admin flag and name of a user by user_id. Returns the
     * affected row count, -2 when the error message reports a duplicate entry, or -1 otherwise.
     */
    public int updateUserData(String email,String password, String name, String contact, boolean superAdmin,String imgLocation,int userID) {
        try {
            String sql = "update "+TableUser.table_name+" set user_email =?, user_password=?, user_contact=?,is_super_admin=?, user_name=? where user_id=?;";
            if (connection == null) {
            connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(sql);
            stat.setString(1, email);
            stat.setString(2, password);
            stat.setString(3, contact);
            stat.setBoolean(4, superAdmin);
            stat.setString(5, name);
            stat.setInt(6, userID);
            int res = stat.executeUpdate();
            stat.close();
            return res;
        } catch (Exception e) {
            if (e.getMessage().contains("Duplicate entry")) {
                return -2;
            }
            return -1;
        }
    }
    
    /**
     * Replaces the stored password of one user; returns true only when exactly one row was
     * updated.
     */
    public boolean updatePassword(String pass,int userID) {
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
        PreparedStatement stat = connection.prepareStatement("update "+TableUser.table_name+" set user_password=? where user_id=?;");
        stat.setString(1, pass);
        stat.setInt(2, userID);
        int res = stat.executeUpdate();
        stat.close();
        if(res != 1){
            return false;
        }
        return true;
         } catch (Exception e) {
            System.err.println("Alter pass: "+e);
        }
        return false;
    }

    /**
     * Finds a user whose email and password both match the stored values exactly. Returns null
     * when there is no match or the query fails; otherwise only id, type and storeId are filled,
     * taken from the last matching row.
     */
    public UserData login(String email, String pass) {
        UserData user = null;
        try {
            if(connection == null) {
                connection = Connector.connect();
            }
           String cols = "user_id, user_type, store_id ";
	    String query = "select "+cols+" from "+TableUser.table_name+" where user_email=? and user_password=?;";
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setString(1,email);
            stat.setString(2,pass);
            ResultSet r = stat.executeQuery();
            while(r.next()){
                user = new UserData();
                user.id = r.getInt("user_id");
                user.type = r.getInt("user_type");
                user.storeId = r.getInt("store_id");
           }
            r.close();
            stat.close();
        } catch (Exception e) {
            System.err.println("Login error: " + e);
        }
        return user;
    }
    // ***************************LOGIN SESSION
    
    public int startSession(int userID){
        // Opens a login session row for the user with auto_close 0 and returns its session_id, or
        // -1 on failure. The id is what autoCloseInvalidSession later watches.
        try{
          if(connection == null){
              connection = Connector.connect();
          }
          String sql  = "insert into "+TableLoginSession.table_name+"(user_id,	auto_close) values(?,?);";
          PreparedStatement stmt = connection.prepareStatement(sql);
          stmt.setInt(1, userID);
          stmt.setInt(2, 0);//not auto close
          int res = stmt.executeUpdate();
          stmt.close();
          if(res != 1 ){
              return -1;//fatal error occured
          }
          return getLastID_from(TableLoginSession.table_name, "session_id");
        }catch(Exception e){
            e.printStackTrace();
        }
        return -1;
    }
    
    public boolean endSession(int sessionID) {
        // Ends a session by deleting its row; true only when exactly one row was removed.
        int res = deleteById_From(TableLoginSession.table_name, "session_id", sessionID);
        if(res==1)
        {  return true;   }
        return false;
    }
    
    /**
     * Flags every session row of the user for auto-close, which a running watcher picks up within
     * its next poll. Returns true only when exactly one row changed, so a user with two open
     * sessions gets both flagged but the method reports false.
     */
    public boolean setSessionToAutoClose(int userID){
        try{
            if(connection == null){
                connection = Connector.connect();
            }
            String sql = "update "+TableLoginSession.table_name+" set auto_close=? where user_id=?;";
            PreparedStatement stmt = connection.prepareStatement(sql);
            stmt.setInt(1,1);//auto close
            stmt.setInt(2,userID);
            int res = stmt.executeUpdate();
            stmt.close();
            if(res != 1) {
                return false;
            }
            return true;
           }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Reads the auto_close flag of one session. A missing row leaves autoClose at 0, so a deleted
     * session reports false; errors also give false.
     */
    public boolean autoCloseSession(int sessionID){
        try{
            if (connection == null) {
                connection = Connector.connect();
            }
            String query = "select auto_close from "+TableLoginSession.table_name+" where session_id=?;";
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1, sessionID);
            ResultSet r = stat.executeQuery();
            int autoClose = 0;
            while (r.next()) {
                autoClose = r.getInt(1);
            }
            r.close();
            stat.close();
            return autoClose == 1;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * True when the user has at least one session row, whatever its auto_close value; false when
     * none or on error.
     */
    public boolean hasActiveSessions(int userID){
        boolean flag = false;
        try{
            if (connection == null) {
                connection = Connector.connect();
            }
            String query = "select auto_close from "+TableLoginSession.table_name+" where user_id=? limit 1;";
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1, userID);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                flag = true;//has active session
            }
            r.close();
            stat.close();
           }catch(Exception e){
            e.printStackTrace();
        }
        return flag;
    }
    
    /**
     * Starts a background thread that checks the given session every 6 seconds and, once it is
     * flagged for auto-close, deletes it and ends the whole program. Only one watcher per instance
     * stays active, because the previous one is interrupted first. An interrupt during sleep ends
     * the loop; an interrupt that arrives during the database check leaves the interrupt flag set,
     * so the next sleep throws at once and ends it.
     */
    public void autoCloseInvalidSession(int sessionID){
        // 1000 ms times 6 gives a 6000 ms polling interval.
        long interval = 1000 * 6;//6 seconds
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (true) {// polls until the session is flagged, or a newer login's watcher interrupts it
                    try {
                        Thread.sleep(interval);
                        if (autoCloseSession(sessionID)) {// session flagged to auto close
                            endSession(sessionID);
                            // Ends the whole application, including its windows, right after the
                            // session row is removed.
                            System.exit(0);//close system
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        if (threadAutoClose != null) {
            threadAutoClose.interrupt();// the previous login's watcher
        }
        threadAutoClose = new Thread(runnable);
        threadAutoClose.start();
    }
    

// ******************************* START STOCK ITEMS
    public int insertItem(ItemData i) {
        // Inserts a stock item and returns its new item_id, or -1 on failure. item_min_qty is not
        // set here, so it takes the column's default until updateItem writes it.
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("insert into "+TableStockItems.table_name+"(item_reference,item_barcode,item_description,item_category,item_costPrice,item_sellPrice,item_quantity, item_has_vat,item_supplier, in_box,item_type, item_expires,item_expiry_date, store_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
            // item_reference receives the barcode too, so both columns hold the same value after
            // insert; updateItem keeps them equal in the same way.
            stat.setString(1, i.barcode);
            stat.setString(2, i.barcode);
            stat.setString(3, i.desc);
            stat.setString(4, i.category);
            stat.setDouble(5, i.costPrice);
            stat.setDouble(6, i.sellingPrice);
            stat.setInt(7, i.curQty);
            stat.setBoolean(8, i.hasVat);
            stat.setString(9, i.supplier);
            stat.setInt(10,i.inBox);
            stat.setInt(11,i.itemType);
            stat.setBoolean(12,i.canExpire);
            stat.setString(13,i.expiryDate);
            stat.setInt(14, i.storeID);
            int res = stat.executeUpdate();
            stat.close();
            if (res != 1) {// a fatal error occured
                return -1;
            }
            return getLastID_from(TableStockItems.table_name, "item_id");
        } catch (Exception e) {
            System.out.println("Insert error: " + e);
            return -1;
        }
    }
    
    /**
     * Rewrites the descriptive, price, expiry and minimum-quantity columns of an item by id;
     * quantity, item type and store are not touched. Returns the affected row count, or -1 on
     * failure.
     */
    public int updateItem(ItemData i) {
        try {
            String sql = "update "+TableStockItems.table_name+" set item_barcode=?, item_reference=?, item_description=?,item_category=?, item_costPrice=?, item_sellPrice=?, item_has_vat=?, item_supplier = ?, in_box=?, item_expires=?, item_expiry_date = ?, item_min_qty=? where item_id=?;";
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(sql);
            stat.setString(1, i.barcode);
            stat.setString(2, i.barcode);
            stat.setString(3, i.desc);
            stat.setString(4, i.category);
            stat.setDouble(5, i.costPrice);
            stat.setDouble(6, i.sellingPrice);
            stat.setBoolean(7, i.hasVat);
            stat.setString(8, i.supplier);
            stat.setInt(9,i.inBox);
            stat.setBoolean(10, i.canExpire);
            stat.setString(11,i.expiryDate);
            stat.setInt(12, i.minQty);
            stat.setInt(13, i.id);
            int res = stat.executeUpdate();
            stat.close();
            System.out.println("Res: "+res+", min: "+ i.minQty+", id: "+ i.id);
            return res;
        } catch (Exception e) {
            System.err.println("Upd item: " + e);
            return -1;
        }
    }
    
    /**
     * Deletes every row of the stock table, for all stores, and returns how many rows went, or -1
     * on failure.
     */
    public int deleteAllItems() {
        try {
            String sql = "delete from "+TableStockItems.table_name+";";
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(sql);
            int res = stat.executeUpdate();
            stat.close();
            return res;
        } catch (Exception e) {
            System.err.println("Upd item: " + e);
            return -1;
        }
    }
    
    /**
     * Lists goods (item_type 0) of the store whose quantity is at or below their own minimum,
     * ordered by description descending. Each entry reads "quantity, barcode description", e.g. an
     * item with quantity 3, barcode 123 and description Soap shows as "3, 123 Soap".
     */
    public DefaultListModel getLowStock(int storeID){
        DefaultListModel stockList = new DefaultListModel();
        try{
                if(connection==null){
                    connection = Connector.connect();
                }
                String cols = "item_barcode, item_description, item_category, item_quantity";
                String q = "select "+cols+" from "+TableStockItems.table_name+" where store_id=? and item_type=0 and item_quantity <= item_min_qty order by item_description desc;";
                PreparedStatement stat = connection.prepareStatement(q);
                stat.setInt(1, storeID);
                ResultSet r = stat.executeQuery();
                while (r.next()) {
                    String barCode = r.getString("item_barcode");
                    String name = r.getString("item_description");
                    int quantity = r.getInt("item_quantity");
                    stockList.addElement(quantity+", "+ barCode+" "+ name);
                }
                stat.close();
	    }catch(Exception e){
            System.err.println("stock notification error: "+e);
        }
        return stockList;
    }
    
    /**
     * Lists goods of the store whose expiry date falls on or before today plus numDays, which
     * includes items already expired. today is passed as a date string and evaluated by the
     * database; numDays is written into the SQL as an integer. Each entry looks like "Soap (123)
     * Qtd: 3   Exp: '<date>'".
     */
    public DefaultListModel getExpiringStock(int numDays, String today, int storeID){
        DefaultListModel stockList = new DefaultListModel();
        try{
                if(connection==null){
                     connection = Connector.connect();
                }
                String cols = "item_barcode, item_description, item_category, item_quantity, item_expiry_date";
                String q = "select "+cols+" from "+TableStockItems.table_name+" where store_id=? and item_type=0 and item_expiry_date <= date_add(?, interval "+numDays+" day) order by item_description desc;";
                PreparedStatement stat = connection.prepareStatement(q);
                stat.setInt(1, storeID);
                stat.setString(2, today);
                ResultSet r = stat.executeQuery();
                while (r.next()) {
                    String barCode = r.getString("item_barcode");
                    String name = r.getString("item_description");
                    int quantity = r.getInt("item_quantity");
                    String expiryDate = r.getString("item_expiry_date");
                    stockList.addElement(name+" ("+ barCode+")  Qtd: "+ quantity+"   Exp: '"+ expiryDate+"'");
                }
                stat.close();
	    }catch(Exception e){
            System.err.println("stock notification error: "+e);
        }
        return stockList;
    }


    /**
     * Returns ItemData objects for a store, ordered by category. itemTypeToShow is -1 for all
     * items, 0 for goods and 1 for type-1 items, shifted by one to index itemTypeBit; addRowLimit
     * is 0 for no limit or 1 to apply rowLimit. For example, 0, 1 and 50 give "where store_id=?
     * and item_type=0 order by item_category asc limit 50". Only SQLException is caught, so other
     * runtime errors reach the caller.
     */
    public List getStockItems(int storeID, int itemTypeToShow, int addRowLimit, int rowLimit) {
        List items = new ArrayList();
        String cols = "item_id, item_barcode, item_reference, item_description, item_category, item_supplier, item_quantity, item_costPrice, item_sellPrice, item_has_vat, in_box, item_image_loc, item_type, item_expires, item_expiry_date, item_min_qty";
        String[] itemTypeBit = {"", " and item_type=0", " and item_type=1 "};
        String[] limit = {"", "limit " + rowLimit};
        String query = "select " + cols + " from "+TableStockItems.table_name+" where store_id=? " + itemTypeBit[itemTypeToShow + 1] + " order by item_category asc " + limit[addRowLimit] + ";";

        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1, storeID);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                ItemData item = new ItemData();
                item.id = r.getInt("item_id");
                item.barcode = r.getString("item_barcode");
                item.ref = r.getString("item_reference");
                item.desc = r.getString("item_description");
                item.category = r.getString("item_category");
                item.sellingPrice = r.getDouble("item_sellPrice");
                item.costPrice = r.getDouble("item_costPrice");
                item.curQty = r.getInt("item_quantity");
                item.hasVat = r.getBoolean("item_has_vat");
                item.serverImgName = r.getString("item_image_loc");
                item.itemType = r.getInt("item_type");
                item.canExpire = r.getBoolean("item_expires");
                item.expiryDate = r.getString("item_expiry_date");
                item.minQty = r.getInt("item_min_qty");
                item.storeID = storeID;
                items.add(item);
            }
            stat.close();
        } catch (SQLException e) {
            System.err.println("display items error: " + e);
        }
        return items;
    }


    /**
     * Returns up to 15 goods of the store whose description contains desc, for quick suggestions;
     * each ItemData holds only desc and storeID.
     */
    public List getStockItemsByDesc(int storeID, String desc) {
        List items = new ArrayList();
        String cols = "item_description";
        String query = "select " + cols + " from "+TableStockItems.table_name+" where store_id=? and item_description like ? and item_type=0 order by item_category asc limit 15"
                + ";";

        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1, storeID);
            stat.setString(2, "%" + desc + "%");
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                ItemData item = new ItemData();
                item.desc = r.getString("item_description");
                item.storeID = storeID;
                items.add(item);
            }
            stat.close();
        } catch (SQLException e) {
            System.err.println("display items error like desc: " + e);
        }
        return items;
    }

    /**
     * Sums the store's stock in one aggregate row: value at selling price, value at cost price,
     * number of item rows and total quantity. Index 2 is never filled and stays 0.
     */
    public Object[] getStockTotals(int storeID) {
        // The slots start as Integer 0; after a successful query slots 0 and 1 hold Double, so
        // callers must cope with both types. With no stock rows the sums are SQL NULL, which
        // getDouble and getInt read as 0.
        Object[] totals = {0,0,0,0,0};// revenue, cost, unused, num_items, sum_items
        String cols = "(sum(item_sellPrice*item_quantity)) rev, (sum(item_costPrice*item_quantity)) cost, (count(item_id)) num_items,(sum(item_quantity)) sum_items";
        String query = "select " + cols + " from "+TableStockItems.table_name+" where store_id=? ;";
        System.out.println("Q: "+query);
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1, storeID);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                    totals[0] = r.getDouble("rev");
                    totals[1] = r.getDouble("cost");
                    totals[3] = r.getInt("num_items");
                    totals[4] = r.getInt("sum_items");
            }
            stat.close();
        } catch (SQLException e) {
            System.err.println("display items error: " + e);
        }
        return totals;
    }
    

    /**
     * Reads an item's quantity on the connection passed in instead of the shared field, so it runs
     * in whatever transaction the caller holds. Returns 0 for a missing item or on error.
     */
    public int inStock(int id, Connection con) {
        int dbQty = 0;
        try {
            String query = "select item_quantity from "+TableStockItems.table_name+" where item_id = ?;";
            PreparedStatement stat = con.prepareStatement(query);
            stat.setInt(1, id);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                dbQty = r.getInt("item_quantity");
            }
            stat.close();
        } catch (Exception e) {
            System.err.println("in stock check error: " + e);
        }
        return dbQty;
    }

    /**
     * Same quantity lookup as inStock, but on the shared connection; 0 when the item is missing or
     * the query fails.
     */
    public int getQty(int itemID) {
        int quantity = 0;
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("select item_quantity from "+TableStockItems.table_name+" where item_id=?;");
            stat.setInt(1, itemID);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                quantity = r.getInt("item_quantity");
            }
            stat.close();
        } catch (Exception e) {
            System.out.println("Get qty error: " + e);
        }
        return quantity;
    }
    
     /**
      * Looks for an item in the store with exactly this barcode and description. Returns null when
      * none exists, otherwise an ItemData built from just its id and quantity, taken from the last
      * matching row.
      */
     public ItemData existInStore(int storeID,String barcode,String desc) {
         ItemData item = null;
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("select item_id, item_quantity from "+TableStockItems.table_name+" where store_id=? and item_barcode=? and item_description=?;");
            stat.setInt(1, storeID);
            stat.setString(2, barcode);
            stat.setString(3, desc);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                int id = r.getInt("item_id");
                int qty = r.getInt("item_quantity");
                item = new ItemData(id,qty);
            }
            stat.close();
        } catch (Exception e) {
            System.err.println("Get qty error: " + e);
        }
        return item;
    }
    
    /**
     * Loads the full item with this barcode in the store, or null when none exists. curQty and
     * inStock both receive the database quantity; if several rows share the barcode, the last one
     * read is returned.
     */
    public ItemData getStockItemByBarcode(int storeID, String barcode){
        ItemData item = null;
        String cols = "item_id, item_barcode, item_reference, item_description, item_category, item_supplier, item_quantity, item_costPrice, item_sellPrice, item_has_vat, in_box, item_image_loc, item_type, item_expires, item_expiry_date, item_min_qty";
        String query = "select " + cols + " from "+TableStockItems.table_name+" where store_id=? and item_barcode=?;";
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1, storeID);
            stat.setString(2, barcode);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                item = new ItemData();
                item.id = r.getInt("item_id");
                item.barcode = r.getString("item_barcode");
                item.ref = r.getString("item_reference");
                item.desc = r.getString("item_description");
                item.category = r.getString("item_category");
                item.sellingPrice = r.getDouble("item_sellPrice");
                item.costPrice = r.getDouble("item_costPrice");
                item.curQty = r.getInt("item_quantity");
                item.inStock = r.getInt("item_quantity");
                item.hasVat = r.getBoolean("item_has_vat");
                item.serverImgName = r.getString("item_image_loc");
                item.itemType = r.getInt("item_type");
                item.canExpire = r.getBoolean("item_expires");
                item.expiryDate = r.getString("item_expiry_date");
                item.minQty = r.getInt("item_min_qty");
                item.storeID = storeID;
            }
            stat.close();
            } catch (SQLException e) {
            System.err.println("display items error: " + e);
            }
        return item;
    }

    /**
     * Adds a category tied to both a store and a company and returns the affected row count (1 on
     * success) rather than a new id, or -1 on failure.
     */
    public int insertCategory(String name, int storeID,int companyID) {
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("insert into "+TableCategory.table_name+"(name, store_id, company_id) values(?,?,?);");
            stat.setString(1, name);
            stat.setInt(2, storeID);
            stat.setInt(3, companyID);
            int res = stat.executeUpdate();
            stat.close();
            return res;
        } catch (Exception e) {
            System.err.println("Category error : " + e);
        }
        return -1;
    }
    
    /**
     * Returns the category names of a company in alphabetical order, across all of its stores.
     */
    public List getCategories(int companyID) {
        List catNames = new ArrayList<>();
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            String query = "select name from "+TableCategory.table_name+" where company_id = ? order by name asc;";
            PreparedStatement stat = connection.prepareStatement(query);
            stat.setInt(1, companyID);
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                catNames.add(r.getString("name"));
            }
            stat.close();
        } catch (Exception e) {
            System.err.println("displayListError error: " + e);
        }
        return catNames;
    }
    
     /**
      * Inserts a sale or document header and returns its new cart_id. Failures return 0, not -1,
      * which is why sendLocalSalesToServer treats only ids above 0 as success.
      */
     public int insertCart(CartData cartData) {
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("insert into "+TableCart.table_name+"(cart_saleDate,cart_receipt, cart_totalPrice, cart_payment_method, vendor_id,receipt_id_integer, cart_discount,client_id, cart_totalPaid, cart_vat, doc_type, cache_machine_id, vendor_shift_id, cart_status, store_id, cart_vat_percent)values(?, ?,?,?,?, ?,?, ?,?,?, ?,?,?,?,?,?);");
            stat.setString(1, cartData.cart_saleDate);
            stat.setString(2, cartData.cart_receipt);
            stat.setDouble(3, cartData.cart_totalPrice);
            stat.setInt(4, cartData.cart_payment_method);
            stat.setInt(5, cartData.vendor_id);
            stat.setInt(6, cartData.receipt_id_integer);
            stat.setDouble(7,cartData.cart_discount);
            stat.setInt(8,cartData.client_id);
            stat.setDouble(9,cartData.cart_totalPaid);
            stat.setDouble(10, cartData.cart_vat);
            stat.setInt(11, cartData.doc_type);
            stat.setInt(12, cartData.cache_machine_id);
            stat.setInt(13, cartData.vendor_shift_id);
            stat.setInt(14, cartData.cart_status);
            stat.setInt(15, cartData.store_id);
            stat.setFloat(16, cartData.cart_vat_percent);
            int res = stat.executeUpdate();
            stat.close();
            if(res != 1){
                return 0;
            }
            return getLastID_from(TableCart.table_name, "cart_id");
        } catch (Exception e) { System.err.println("Error insert to cart : " + e);}
        return 0;
    }
     
     /**
      * Stores how a cart's total was split across payment types. payTotals needs at least five
      * entries in the fixed column order: index 0 cash, index 1 pos, and indexes 2 to 4 the
      * remaining three columns. Returns the affected row count, or 0 on failure.
      */
     public int insertCartPayMethods(int cartID,double[] payTotals){
         try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("insert into cart_payment_method(cart_id, cash, pos, mpesa, emola, simo) values(?,?,?,?,?,?);");
            stat.setInt(1, cartID);
            stat.setDouble(2, payTotals[0]);
            stat.setDouble(3, payTotals[1]);
            stat.setDouble(4, payTotals[2]);
            stat.setDouble(5, payTotals[3]);
            stat.setDouble(6, payTotals[4]);
            int res = stat.executeUpdate();
            stat.close();
            return res;
        } catch (Exception e) { System.err.println("Error insert to pay M : " + e);}
        return 0;
    }
    
    /**
     * Records every row of the sale table model as a sold item and deducts sold quantities from
     * stock, then applies the same deduction to the local copy through serverLessDB. Column 0 must
     * hold an Integer item id, column 3 a Double price, column 4 an Integer quantity and column 6
     * an Integer item type; a different type makes a cast fail, and the exception is caught before
     * any batch runs.
     */
    public void register_soldItems(DefaultTableModel cartList,int cartID,int storeID,ServerLessDBFunctions serverLessDB){
	int  itemsInCart = cartList.getRowCount();
	try {
            if(connection==null){
		connection = Connector.connect();
            }
            PreparedStatement statDeduct = connection.prepareStatement("update "+TableStockItems.table_name+" set item_quantity = item_quantity-? where item_id=? and store_id = ?;");
            PreparedStatement stat = connection.prepareStatement("insert into "+TableSoldItems.table_name+"(item_id, item_price,qty_sold,cart_id,store_id) values(?,?,?,?,?);");
            
            int itemID = 0;
            int qtySold = 0;
            int itemType = 0;
            double price = 0;

            for(int row = 0; row < itemsInCart; row++){
                itemID = (int)cartList.getValueAt(row, 0);
                price = (double)cartList.getValueAt(row,3);
		qtySold = (int)cartList.getValueAt(row, 4);
                itemType = (int)cartList.getValueAt(row, 6);//6 is item type

                stat.setInt(1, itemID);
                // The price is stored as float, so 19.99 is kept as about 19.9899998.
                stat.setFloat(2, (float)price);
                stat.setInt(3, qtySold);
                stat.setInt(4, cartID);
                stat.setInt(5,storeID);
                stat.addBatch();

                // Parameters are bound for every row but queued only for goods; for other item
                // types the next row simply overwrites them.
                statDeduct.setInt(1,qtySold);
                statDeduct.setInt(2, itemID);
                statDeduct.setInt(3, storeID);
                if(itemType==0){// deduct stock for goods only
                     statDeduct.addBatch();
                }
            }
            // Sold items are written before stock is deducted; if the first batch throws, the
            // deduction and the local update below are both skipped.
            stat.executeBatch();// list of sold items
            statDeduct.executeBatch();// bulk stock deduction
            stat.close();
            statDeduct.close();
            // Reached only after both batches succeed, so the local stock changes only after the
            // shared stock does.
            serverLessDB.deduct_soldItems(cartList, storeID);// update the local copy of stock
        }
            catch (Exception e) {
            System.err.println("Error insert sold item : " + e);
        }
    }
	
    /**
     * Same recording and stock deduction as register_soldItems, but the input is a list of
     * SoldItem objects and no local copy is touched. Returns true once both batches have run,
     * false when anything throws.
     */
    public boolean register_soldItems_toServer(List soldItems,int cartID,int storeID){
	int  itemsInCart = soldItems.size();
	try {
            if(connection==null){
		connection = Connector.connect();
            }
            PreparedStatement statDeduct = connection.prepareStatement("update "+TableStockItems.table_name+" set item_quantity = item_quantity-? where item_id=? and store_id = ?;");
            PreparedStatement stat = connection.prepareStatement("insert into "+TableSoldItems.table_name+"(item_id, item_price,qty_sold,cart_id,store_id) values(?,?,?,?,?);");
            
            for(int row = 0; row < itemsInCart; row++){
                SoldItem s = (SoldItem)soldItems.get(row);
                stat.setInt(1, s.item_id);
                stat.setFloat(2, s.item_price);
                stat.setInt(3, s.qty_sold);
                stat.setInt(4, cartID);
                stat.setInt(5,storeID);
                stat.addBatch();

                statDeduct.setInt(1,s.qty_sold);
                statDeduct.setInt(2, s.item_id);
                statDeduct.setInt(3, storeID);
                if(s.item_type==0){// deduct stock for goods only
                     statDeduct.addBatch();
                }
            }
            stat.executeBatch();// list of sold items
            statDeduct.executeBatch();// bulk stock deduction
            stat.close();
            statDeduct.close();
            return true;
        }
            catch (Exception e) {
            System.err.println("Error insert sold item : " + e);
        }
        return false;
    }

    
    /**
     * Inserts a delivery note for a cart on the connection passed in; returns the affected row
     * count, or 0 on failure.
     */
    public int insertDeliveryNote(int cartID,String timeStamp, Connection con){
        int res = 0;
        try {
            String query = "insert into "+TableDeliveryNote.table_name+"(cart_id, time_stamp) values(?,?);";
            PreparedStatement stat = con.prepareStatement(query);
            stat.setInt(1, cartID);
            stat.setString(2, timeStamp);
            res = stat.executeUpdate();
            stat.close();
        } catch (Exception e) { System.out.println("Error insert to cart : " + e);}
        return res;
    }
    
    /**
     * Builds the next document number of one type for a store: the receipt_id_integer of the
     * store's newest cart of that type plus 1, or 1 when there is none. The text form is the first
     * four characters of timeStamp, then docTypes[docType], a slash and the number. For example, a
     * stamp starting YYYY, a type string X and a last number of 41 give {"42", "YYYYX/42"}.
     * Failures return {"", ""}.
     */
    public String[] getNewID_Int_and_String(int storeID,int docType,String timeStamp,String[] docTypes) {
          String[] data = {"",""};
          String query = "select receipt_id_integer from "+TableCart.table_name+" where store_id = ? and doc_type=? order by cart_id desc limit 1;";    
    	try {
	 	if (connection == null) {
                    connection = Connector.connect();
                }
                PreparedStatement stat = connection.prepareStatement(query);
                stat.setInt(1,storeID);
                stat.setInt(2,docType);
                ResultSet r = stat.executeQuery();
                int rID = 0;
                while(r.next()){
                    rID = r.getInt("receipt_id_integer");
		}
                rID++;
                String newId = timeStamp.substring(0,4) +docTypes[docType]+"/"+ Integer.toString(rID);
                stat.close();
                data[0] = Integer.toString(rID);
                data[1] = newId;
        } catch (Exception e) {
            System.err.println("get doc id online error : " + e);
        }
    	return data;
    }
    
    /**
     * Sends every locally stored cart of the store to the server: it inserts the cart, then its
     * sold items under the new server cart id, and deletes the local cart only when both steps
     * succeed. Carts that fail stay local for the next run. A loading window is shown only when
     * there is something to send. Returns true when at least one local cart existed, not whether
     * all of them were sent.
     */
    public boolean sendLocalSalesToServer(ServerLessDBFunctions serverLessDB,Language lan, int storeID){
        boolean flag = false;
        LoadingFrame loading = new LoadingFrame(lan.SynchronizingDBs);
        List carts = serverLessDB.getLocalCarts(storeID);
        List soldItems;
        CartData cart;
        int len = carts.size();
        if(len > 0){
            flag = true;
            loading.setAlwaysOnTop(true);
            loading.setVisible(true);
            for(int i=0; i<len; i++){ 
                cart = (CartData)carts.get(i);
                // Items are fetched by the local cart id before the insert, because the server
                // assigns the cart a new id.
                soldItems = serverLessDB.getCartSoldItems(cart.cart_id);//for every cart
                int serverCartID = insertCart(cart);//registered this cart on server
                if(serverCartID>0 && register_soldItems_toServer(soldItems, serverCartID,storeID)){// only on success
                    serverLessDB.deleteLocalCart(cart.cart_id);// sent, the local copy can go
                }
            }
            loading.dispose();
        }
        return flag;
    }

    
      //**************************** GENERAL UTIL
    
    public int getLastID_from(String table, String colName){
	// Returns the key value in table/colName equal to last_insert_id(), which belongs to this
	// connection and holds the key of its most recent auto-increment insert. It must therefore run
	// right after the insert and on the same connection; -1 means no row matched or the query
	// failed. table and colName are written straight into the SQL, and the callers here pass table
	// constants and literal column names.
	int id = -1;
	try {
		if(connection==null){
			connection = Connector.connect();
		}
                String query = "select "+ colName+" from "+table+" where "+colName+" = last_insert_id();";
		PreparedStatement stat = connection.prepareStatement(query);
                ResultSet r = stat.executeQuery();
		while (r.next()) {
                    id = r.getInt(1);
		}
		r.close();
                stat.close();
        } catch (Exception e) {
            System.err.println("Get last id error: "+e);
	}
        return id;
    }
    
    /**
     * Deletes the rows whose column equals id and returns how many went, or -1 on failure.
     */
    public int deleteById_From(String table,String colName, int id){
        try {
            if(connection==null){
                connection = Connector.connect();
            }
            String sql = "delete from "+table+" where "+colName+"=?;";
            PreparedStatement stmt = connection.prepareStatement(sql);
            stmt.setInt(1, id);
            int res = stmt.executeUpdate();
            stmt.close();
            return res;
        } catch (Exception e) {
            System.err.println("Delete error: "+e );
        }
        return -1;
    }
    
    /**
     * Returns every value of one column of a table as strings, with no filter and in the order the
     * database yields them.
     */
    public List getSingleColFrom(String table, String colName){// list of strings
        List list = new ArrayList();
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("select "+colName+" from "+table+";");
            ResultSet r = stat.executeQuery();
            while (r.next()) {
                list.add(r.getString(1));
            }
            r.close();
            stat.close();
        } catch (Exception e) {
            System.err.println("Get admin error : " + e);
        }
        return list;
    }
    
    /**
     * Asks the database for the last day of the month given by year and month, using
     * "year-month-01". last_day returns a date as yyyy-mm-dd, and substring(8) keeps the two-digit
     * day, e.g. a result ending in "-30" gives 30. Returns 1 when the query fails or yields no
     * date, since parsing a null result throws and is caught.
     */
    public int getlastDay_ofMonth(String year, String month){
            int day = 1;
            String date = year+"-"+month+"-01";
         try {
             if(connection == null){
                 connection = Connector.connect();
             }
             PreparedStatement stat = connection.prepareStatement("select last_day(?);");
             stat.setString(1, date);
             ResultSet r = stat.executeQuery();
             while(r.next()){
                 day = Integer.parseInt(r.getString(1).substring(8));// get day, day 9 is  09
             }
             stat.close();
         } catch (Exception e) {
             System.err.println("search error: "+e);
         }
            return day;
    }
    
    /**
     * Same as the year-and-month overload, but any date inside the month is passed as is.
     */
    public int getlastDay_ofMonth(String date){
            int day = 1;
         try {
             if(connection == null){
                 connection = Connector.connect();
             }
             PreparedStatement stat = connection.prepareStatement("select last_day(?);");
             stat.setString(1, date);
             ResultSet r = stat.executeQuery();
             while(r.next()){
                 day = Integer.parseInt(r.getString(1).substring(8));// get day, day 9 is  09
             }
             stat.close();
         } catch (Exception e) {
             System.err.println("search error: "+e);
         }
            return day;
    }
    
    /**
     * Opens a shift for a vendor with an empty end, then returns the shift id taken from the
     * newest shift of that vendor via getLastShiftData rather than last_insert_id(). If no shift
     * can be read back, unboxing the null result throws and -1 is returned.
     */
    public int openShift(int userID, int storeID, String dateStart) {
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("insert into " + TableVendorShift.table_name + "(vendor_id, store_id, shift_start, shift_end) values(?,?,?,?);");
            stat.setInt(1, userID);
            stat.setInt(2, storeID);
            stat.setString(3, dateStart);
            // An empty shift_end marks the shift as still open until closeShift fills it.
            stat.setString(4, "");// empty until the shift is closed
            stat.executeUpdate();
            stat.close();
            return (int)getLastShiftData(userID)[0];//shift id, first item in arr
        } catch (Exception e) {
            System.err.println("Err start shift: " + e.getMessage());
        }
        return -1;
    }
    
     /**
      * Returns {shift_id, shift_start, shift_end} of the vendor's newest shift, or null when the
      * vendor has none or the query fails. userID is written into the SQL as an integer.
      */
     public Object[] getLastShiftData(int userID) {
        Object[] data = null;
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            Statement stat = connection.createStatement();
            String q = "select shift_id, shift_start, shift_end from " + TableVendorShift.table_name + " where vendor_id=" + userID + " order by shift_id desc limit 1;";
            System.out.println("Q: " + q);
            ResultSet r = stat.executeQuery(q);
            while (r.next()) {
                data = new Object[]{r.getInt("shift_id"), r.getString("shift_start"), r.getString("shift_end")};
            }
            r.close();
            stat.close();
        } catch (Exception e) {
            System.err.println("Get shift ID error: " + e);
        }
        return data;
    }
    
    /**
     * Stores the closing time of a shift and returns true whenever no exception occurs, even if no
     * row has that shift_id.
     */
    public boolean closeShift(int shiftID, String dateClose) {
        try {
            if (connection == null) {
                connection = Connector.connect();
            }
            PreparedStatement stat = connection.prepareStatement("update " + TableVendorShift.table_name + " set shift_end=? where shift_id=?;");
            stat.setString(1, dateClose);
            stat.setInt(2, shiftID);
            stat.executeUpdate();
            stat.close();
            return true;
        } catch (Exception e) {
            System.err.println("Err close shift: " + e.getMessage());
        }
        return false;
    }

    /**
     * Field initializers run before the constructor body whatever their place in the class, so
     * these holders are ready before any method builds SQL; each table holder is an inner-class
     * instance created through dbConstants, whose table_name fields give the table names used in
     * every query.
     */
    Constants constants = new Constants();
    Constants.DBConstants dbConstants = constants.new DBConstants();
    Constants.DBConstants.TableCategory TableCategory = dbConstants.new TableCategory();
    Constants.DBConstants.TableClient TableClient = dbConstants.new TableClient();
    Constants.DBConstants.TableUser TableUser = dbConstants.new TableUser();
    Constants.DBConstants.TableStockItems TableStockItems = dbConstants.new TableStockItems();
    Constants.DBConstants.TableSubscriptionCompany TableSubscriptionCompany = dbConstants.new TableSubscriptionCompany();
    Constants.DBConstants.TableSubscriptionStore TableSubscriptionStore = dbConstants.new TableSubscriptionStore();
    Constants.DBConstants.TableSupplier TableSupplier = dbConstants.new TableSupplier();
    Constants.DBConstants.TableLoginSession TableLoginSession = dbConstants.new TableLoginSession();
    Constants.DBConstants.TableDeliveryNote TableDeliveryNote = dbConstants.new TableDeliveryNote();
    Constants.DBConstants.TableCart TableCart = dbConstants.new TableCart();
    Constants.DBConstants.TableSoldItems TableSoldItems = dbConstants.new TableSoldItems();
    Constants.DBConstants.TableCompany TableCompany = dbConstants.new TableCompany();
    Constants.DBConstants.TableStore TableStore = dbConstants.new TableStore();
    Constants.DBConstants.TableVendorShift TableVendorShift = dbConstants.new TableVendorShift();
}
