/*
 * Checks that a file is a readable PNG or JPEG image and sends it to the image server with an HTTP
 * PUT, named by a table index and a row id. The offline flag given to the constructor makes every
 * upload return false at once. Both methods report the outcome by their return value and print any
 * exception instead of throwing.
 */
package ElreRix;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Sends images to the image server, named by the table they belong to and the row's id.
 */
public class ServerBasedImaging {
    public int TableIndex_Cmp_Logo = 1;
    Constants constants;
    boolean offlineMode;

    public ServerBasedImaging(Constants constants, boolean offlineMode) {
        this.constants = constants;
        this.offlineMode = offlineMode;
    }

    public int fileValidation(File file) {
        try {
            if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpg|jpeg)") && ImageIO.read(file) != null) {
                return 1;
            }
        } catch (Exception e) {
            System.err.println("Image validation: " + e);
        }
        return 0;
    }

    public boolean uploadToServer(int tableIndex, List localIDs, int id, File img) {
        if (offlineMode) {
            return false;
        }
        try {
            String name = img.getName();
            // The name is the table index, an underscore, the row id and the lower-cased
            // extension: a logo (index 1) for id 42 from Logo.PNG becomes 1_42.png.
            String serverName = tableIndex + "_" + id + name.substring(name.lastIndexOf('.')).toLowerCase();
            HttpRequest request = HttpRequest.newBuilder(URI.create(constants.imageServerUrl + serverName))
                    .PUT(HttpRequest.BodyPublishers.ofFile(img.toPath())).build();
            int status = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
            // Only a 2xx status counts as success.
            return status >= 200 && status < 300;
        } catch (Exception e) {
            System.err.println("Image upload: " + e);
        }
        return false;
    }
}
