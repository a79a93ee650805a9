// Stand-in for the obfuscated property-animation library's animator listener (com.a.a.b):
// a = start, b = end, c = cancel, d = repeat.
package com.a.a;

public interface b {
    void a(a animation);

    void b(a animation);

    void c(a animation);

    void d(a animation);
}
