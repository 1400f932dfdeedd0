// Stand-in for the ad SDK's interstitial load callback (see c3.a_2).
package c3;

import q2.m_2;

public abstract class b_2 {
    /** The load failed. */
    public void a(m_2 error) {
    }

    /** The ad loaded; the argument is the c3.a_2 to show. */
    public void b(Object ad) {
    }
}
