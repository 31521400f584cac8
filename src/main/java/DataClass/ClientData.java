/*
 * Holds one client row: name, address, contact, e-mail and nuit, plus the store and company it
 * belongs to, all set together by the constructor.
 */
package DataClass;

/**
 * A client of a store or of a company.
 */
public class ClientData {
    public int id;
    public String name;
    public String address;
    public String contact;
    public String email;
    public String nuit;
    public int storeID;
    public int companyID;

    public ClientData(int id, String name, String address, String contact, String email, String nuit, int storeID, int companyID) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.contact = contact;
        this.email = email;
        this.nuit = nuit;
        this.storeID = storeID;
        this.companyID = companyID;
    }
}
