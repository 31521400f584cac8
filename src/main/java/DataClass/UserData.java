/*
 * Holds one user's login, contact, display settings and the company and store they work in.
 */
package DataClass;

/**
 * A user of the program.
 */
public class UserData {
    public int id;
    public int type;
    public int lang;
    public int fontSize;
    public int companyId;
    public int storeId;
    public String email;
    public String pass;
    public String name;
    public String contact;
    public boolean isSuperAdmin;
}
