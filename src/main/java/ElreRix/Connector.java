/*
 * Opens a new JDBC connection on each call, using the URL, user and password from a fresh
 * Constants.
 */
package ElreRix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens the connection to the program's database.
 */
public class Connector {

    public static Connection connect() throws SQLException {
        Constants constants = new Constants();
        return DriverManager.getConnection(constants.dbUrl, constants.dbUser, constants.dbPassword);
    }
}
