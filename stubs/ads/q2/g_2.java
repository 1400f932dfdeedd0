// Stand-in for the ad SDK's ad request and its builder (see c3.a_2).
package q2;

public class g_2 {
    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
