// Stand-in for the ad SDK's full-screen content callback (see c3.a_2).
package q2;

public abstract class l_2 {
    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad could not be shown. */
    public void c(b_2 error) {
    }
}
