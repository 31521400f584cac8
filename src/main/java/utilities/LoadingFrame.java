package utilities;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A small window that shows a message while a long task runs.
 */
public class LoadingFrame extends JFrame {

    public LoadingFrame(String message) {
        add(new JLabel(message, SwingConstants.CENTER));
        setUndecorated(true);
        setSize(320, 80);
        setLocationRelativeTo(null);
    }
}
