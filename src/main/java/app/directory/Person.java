package app.directory;

/**
 * One row of a subject or guide list: its name and the server and Drive folders it opens.
 */
public class Person {
    private final String name;
    private final String server;
    private final String gdrive;

    /**
     * The fields are final and set only here. HostDrive passes one folder as both server and
     * gdrive.
     */
    public Person(String name, String server, String gdrive) {
        this.name = name;
        this.server = server;
        this.gdrive = gdrive;
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public String getGdrive() {
        return gdrive;
    }
}
