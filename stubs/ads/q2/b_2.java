// Stand-in for the ad SDK's ad error (see c3.a_2).
package q2;

public class b_2 {
}
