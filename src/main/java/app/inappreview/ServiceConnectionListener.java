package app.inappreview;

/**
 * Listener handed to a ServiceConnectionImpl. It declares nothing: the connection does not keep it
 * and reports to the manager instead.
 */
public interface ServiceConnectionListener {
}
