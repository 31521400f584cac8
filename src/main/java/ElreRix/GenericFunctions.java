/*
 * Sets a frame's icon from a classpath resource and switches the frame's cursor between the wait
 * cursor and the default, so windows can show that work is running.
 */
package ElreRix;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Small helpers that the windows share.
 */
public class GenericFunctions {

    public void setAppIcon(String path, JFrame frame) {
        frame.setIconImage(new ImageIcon(getClass().getResource(path)).getImage());
    }

    public void cursorWait(JFrame frame) {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void cursorDefault(JFrame frame) {
        frame.setCursor(Cursor.getDefaultCursor());
    }
}
