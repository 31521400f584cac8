package _main;

/**
 * Stand-in for the admin window of the whole program, which opens the importer. The importer only
 * keeps a reference to it, so it is an empty frame here.
 */
public class adminScreen extends javax.swing.JFrame {
}
