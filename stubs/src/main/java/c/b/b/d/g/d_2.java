package c.b.b.d.g;

/**
 * Stand-in for Google Play services' OnCompleteListener (obfuscated as c.b.b.d.g.d_2).
 */
public interface d_2<T> {
    void a(i<T> task);
}
