// Stand-in for play-services GoogleApiManager.ClientConnection (zabq); declaration only: reached only from code that no job reaches.
package connection;

public class ClientConnection {
    public Object client;
    public void connect() {}
}
