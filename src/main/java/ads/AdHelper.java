package ads;

/**
 * Lifecycle hooks for an ad shown on a screen: the screen hands on its destroy, pause and resume.
 * No screen creates one yet (NationalHost keeps an unassigned field), so these hold nothing.
 */
public class AdHelper {
    /**
     * The bodies are empty, so these calls do nothing at any point in the lifecycle.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
