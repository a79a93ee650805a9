// Stand-in for the obfuscated property-animation library's animator base class (com.a.a.a,
// an Animator): the app only receives it in listener callbacks. Built on android.animation.
package com.a.a;

public abstract class a {

    abstract android.animation.Animator animator();
}
