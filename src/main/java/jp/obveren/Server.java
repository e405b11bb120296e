package jp.obveren;

import org.apache.axis2.engine.AxisServer;

/**
 * Starts Axis2's built-in server with MyApp deployed; it listens on port 6060 and serves until the
 * process is stopped.
 */
public class Server {

    public static void main(String[] args) throws Exception {
        // main returns once the service is deployed; ServerTest depends on that.
        new AxisServer().deployService(MyApp.class.getName());
    }

}
