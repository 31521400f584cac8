/*
 * Gathers the program's fixed settings as instance fields, so each caller builds its own Constants
 * and reads them. Connector uses the database URL and login, ServerLessDBFunctions uses the SQLite
 * file path, ServerBasedImaging uses the image server base and Encrypter uses the key. The
 * subscription package names and the free-trial length in days are also here. The nested
 * DBConstants classes each hold one table name, so reading one needs an instance of each enclosing
 * class.
 */
package ElreRix;

/**
 * The program's constants and settings: the database tables, the subscription packages and where
 * the database, the local copy and the image server are.
 */
public class Constants {
    public String software = "Back end";
    public String iconPath = "/utilities/cart.png";
    public String[] fontName_body = {"Segoe UI"};
    public int rowHightPlustoFontSize = 10;
    public boolean usingOnlineDatabase = true;

    public String plusPkg = "plus";
    public String enterprisePkg = "enterprise";
    public int freeTrialPeriod = 30;// days
    public boolean enableSubscriptionDateEncryption = true;
    /**
     * Encrypter turns these UTF-8 bytes straight into an AES key, so the length must stay 16, 24
     * or 32 bytes or encryption throws.
     */
    public String encryptionKey = "bAcKeNd-SuBs-KeY";// 16 bytes, AES-128

    // settings, all on this machine
    public String dbUrl = "jdbc:mysql://localhost:3306/backend";
    public String dbUser = "backend";
    public String dbPassword = "backend";
    public String localDBPath = "local_copy.db";
    public String imageServerUrl = "http://localhost:8089/";

    public class DBConstants {
        public class TableCategory { public String table_name = "category"; }
        public class TableClient { public String table_name = "client"; }
        public class TableUser { public String table_name = "users"; }
        public class TableStockItems { public String table_name = "stock_items"; }
        public class TableSubscriptionCompany { public String table_name = "subscription_company"; }
        public class TableSubscriptionStore { public String table_name = "subscription_store"; }
        public class TableSupplier { public String table_name = "supplier"; }
        public class TableLoginSession { public String table_name = "login_session"; }
        public class TableDeliveryNote { public String table_name = "delivery_note"; }
        public class TableCart { public String table_name = "cart"; }
        public class TableSoldItems { public String table_name = "sold_items"; }
        public class TableCompany { public String table_name = "company"; }
        public class TableStore { public String table_name = "store"; }
        public class TableVendorShift { public String table_name = "vendor_shift"; }
    }
}
