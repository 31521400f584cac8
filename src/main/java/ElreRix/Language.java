/*
 * Holds the texts the windows show, one public field each, mostly in Portuguese. Calls that may
 * show a message get a fresh instance, and the tests read CmpExists to check the duplicate-company
 * message.
 */
package ElreRix;

/**
 * The texts that the program shows.
 */
public class Language {
    public String software = "Back end";
    public String OppsLogoImageUploadFailed = "Oops, o envio do logotipo falhou";
    public String CmpExists = "Esta empresa já existe";
    public String userExists = "Este e-mail já está registado";
    public String SynchronizingDBs = "Sincronizando as bases de dados...";
    public String compName = "Sucursais da";
    public String addr = "Endereço";
    public String Fetch = "Buscar";
    public String CleanOldList = "Limpar lista anterior";
    public String Processing = "Processando";
    public String FileNotRead = "Não foi possível ler este ficheiro";
    public String NothingToImport = "Não há artigos para importar";
}
