// Stand-in for the ad SDK's load error (see c3.a_2).
package q2;

public class m_2 extends b_2 {
    private final String message;

    public m_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
