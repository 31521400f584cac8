package ElreRix;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JDialog;

/**
 * What the tests share: reading the database, and answering the modal dialogs that a call opens.
 */
public class TestHelp {
    static Connection connection;

    /** The first column of the first row, or null. */
    public static Object one(String sql, Object... args) throws Exception {
        if (connection == null) connection = Connector.connect();
        PreparedStatement stat = connection.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            stat.setObject(i + 1, args[i]);
        }
        ResultSet r = stat.executeQuery();
        Object value = r.next() ? r.getObject(1) : null;
        stat.close();
        return value;
    }

    /** Runs the action, and gives the first modal dialog that it shows, if any, to answer. */
    public static Object answer(Callable<?> action, Consumer<JDialog> answer) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        Thread t = new Thread(() -> {
            while (!done.get()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        answer.accept((JDialog) w);
                        return;
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.start();
        try {
            return action.call();
        } finally {
            done.set(true);
            t.join();
        }
    }
}
