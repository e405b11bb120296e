/*
 * Starts the server in this process and calls MyApp over HTTP GET with arguments as query
 * parameters, checking the reply XML and that changeval's argument reaches the namespace state.
 */
package jp.obveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class ServerTest {

    private static String get(String path) throws IOException {
        try (InputStream in = new URL("http://localhost:6060/axis2/services/MyApp/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesMyAppOverHttp() throws Exception {
        // main returns after deployment while the server keeps listening on port 6060, which get
        // targets.
        Server.main(new String[0]);
        assertTrue(get("hypotenuse?x=3&y=4").contains("<return>5.0</return>"));
        get("changeval?val=sent");
        assertEquals("sent", MyAppTest.namespaceValue());
    }

}
